/*
 * Callback contract for AnnualAvgTask, with one method for each outcome, called on the UI thread.
 */
package com.almedor.madrasati.tasks.getNotes;

import com.almedor.madrasati.models.AnnualAvg;

public interface IAnnualAvgReceiver {
	public void receiveAnnualAvgSucceded(AnnualAvg annualAvg);

	public void receiveAnnualAvgFailed();
}

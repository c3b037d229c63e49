/*
 * Callback pair for delivering a list of TrimesterAvg objects or reporting that loading them
 * failed.
 */
package com.almedor.madrasati.tasks.getNotes;

import com.almedor.madrasati.models.TrimesterAvg;

import java.util.List;

public interface ITrimestreAvgReceiver {
	public void receiveTrimestreAvgSucceed(List<TrimesterAvg> trimesterAvg);

	public void receiveTrimestreAvgFailed();
}

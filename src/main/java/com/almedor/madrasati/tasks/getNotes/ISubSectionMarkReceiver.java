/*
 * Callback pair for delivering a list of SubSection objects or reporting that loading them failed.
 */
package com.almedor.madrasati.tasks.getNotes;

import com.almedor.madrasati.models.SubSection;

import java.util.List;

public interface ISubSectionMarkReceiver {
	public void receiveSubSectionMarkSucceded(List<SubSection> section);

	public void receiveSubSectionMarkAvgFailed();
}

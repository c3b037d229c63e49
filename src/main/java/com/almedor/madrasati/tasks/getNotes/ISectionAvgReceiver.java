/*
 * Callback contract for SectionAvgTask, which receives every trimester's sections or is told that
 * the fetch failed.
 */
package com.almedor.madrasati.tasks.getNotes;

import com.almedor.madrasati.models.Section;

import java.util.List;

public interface ISectionAvgReceiver {

	public void receiveSectionAvgSucceded(List<Section> section);

	public void receiveSectionAvgFailed();
}

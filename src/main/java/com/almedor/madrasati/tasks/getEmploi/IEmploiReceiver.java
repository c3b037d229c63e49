/*
 * Callback contract through which a timetable fetch delivers its Seance list or signals failure.
 */
package com.almedor.madrasati.tasks.getEmploi;

import com.almedor.madrasati.models.Seance;

import java.util.List;

public interface IEmploiReceiver {
	public void receiveEmploiSucceded(List<Seance> content);
	public void receiveEmploiFailed();
}

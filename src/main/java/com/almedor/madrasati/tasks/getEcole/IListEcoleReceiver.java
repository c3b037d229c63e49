/*
 * Callback contract through which a school-list fetch delivers its parsed schools or signals
 * failure.
 */
package com.almedor.madrasati.tasks.getEcole;

import com.almedor.madrasati.models.Ecole;

import java.util.List;

public interface IListEcoleReceiver {
	public void receiveListEcoleSucceded(List<Ecole> content);
	public void receiveListEcoleFailed();
}

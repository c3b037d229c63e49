/*
 * Callback contract through which the news-list fetch reports either failure or the parsed list.
 */
package com.almedor.madrasati.tasks.getActualite;

import com.almedor.madrasati.models.Actualite;

import java.util.List;

public interface IListActualiteReceiver {
	void receiveListActualiteFailed();
	void receiveListActualiteSucceded(List<Actualite> list);
}

/*
 * Runs a timetable request for one codeetab and elev off the UI thread. The constructor builds an
 * EmploiParser, doInBackground runs its blocking SOAP call and parse, and onPostExecute reports
 * the Seance list or a failure to the receiver on the UI thread.
 */
package com.almedor.madrasati.tasks.getEmploi;

import android.os.AsyncTask;

import com.almedor.madrasati.models.Seance;

import java.util.List;

public class EmploiAsyncTask extends AsyncTask<Void, Integer, List<Seance>> {
	private IEmploiReceiver activity;
	private EmploiParser parser;
	private String codeetab, elev;

	public EmploiAsyncTask(IEmploiReceiver activity, String codeetab,
			String elev) {
		this.activity = activity;
		this.codeetab = codeetab;
		this.elev = elev;
		parser = new EmploiParser(this.codeetab, this.elev);

	}

	@Override
	protected List<Seance> doInBackground(Void... params) {
		List<Seance> result = parser.parse();
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(List<Seance> result) {
		// Null means the parser caught a network, SOAP or XML error.
		if (result != null) {
			activity.receiveEmploiSucceded(result);
		} else
			activity.receiveEmploiFailed();
	}

}

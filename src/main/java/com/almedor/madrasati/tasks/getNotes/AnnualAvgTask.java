/*
 * Runs AnnualAvgParser on a background thread and reports the outcome to an IAnnualAvgReceiver on
 * the UI thread, treating a null result as failure.
 */
package com.almedor.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import com.almedor.madrasati.models.AnnualAvg;

public class AnnualAvgTask extends AsyncTask<Void, Integer, AnnualAvg> {

	private AnnualAvgParser parser;
	private IAnnualAvgReceiver activity;
	private String codeetab;
	private String eleveId;
	

	public AnnualAvgTask(IAnnualAvgReceiver main, String codeetab,
			String eleveId) {
		super();
		this.activity = main;
		this.codeetab = codeetab;
		this.eleveId = eleveId;

		// The parser is built once here, so the task always fetches for the ids given at
		// construction, and an AsyncTask instance can only be executed once.
		this.parser = new AnnualAvgParser(codeetab, eleveId);
	}

	@Override
	protected AnnualAvg doInBackground(Void... arg) {
		return this.parser.parse();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {//nothing
		
	}

	@Override
	protected void onPostExecute(AnnualAvg result) {
		if (result != null) {
			activity.receiveAnnualAvgSucceded(result);
		} else {
			activity.receiveAnnualAvgFailed();
		}
	}

}

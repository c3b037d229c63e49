/*
 * Runs a school-list request for one code_gov off the UI thread and hands the resulting list, or a
 * failure, to the receiver on the UI thread.
 */
package com.almedor.madrasati.tasks.getEcole;

import android.os.AsyncTask;

import com.almedor.madrasati.models.Ecole;

import java.util.List;

public class ListEcoleAsyncTask extends AsyncTask<Void, Integer, List<Ecole>> {
	private IListEcoleReceiver activity;
	private ListEcoleParser parser;
	private String code_gov;

	public ListEcoleAsyncTask(IListEcoleReceiver activity, String code_gov) {
		this.activity = activity;
		this.code_gov = code_gov;
		parser = new ListEcoleParser(this.code_gov);
	}

	@Override
	protected List<Ecole> doInBackground(Void... params) {
		List<Ecole> result = parser.parse();
		return result;
	}

	@Override
	protected void onPostExecute(List<Ecole> result) {
		// A null result stands for any network, SOAP or XML error that the parser caught.
		if (result != null) {
			activity.receiveListEcoleSucceded(result);
		} else
			activity.receiveListEcoleFailed();
	}

}

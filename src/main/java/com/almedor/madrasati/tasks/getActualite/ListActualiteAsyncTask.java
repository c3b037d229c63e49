/*
 * Runs ListActualiteParser in doInBackground for one school code and date, then on the UI thread
 * hands a non-null list, even an empty one, to receiveListActualiteSucceded and null to
 * receiveListActualiteFailed.
 */
package com.almedor.madrasati.tasks.getActualite;

import android.os.AsyncTask;

import com.almedor.madrasati.models.Actualite;

import java.util.List;

public class ListActualiteAsyncTask extends AsyncTask<Void, Integer, List<Actualite>> {
	
	private IListActualiteReceiver activity;
	private String codeetab;
	private String date;
	private ListActualiteParser parser;
	
	public ListActualiteAsyncTask(IListActualiteReceiver activity,String codeetab,String date)
	{
		this.activity = activity;
		this.codeetab = codeetab;
		this.date=date;
		parser= new ListActualiteParser(codeetab,date);
	}	
	@Override
	protected List<Actualite> doInBackground(Void... params) {
		
		return parser.parse();
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(List<Actualite> result) {
		// Null comes from the parser only when the SOAP call or XML parsing threw.
		if (result!= null)
			activity.receiveListActualiteSucceded(result);
		else
			activity.receiveListActualiteFailed();
	}


}

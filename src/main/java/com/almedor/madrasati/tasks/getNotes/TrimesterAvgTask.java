/*
 * Runs TrimestreAvgParser.parse for one student off the UI thread and passes the per-trimester
 * averages, or a failure signal, to an ITrimestreAvgReceiver.
 */
package com.almedor.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import com.almedor.madrasati.models.TrimesterAvg;

import java.util.List;

public class TrimesterAvgTask extends AsyncTask<Void, Integer, List<TrimesterAvg>> {
	
	private ITrimestreAvgReceiver activity;
	private TrimestreAvgParser parser;
	private String codeetab;

	private String eleveId;
	
	public TrimesterAvgTask(ITrimestreAvgReceiver activity,String codeetab, String eleveId) {
		this.activity=activity;
		this.codeetab=codeetab;
		this.eleveId=eleveId;
		parser = new TrimestreAvgParser(codeetab, eleveId);
		
	}

	@Override
	protected List<TrimesterAvg> doInBackground(Void... params) {
		return parser.parse();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {		
	}

	@Override
	protected void onPostExecute(List<TrimesterAvg> result) {	
		// parse returns null if any trimester request failed, so success always carries one entry
		// per trimester, three in all.
		if (result != null) {
			activity.receiveTrimestreAvgSucceed(result);
		  } else {
			activity.receiveTrimestreAvgFailed();
		  }
	}
	

}

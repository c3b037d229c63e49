/*
 * Runs SubSectionMarkParser.parse, including every per-item control request, on an AsyncTask
 * background thread and reports the result to an ISubSectionMarkReceiver on the UI thread.
 */
package com.almedor.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import com.almedor.madrasati.models.SubSection;

import java.util.List;

public class SubSectionMarkTask extends AsyncTask<Void, Integer,List<SubSection>> {

	
	ISubSectionMarkReceiver activity;
	SubSectionMarkParser parser;
	private String codeetab;
	private String eleveId;
	private String trimestre;
	private String type;
	private String idSection;
	

	public SubSectionMarkTask(ISubSectionMarkReceiver activity, String codeetab, String eleveId,String trimestre,String type,String idSection) {
		this.activity = activity;
		this.codeetab = codeetab;
		this.eleveId = eleveId;
		this.trimestre = trimestre;
		this.type= type;
		this.idSection = idSection;
		parser = new SubSectionMarkParser(codeetab,eleveId,trimestre,type,idSection);

	}

	@Override
	protected List<SubSection> doInBackground(Void... params) {
		return parser.parse();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(List<SubSection> result) {
		// A null list means the request or parsing failed; an empty list still counts as success.
		if (result != null) {
			activity.receiveSubSectionMarkSucceded(result);
		} else {
			activity.receiveSubSectionMarkAvgFailed();
		}
	}

}

/*
 * Runs SectionAvgParser off the UI thread and passes the combined trimester list to an
 * ISectionAvgReceiver, or signals failure when the parser returns null.
 */
package com.almedor.madrasati.tasks.getNotes;

import android.os.AsyncTask;

import com.almedor.madrasati.models.Section;

import java.util.List;

public class SectionAvgTask extends AsyncTask<Void, Integer, List<Section>> {

	private SectionAvgParser parser;
	private ISectionAvgReceiver activity;
	private String codeetab;
	private String eleveId;

	public SectionAvgTask(ISectionAvgReceiver activity, String codeetab,
			String eleveId) {
		super();
		this.activity = activity;
		this.codeetab = codeetab;
		this.eleveId = eleveId;
		this.parser = new SectionAvgParser(codeetab, eleveId);
	}

	@Override
	protected List<Section> doInBackground(Void... arg0) {
		return this.parser.parse();

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(List<Section> result) {
		// An empty list still counts as success; only null, produced by any failed request or
		// parse, is reported as failure.
		if (result != null) {
			activity.receiveSectionAvgSucceded(result);
		} else {
			activity.receiveSectionAvgFailed();
		}
	}
}

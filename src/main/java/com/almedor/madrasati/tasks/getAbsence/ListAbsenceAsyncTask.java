/*
 * Runs ListAbsenceParser off the UI thread and reports to an IListAbsenceReceiver: doInBackground
 * performs the SOAP call and parsing, then onPostExecute, back on the UI thread, picks the
 * callback.
 */
package com.almedor.madrasati.tasks.getAbsence;

import android.os.AsyncTask;

import com.almedor.madrasati.models.Absence;

import java.util.List;

public class ListAbsenceAsyncTask extends AsyncTask<Void, Integer, List<Absence>> {
    private IListAbsenceReceiver activity;
    private ListAbsenceParser parser;
    private String codeetab;
    private String elev;

    public ListAbsenceAsyncTask(IListAbsenceReceiver activity, String codeetab, String elev) {
        this.activity = activity;
        this.codeetab = codeetab;
        this.elev = elev;
        parser = new ListAbsenceParser(codeetab,elev);
    }

    protected List<Absence> doInBackground(Void... params) {
        return parser.parse();
    }

    protected void onProgressUpdate(Integer... progress) {

    }

    /**
     * A null list means the call or parsing threw; an empty list still counts as success, so
     * receivers must handle zero absences.
     */
    protected void onPostExecute(List<Absence> result) {
        if (result != null) {
            activity.receiveListAbsenceSucceded(result);
        } else {
            activity.receiveListAbsenceFailed();
        }
    }

}

/*
 * Runs ListGovParser's SOAP fetch on a background thread and hands the outcome to an
 * IListGovReceiver on the UI thread. A list means success and null means failure.
 */
package com.almedor.madrasati.tasks.getGov;

import android.os.AsyncTask;

import com.almedor.madrasati.models.Gouvernerat;

import java.util.List;

public class ListGovAsyncTask extends AsyncTask<Void, Integer, List<Gouvernerat>> {

    private IListGovReceiver activity;
    private ListGovParser parser;

    public ListGovAsyncTask(IListGovReceiver activity) {
        this.activity = activity;
        parser = new ListGovParser();
    }

    @Override
    protected List<Gouvernerat> doInBackground(Void... params) {
        List<Gouvernerat> listGouv;
        listGouv = parser.parse();
        return listGouv;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(List<Gouvernerat> result) {
        // Any non-null list, even an empty one, counts as success. The parser returns null only
        // when the call or the parsing threw.
        if (result != null) {
            activity.receiveListGovSucceded(result);
        } else {
            activity.receiveListGovFailed();
        }
    }
}

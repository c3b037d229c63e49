/*
 * Runs ListHomeworkParser's SOAP fetch for the given codeetab, elev and class values on a
 * background thread. It then reports to an IListHomeworkReceiver on the UI thread. A returned
 * list, even an empty one, is success, and null is failure.
 */
package com.almedor.madrasati.tasks.getHomework;

import android.os.AsyncTask;

import com.almedor.madrasati.models.Homework;

import java.util.List;

public class ListHomeworkAsyncTask extends AsyncTask<Void, Integer, List<Homework>> {

    private IListHomeworkReceiver activity;
    private ListHomeworkParser parser;
    private String codeetab;
    private String date;
    private String cl;
    private String elev;

    /**
     * The arguments go to the parser in the same order: codeetab, elev, classe. Swapping elev and
     * classe at a call site would send each value under the other's property name.
     */
    public ListHomeworkAsyncTask(IListHomeworkReceiver activity,
                                 String codeetab, String elev, String classe) {
        this.activity = activity;

        this.codeetab = codeetab;
        this.date = date;
        this.elev = elev;
        this.cl = classe;
        parser = new ListHomeworkParser(codeetab, elev, classe);
    }

    @Override
    protected List<Homework> doInBackground(Void... params) {
        List<Homework> listHomework;
        listHomework = parser.parse();
        return listHomework;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(List<Homework> result) {
        if (result != null) {
            activity.receiveListHomeworkSucceded(result);
        } else {
            activity.receiveListHomeworkFailed();
        }
    }
}

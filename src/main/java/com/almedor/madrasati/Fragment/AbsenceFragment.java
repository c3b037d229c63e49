/*
 * Fetches and lists a user's absences. onCreateView reads the two codes from the arguments, finds
 * the progress, error and empty views, and starts a load through getData. The background task
 * reports back through the two receiver callbacks. On success the progress bar is hidden and
 * initList fills the RecyclerView. On failure the error view replaces the progress bar, and its
 * retry button calls getData again. The view fields are set only in onCreateView, so getData and
 * both callbacks depend on it having run first.
 */
package com.almedor.madrasati.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almedor.madrasati.Adapter.AbsenceAdapter;
import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Absence;
import com.almedor.madrasati.tasks.getAbsence.IListAbsenceReceiver;
import com.almedor.madrasati.tasks.getAbsence.ListAbsenceAsyncTask;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.util.List;

import tr.xip.errorview.ErrorView;

public class AbsenceFragment extends Fragment implements IListAbsenceReceiver {

    /**
     * Read from the arguments on every onCreateView and handed to each new task.
     */
    private String codeuser;
    private String codeetab;
    private View view;
    private  ErrorView mErrorView;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FrameLayout fragmentContainer;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    private TextView mEmptyText;

    /**
     * The two codes travel in the arguments bundle with the index, so each instance keeps its own,
     * also when the system recreates it.
     */
    public static AbsenceFragment newInstance(int index, String valcodeuser, String valcodeetab) {
        AbsenceFragment fragment = new AbsenceFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putString("codeuser", valcodeuser);
        b.putString("codeetab", valcodeetab);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_absence, null, false);
        // The arguments bundle is read each time the view is built, so a recreated fragment gets
        // the same codes back.
        codeuser = getArguments().getString("codeuser");
        codeetab = getArguments().getString("codeetab");

        progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBarCircularIndeterminate);
        mErrorView = (ErrorView) view.findViewById(R.id.error_view);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);

        mErrorView.setRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                getData();
            }
        });

        getData();
        return view;
    }

    private void getData(){
        // Progress is turned on and the error view off before every request, so a retry from the
        // error view looks the same as the first load.
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        // The fragment is the receiver, so the result arrives in receiveListAbsenceSucceded or
        // receiveListAbsenceFailed. The establishment code is passed before the user code, and
        // each retry starts a new task.
        new ListAbsenceAsyncTask(this, codeetab, codeuser).execute();
    }

    private void initList(List<Absence> result){
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        AbsenceAdapter adapter = new AbsenceAdapter(result);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void receiveListAbsenceSucceded(List<Absence> result) {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        System.out.println("result "+ result.toString());

        // An empty list shows the empty text but still goes through initList, so the list becomes
        // visible with no rows under the message.
        if (result.isEmpty())
            mEmptyText.setVisibility(View.VISIBLE);

        initList(result);
    }

    @Override
    public void receiveListAbsenceFailed() {
        // Only the progress bar and error view change, so the retry listener set in onCreateView
        // is the way back to loading.
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }
}

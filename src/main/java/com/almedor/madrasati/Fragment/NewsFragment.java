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

import com.almedor.madrasati.Adapter.ActualiteAdapter;
import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Actualite;
import com.almedor.madrasati.tasks.getActualite.IListActualiteReceiver;
import com.almedor.madrasati.tasks.getActualite.ListActualiteAsyncTask;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tr.xip.errorview.ErrorView;

/**
 * News list for the establishment set by newInstance. ListActualiteAsyncTask loads the list.
 */
public class NewsFragment extends Fragment implements IListActualiteReceiver {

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
     * The codes go into the arguments bundle with the index, so each instance keeps its own, also
     * when the system recreates it. codeuser is stored, but the request sends only the
     * establishment code and a date.
     */
    public static NewsFragment newInstance(int index, String valcodeuser, String valcodeetab) {
        NewsFragment fragment = new NewsFragment();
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
        view = inflater.inflate(R.layout.fragment_news, null, false);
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

    /**
     * Runs on first display and on retry. It shows the progress bar and hides the error view
     * before starting a new task.
     */
    private void getData(){
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        // The date comes from the device clock in the default time zone, formatted as a
        // zero-padded year, month and day joined by hyphens, in Latin digits whatever the locale.
        // It is recomputed on every retry, so a retry after midnight asks for the new day.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = df.format(c.getTime());
        new ListActualiteAsyncTask(this, codeetab, date).execute();

    }

    private void initList(List<Actualite> result){
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        ActualiteAdapter adapter = new ActualiteAdapter(result);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void receiveListActualiteSucceded(List<Actualite> result) {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        if (result.isEmpty())
            mEmptyText.setVisibility(View.VISIBLE);

        initList(result);
    }

    @Override
    public void receiveListActualiteFailed() {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }
}

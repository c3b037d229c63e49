/*
 * Loads the timetable of one user at one school and shows it. onCreateView reads the two codes
 * back from the arguments, finds the views and starts the first load. getData shows the progress
 * bar, hides the error view and runs an EmploiAsyncTask, which answers through
 * receiveEmploiSucceded or receiveEmploiFailed. On success a tab selection swaps in an
 * EmploiAdapter for that day; on failure the error view shows, and its retry runs getData again.
 */
package com.almedor.madrasati.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedor.madrasati.Adapter.EmploiAdapter;
import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Seance;
import com.almedor.madrasati.tasks.getEmploi.EmploiAsyncTask;
import com.almedor.madrasati.tasks.getEmploi.IEmploiReceiver;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * The week's timetable of the user set by newInstance, one day at a time: a tab per day found in
 * the answer, in the order the service gives them. EmploiAsyncTask loads the sessions.
 */
public class ScheduleFragment extends Fragment implements IEmploiReceiver {

    private String codeuser;
    private String codeetab;
    private View view;
    private  ErrorView mErrorView;

    private RecyclerView recyclerView;
    private TabLayout tabLayout;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    private TextView mEmptyText;

    public static ScheduleFragment newInstance(int index, String valcodeuser, String valcodeetab) {
        ScheduleFragment fragment = new ScheduleFragment();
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
        view = inflater.inflate(R.layout.fragment_schedule, null, false);
        // Arguments exist only when the fragment was built through newInstance; without them
        // getArguments() returns null and this line throws.
        codeuser = getArguments().getString("codeuser");
        codeetab = getArguments().getString("codeetab");

        progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBarCircularIndeterminate);
        mErrorView = (ErrorView) view.findViewById(R.id.error_view);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // The list needs its layout manager before any adapter set on a tab selection can show
        // rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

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
     * Runs both on first display and on every retry; hiding the error view first leaves only the
     * progress bar showing while the task runs.
     */
    private void getData(){
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        new EmploiAsyncTask(this, codeetab, codeuser).execute();
    }

    @Override
    public void receiveEmploiSucceded(final List<Seance> result) {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        if (result.isEmpty())
            mEmptyText.setVisibility(View.VISIBLE);

        // Keeps each day once, in the order first met: sessions on D1, D2, D1 give the tabs D1,
        // D2.
        List<String> days = new ArrayList<>();
        for (Seance seance : result) {
            if (!days.contains(seance.getJournee()))
                days.add(seance.getJournee());
        }
        // The first tab added is selected, which shows its day.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a fresh adapter from the whole result and the tab's text,
                // which EmploiAdapter uses to keep that day's sessions, so a tab's text must equal
                // getJournee exactly.
                recyclerView.setAdapter(new EmploiAdapter(result, tab.getText().toString()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        for (String day : days) {
            tabLayout.addTab(tabLayout.newTab().setText(day));
        }
    }

    @Override
    public void receiveEmploiFailed() {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }
}

/*
 * Fetches and lists homework for a user's class. onCreateView reads the user, establishment and
 * class codes from the arguments, finds the progress, error and empty views, and starts a load
 * through getData. The background task answers through the two receiver callbacks. On success the
 * progress bar is hidden and initList fills the RecyclerView. On failure the error view is shown,
 * and its retry button calls getData again. The view fields are assigned only in onCreateView, so
 * getData and the callbacks depend on it having run first.
 */
package com.almedor.madrasati.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almedor.madrasati.Adapter.HomeworkAdapter;
import com.almedor.madrasati.R;
import com.almedor.madrasati.models.Homework;
import com.almedor.madrasati.models.User;
import com.almedor.madrasati.tasks.getHomework.IListHomeworkReceiver;
import com.almedor.madrasati.tasks.getHomework.ListHomeworkAsyncTask;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.util.List;

import tr.xip.errorview.ErrorView;

public class HomeworkFragment extends Fragment implements IListHomeworkReceiver{
    private String codeuser;
    private String codeetab;
    /**
     * The class code is the third value the homework task receives, after the establishment and
     * user codes.
     */
    private String classe;
    private View view;
    private  ErrorView mErrorView;

    private User user;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FrameLayout fragmentContainer;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    private TextView mEmptyText;


    /**
     * All three codes go into the arguments bundle with the index, so each instance keeps its own,
     * also when the system recreates it.
     */
    public static HomeworkFragment newInstance(int index, String valcodeuser, String valcodeetab, String val_classe) {
        HomeworkFragment fragment = new HomeworkFragment();
        Log.v("classe ", val_classe);
        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putString("codeuser", valcodeuser);
        b.putString("codeetab", valcodeetab);
        b.putString("classe", val_classe);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homework, null, false);
        codeuser = getArguments().getString("codeuser");
        codeetab = getArguments().getString("codeetab");
        // All three codes come from the arguments on every view creation, so a recreated fragment
        // asks for the same homework.
        classe = getArguments().getString("classe");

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
        // Progress is turned on and the error view off before every request, so a retry looks the
        // same as the first load.
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        Log.v("codeclasse ", classe);
        // The fragment is the receiver. Each retry creates a new task with the same three codes,
        // in the order establishment, user, class.
        new ListHomeworkAsyncTask(this, codeetab, codeuser, classe).execute();
    }

    private void initList(List<Homework> result){
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Fixed size tells the RecyclerView that adapter changes do not resize it, so it skips a
        // layout pass of its own bounds.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.VISIBLE);

        HomeworkAdapter adapter = new HomeworkAdapter(result);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void receiveListHomeworkSucceded(List<Homework> result) {
        progressBarCircularIndeterminate.setVisibility(View.GONE);

        // An empty result shows the empty text but still goes through initList, so an empty list
        // is made visible under the message.
        if (result.isEmpty())
            mEmptyText.setVisibility(View.VISIBLE);

        initList(result);
    }

    @Override
    public void receiveListHomeworkFailed() {
        // The error view's retry listener, set in onCreateView, is the only path from here back to
        // loading.
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }
}

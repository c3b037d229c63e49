/*
 * Shows marks per trimester in tabs, once three requests have run one after another. getData
 * starts the section request. Its success stores the sections and starts the trimester request,
 * whose success starts the annual request. Only the annual success hides the progress bar and
 * builds three pages. Any failure shows the error view, and retry starts the chain again from the
 * sections. The sections and the annual result sit in static fields because the static page class
 * reads them when it builds its view, so every page shows whatever the last completed load stored.
 */
package com.almedor.madrasati.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almedor.madrasati.Adapter.RecyclerViewSectionAdapter;
import com.almedor.madrasati.R;
import com.almedor.madrasati.models.AnnualAvg;
import com.almedor.madrasati.models.Section;
import com.almedor.madrasati.models.TrimesterAvg;
import com.almedor.madrasati.tasks.getNotes.AnnualAvgTask;
import com.almedor.madrasati.tasks.getNotes.IAnnualAvgReceiver;
import com.almedor.madrasati.tasks.getNotes.ISectionAvgReceiver;
import com.almedor.madrasati.tasks.getNotes.ITrimestreAvgReceiver;
import com.almedor.madrasati.tasks.getNotes.SectionAvgTask;
import com.almedor.madrasati.tasks.getNotes.TrimesterAvgTask;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class MarksFragment extends Fragment implements ISectionAvgReceiver, ITrimestreAvgReceiver, IAnnualAvgReceiver{
    private String codeuser;
    private String codeetab;
    /**
     * Static so that showMarksFragment and the static initList can reach it. It is set on section
     * success and read each time a page builds its view.
     */
    private static List<Section> list_sections;
    /**
     * Set on trimester success. setupViewPager reads entries 0, 1 and 2, so the list must hold at
     * least three items, entry 0 being the first trimester.
     */
    private List<TrimesterAvg> list_moy_trim;
    /**
     * Static for the same reason as list_sections. Every page reads its rank, but only the
     * trimester "3" page reads its average.
     */
    private static AnnualAvg annualAvg;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    private TextView mEmptyText;
    private  ErrorView mErrorView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The host cast in onAttach. Its support FragmentManager holds the pages, so this fragment
     * must be attached to a FragmentActivity, or the cast throws.
     */
    private FragmentActivity myContext;

    /**
     * The codes go into the arguments bundle with the index, so each instance keeps its own, also
     * when the system recreates it.
     */
    public static MarksFragment newInstance(int index, String valcodeuser, String valcodeetab) {
        MarksFragment fragment = new MarksFragment();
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
        View view = inflater.inflate(R.layout.fragment_marks, null, false);
        codeuser = getArguments().getString("codeuser");
        codeetab = getArguments().getString("codeetab");
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) view.findViewById(R.id.progressBarCircularIndeterminate);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mErrorView = (ErrorView) view.findViewById(R.id.error_view);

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
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        new SectionAvgTask(this, codeetab, codeuser).execute();
    }

    @Override
    public void onAttach(Activity activity) {
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(myContext.getSupportFragmentManager());
        // Pages are added in reverse: tab 0 is trimester "3" from entry 2, and tab 2 is trimester
        // "1" from entry 0. The trimester goes in as a string that showMarksFragment compares with
        // "3".
        adapter.addFragment(new showMarksFragment("3", list_moy_trim.get(2).getTrimesterAvg(), list_moy_trim.get(2).getTrimesterRank()), "الثلاثي الثالث");
        adapter.addFragment(new showMarksFragment("2", list_moy_trim.get(1).getTrimesterAvg(), list_moy_trim.get(1).getTrimesterRank()), "الثلاثي الثاني");
        adapter.addFragment(new showMarksFragment("1", list_moy_trim.get(0).getTrimesterAvg(), list_moy_trim.get(0).getTrimesterRank()), "الثلاثي الأول");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void receiveSectionAvgSucceded(List<Section> result) {
        list_sections = result;
        // The next request starts before the empty check, so an empty section list still continues
        // the chain, and the progress bar stays on until the annual step ends.
        new TrimesterAvgTask(this, codeetab, codeuser).execute();
        System.out.println("SectionAvg "+ result.toString());
        if (result.isEmpty())
            mEmptyText.setVisibility(View.VISIBLE);

    }

    @Override
    public void receiveSectionAvgFailed() {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void receiveTrimestreAvgSucceed(List<TrimesterAvg> result) {
       list_moy_trim = result;

        // The annual request is started only here, so the pager is built only after the section
        // and trimester steps have both succeeded.
        new AnnualAvgTask(this, codeetab, codeuser).execute();
    }

    @Override
    public void receiveTrimestreAvgFailed() {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void receiveAnnualAvgSucceded(AnnualAvg result) {
        // Stored before setupViewPager, so the static field is set by the time any page creates
        // its view.
        annualAvg = result;
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);

        // The adapter has to be set before setupWithViewPager, so the tab layout finds the pages
        // and makes one tab per title. The setCurrentItem call that follows asks for item 3, and
        // ViewPager clamps it to the last index, 2, the trimester "1" page.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        //open third tab by default
        viewPager.setCurrentItem(3);
    }

    @Override
    public void receiveAnnualAvgFailed() {
        progressBarCircularIndeterminate.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Static, with an empty constructor, as the support FragmentManager requires of the fragments
     * it adds and recreates. The trimester, its average and its rank travel in the arguments
     * bundle. Each page reads the static annualAvg and list_sections and calls initList. The
     * lint suppression permits the constructor that takes arguments.
     */
    @SuppressLint("ValidFragment")
    public static class showMarksFragment extends android.support.v4.app.Fragment {

        /**
         * Filled from the arguments in onCreateView, never from the constructor, so a page
         * recreated through the empty constructor gets the same values.
         */
        private String trimesterAvg;
        private String trimesterRank;
        private String trimestre;

        public showMarksFragment() {
        }

        /**
         * The values go into arguments, not fields, because the manager saves and restores the
         * arguments bundle when it recreates the page.
         */
        public showMarksFragment(String trim, String avg, String rank) {
            Bundle b = new Bundle();
            b.putString("trimestre", trim);
            b.putString("trimesterAvg", avg);
            b.putString("trimesterRank", rank);
            setArguments(b);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_mark_trimestre, container, false);
            trimestre = getArguments().getString("trimestre");
            trimesterAvg = getArguments().getString("trimesterAvg");
            trimesterRank = getArguments().getString("trimesterRank");

            RelativeLayout trimBar =  (RelativeLayout) view.findViewById(R.id.trimBar);

            TextView trimMoy =  (TextView) view.findViewById(R.id.trimestreMoy);
            TextView trimRank =  (TextView) view.findViewById(R.id.trimestreRank);

            // The trimester bar, average and rank become visible only when the average is a
            // non-empty string. Float.parseFloat throws on text that is not a number. The result
            // is formatted with two decimals in the default locale, and a comma becomes a point,
            // so "14.5" shows as 14.50 with a point.
            if (trimesterAvg != null && !trimesterAvg.isEmpty()){
                trimMoy.setVisibility(View.VISIBLE);
                trimRank.setVisibility(View.VISIBLE);
                trimBar.setVisibility(View.VISIBLE);
                trimMoy.setText("معدل الثلاثي : " + String.format("%.2f", Float.parseFloat(trimesterAvg)).replace(",", "."));
            }

            // The rank text is set whenever it is not null, but it stays hidden unless the average
            // block above made it visible.
            if (trimesterRank!= null){
                trimRank.setText("الرتبة : " + trimesterRank);
            }

            TextView annulMoy =  (TextView) view.findViewById(R.id.annulMoy);
            TextView annulRank =  (TextView) view.findViewById(R.id.annulRank);

            // The annual rank text is set on every page, but only the trimester "3" block below
            // makes it visible.
            if (annualAvg.getAnnualRank() != null){
                annulRank.setText("الرتبة : " + annualAvg.getAnnualRank());
            }

            RelativeLayout annulBar =  (RelativeLayout) view.findViewById(R.id.annulBar);

            // The annual block appears only on the trimester "3" page, and only when the annual
            // average is a non-empty string. It uses the same two-decimal formatting with a point.
            if ("3".equals(trimestre) && annualAvg.getAnnualAvg() != null && !annualAvg.getAnnualAvg().isEmpty()){
                annulMoy.setVisibility(View.VISIBLE);
                annulRank.setVisibility(View.VISIBLE);
                annulBar.setVisibility(View.VISIBLE);
                annulMoy.setText("المعدل السنوي  : " + String.format("%.2f", Float.parseFloat(annualAvg.getAnnualAvg())).replace(",", ".") );
            }

            // Every page gets the same static section list. Only the trimester string passed with
            // it differs.
            initList(view, trimestre);

            return view;
        }
    }

    /**
     * Keeps the prebuilt pages and their tab titles in two lists that addFragment grows together,
     * so position i in one matches position i in the other. getItem returns the stored instance
     * instead of making a new one.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<android.support.v4.app.Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(android.support.v4.app.Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * trimestre is the page's trimester string, "1" to "3". It is handed to the section adapter
     * together with the shared section list.
     */
    private static void initList(View convertView, String trimestre){
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        // The context comes from the page view, because this static method has no fragment to ask
        // for an activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(convertView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the shared sections and this page's trimester string, "1" to "3".
        RecyclerViewSectionAdapter adapter = new RecyclerViewSectionAdapter(list_sections, trimestre);
        recyclerView.setAdapter(adapter);
    }
}

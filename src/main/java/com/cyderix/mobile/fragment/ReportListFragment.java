/*
 * Shows a list of ReportModel entries and passes a tapped entry to an OnReportListPrintListener.
 * onCreateView inflates the layout, sets the action-bar title and finds the list view. initData
 * then binds the data, and each row click goes to the listener set through the setter. The Up
 * button closes the host activity.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyderix.framework.model.ReportModel;
import com.cyderix.mobile.adapter.ReportListAdapter;
import com.cyderix.mobile.impl.OnReportListPrintListener;
import com.cyderix.uimodel.R;

import java.util.List;

/**
 * To display a report list
 * 
 */
public class ReportListFragment extends Fragment {
    /**
     * Host activity captured in onCreate for the adapter and action bar.
     */
    private Activity mActivity;

    /**
     * Found in onCreateView and bound later by initData.
     */
    private ListView reportListView;

    /**
     * Receives each tapped report; it is set by the host through the setter.
     */
    private OnReportListPrintListener onReportListPrintListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment receive options-menu callbacks such as the Up button.
        setHasOptionsMenu(true);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_list, container, false);

        ActionBar actionBar = mActivity.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.report_list_title));
        actionBar.show();

        findView(rootView);
        return rootView;
    }

    public OnReportListPrintListener getOnReportListPrintListener() {
        return onReportListPrintListener;
    }

    public void setOnReportListPrintListener(OnReportListPrintListener onReportListPrintListener) {
        this.onReportListPrintListener = onReportListPrintListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs inside onCreateView, so reportListView is set before initData can bind it.
     */
    public void findView(View rootView) {
        reportListView = (ListView) rootView.findViewById(R.id.reportlist_listview);
    }

    /**
     * Binds the list and makes each row click pass the report at that position; the parameter is
     * final so the click handler reads the same list the adapter shows.
     */
    public void initData(final List<ReportModel> reportList) {

        ReportListAdapter reportListAdapter = new ReportListAdapter(mActivity, reportList);
        reportListView.setAdapter(reportListAdapter);

        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportModel report = reportList.get(position);
                onReportListPrintListener.onPrintListItemClick(report);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // Up closes the host activity, and any other item goes to the superclass.
        if (id == android.R.id.home) {// action bar home/up button
            mActivity.finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}

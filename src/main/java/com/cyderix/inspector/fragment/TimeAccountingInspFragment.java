/*
 * Lists time-accounting entries grouped by inspection and keeps the list, the grand-total title
 * and the empty message in step with stored data. bindView loads the grouped map into an
 * expandable-style adapter. A click opens TimeAccountingAcitvity for the tapped entry under
 * request code 1003. That result, and any deletion, funnel into refreshViewStatus, which reloads
 * the map, recomputes the title and invalidates the host's options menu.
 */
package com.cyderix.inspector.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.TimeAccountingAcitvity;
import com.cyderix.inspector.adapter.TimeAccountingByInspectionAdapter;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.fragment.BaseListFragment;
import com.cyderix.mobile.util.Utils;
import com.cyderix.timeaccounting.model.TimeAccountingModel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 时间统计管理列表界面
 * 
 */
public class TimeAccountingInspFragment extends BaseListFragment<TimeAccountingModel> {
    private String totalLabel;

    private String emptyMessage;

    private TimeAccountingByInspectionAdapter mAdapter;

    private boolean isReadOnly = false;

    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildProgressBar();
    }

    private void buildProgressBar() {
        // The dialog is only configured here, as a non-cancelable spinner; nothing in this class
        // shows it.
        pDialog = new ProgressDialog(mActivity);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshViewStatus tolerates a null adapter by skipping only the list reload, so the
        // title and empty view are still set.
        refreshViewStatus();
    }

    /**
     * 添加或编辑当前时间统计项
     * 
     * @param object
     */
    public void addOrEditTimeAccounting(Object object) {
        // 不能进行选择时的选项操作
        if (null != mAdapter && !mAdapter.isEditMode() && object instanceof TimeAccountingModel) {
            // Clicks are ignored while the adapter is in edit (selection) mode, so tapping to
            // select items never opens the editor.
            TimeAccountingModel selectItem = (TimeAccountingModel) object;
            // The tapped entry is marked on the adapter, and the redraw shows that mark before the
            // editor opens.
            mAdapter.setSelectItem(selectItem);
            mAdapter.notifyDataSetChanged();
            Intent timeAccountingAcitvity = new Intent(mActivity, TimeAccountingAcitvity.class);
            timeAccountingAcitvity.putExtra("isReadOnly", isReadOnly);
            timeAccountingAcitvity.putExtra("AutoId", selectItem.getMId());
            // Request code 1003 is matched in onActivityResult to reload the list and totals after
            // the editor returns.
            startActivityForResult(timeAccountingAcitvity, 1003);
        }
    }

    @Override
    protected void bindView() {
        totalLabel = mActivity.getResources().getString(R.string.grand_total);
        emptyMessage = mActivity.getResources().getString(R.string.no_time_accounting);
        // Maps each inspection to its entries; a LinkedHashMap keeps the group order produced by
        // TimeAccountingUtil.
        LinkedHashMap<InspectionModel, List<TimeAccountingModel>> timeAccountingMap = TimeAccountingUtil.getTimeAccountingGroupList();

        mAdapter = new TimeAccountingByInspectionAdapter(mActivity, R.layout.time_accounting_list_group_item, R.layout.time_accounting_list_child_item);
        mAdapter.setGroupDataSource(timeAccountingMap);
        mAdapter.notifyDataSetChanged();
        setListAdapter(mAdapter);
    }

    @Override
    protected void onListItemClick(Object object) {
        addOrEditTimeAccounting(object);
    }

    @Override
    protected void deleteSelcetdItems(List<TimeAccountingModel> selectItems) {
        if (null != selectItems && 0 < selectItems.size()) {
            for (TimeAccountingModel model : selectItems) {
                // Each entry is removed from storage first, so the reload in refreshViewStatus no
                // longer finds it.
                model.delete();
            }
        }
        // A null or empty selection skips the loop, but the base class and the refresh still run.
        super.deleteSelcetdItems(selectItems);
        refreshViewStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003) {
            refreshViewStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新列表显示
     */
    private void refreshViewStatus() {
        if (null != mAdapter) {
            mAdapter.setGroupDataSource(TimeAccountingUtil.getTimeAccountingGroupList());
            mAdapter.notifyDataSetChanged();
        }

        // The total is computed from a fresh group list, not from the adapter's copy.
        String totalHours = TimeAccountingUtil.countGroupTotalHours(TimeAccountingUtil.getTimeAccountingGroupList());
        setTitleViewVisible(true);
        if (Utils.isNotEmpty(totalHours)) {
            setTitle(totalLabel, totalHours);
        } else {
            // An empty total string falls back to "00:00", so the title always shows a value.
            setTitle(totalLabel, "00:00");
        }
        boolean isShowEmptyMessage = isEmpty();
        setEmptyViewVisible(isShowEmptyMessage);
        if (isShowEmptyMessage) {
            setEmptyView(emptyMessage, "");
        }
        // Re-runs the host's onPrepareOptionsMenu, so the edit action's enabled state follows
        // whether this list is now empty.
        mActivity.invalidateOptionsMenu();
    }
}

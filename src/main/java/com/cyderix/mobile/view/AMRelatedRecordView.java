package com.cyderix.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyderix.mobile.impl.OnRelatedRecordListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.list.adapter.RelatedRecordAdapter;
import com.cyderix.record.model.RelatedRecordModel;
import com.cyderix.uimodel.R;

import java.util.List;

/**
 * <p>
 * Title:AMRelatedRecordView
 * </p>
 * <p>
 * Description:Display the Related Record in a list view.
 * </p>
 * 
 * @extends AMView
 */
public class AMRelatedRecordView extends AMView {

    /**
     * Related Record listView.
     */
    private CustomListView relatedrecordListView;

    /**
     * ListAdapter of Related Record.
     */
    private RelatedRecordAdapter listAdapter;

    /**
     * RelatedRecordView Context.
     */
    private Context mContext;

    /**
     * RelatedRecordModel list (data).
     */
    private List<RelatedRecordModel> dataSource;

    /**
     * Context constructor.
     * 
     * @param context
     */
    public AMRelatedRecordView(Context context) {
        super(context);
        // Stored before initView, which uses it to get the inflater.
        this.mContext = context;
        initView();
    }

    /**
     * Context, AttributeSet constructor.
     * 
     * @param context
     * @param attrs
     */
    public AMRelatedRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Context, AttributeSet, defStyle constructor.
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AMRelatedRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Initialization method.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.am_relatedrecord_listview, this);
        relatedrecordListView = (CustomListView) findViewById(R.id.relatedrecord_listview);
    }

    /**
     * Fill the list with the related records and size the view to fit them.
     * 
     * @param dataSource
     *            Related Record data (list).
     * @param listener
     *            OnRelatedRecordListener.
     */
    public void init(List<RelatedRecordModel> dataSource, OnRelatedRecordListener listener) {
        this.dataSource = dataSource;
        listAdapter = new RelatedRecordAdapter(mContext, this.dataSource, listener);
        relatedrecordListView.setAdapter(listAdapter);

        // getLayoutParams is null until the view has a parent or explicit params, so init must be
        // called after that.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Each row counts as 45 dp converted by dip2px. For example, 3 records give 3 ×
        // dip2px(45), an empty list gives height 0, and a null list throws.
        params.height = dataSource.size() * UIUtils.dip2px(mContext, 45);
        setLayoutParams(params);
        requestLayout();
    }

}

/*
 * Shows one table-style group of field rows: a title bar with an add button, then one ASITRowView
 * per row of values. initWithData stores the column fields and value rows and builds all views at
 * once. setReadOnly must be called before it, because bindView and bindGroupTitleView read
 * isReadOnly while building. Single-value edits from rows pass straight up to
 * asiValueChangeDelegate. Row adds and deletes go through didASITRowChange, which saves or deletes
 * the models, updates rowValues and reports a flat list of every remaining value upward.
 */
package com.cyderix.mobile.view.asi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ASITSubGroupView extends LinearLayout implements ASIValueChangeDelegate, ASITValueChangeDelegate
{

    private ASIValueChangeDelegate asiValueChangeDelegate;
    private ASITValueChangeDelegate asitValueChangeDelegate;
    /**
     * Column definitions shared by every row. The first one supplies the group title, and each one
     * yields one cell when a row is added.
     */
    private List<ASIFieldModel> rowFields;
    /**
     * One inner list per row, each holding that row's cell values. The outer list may be null
     * until a row is added, and null inner rows are tolerated everywhere they are read.
     */
    private List<List<ASITFieldValueModel>> rowValues;
    private LinearLayout groupTitleLayout;
    private LinearLayout groupContentLayout;
    private boolean isRequired;
    private boolean isReadOnly;

    private Context context;

    /**
     * Only affects views built afterwards, because bindView and bindGroupTitleView read the flag,
     * so set it before initWithData.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    /**
     * Returning false means this group never takes touch streams from its children, so taps always
     * reach the row and field views beneath.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }

    public ASITSubGroupView(Context context)
    {
        super(context);
        this.context = context;
        createView(context);
    }

    /**
     * Inflates asit_group into this layout and keeps its title and content containers, which
     * bindView fills.
     */
    protected void createView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.asit_group, this);
        groupTitleLayout = view.findViewById(R.id.lin_group_title);
        groupContentLayout = view.findViewById(R.id.lin_group_content);
    }

    /**
     * Keeps the given lists themselves rather than copies and builds the views immediately.
     * Nothing is removed first, so each call adds another title bar and another set of row views.
     */
    public void initWithData(List<ASIFieldModel> rowFieldsList,
                             List<List<ASITFieldValueModel>> valueRowList, boolean isRequired)
    {
        this.rowFields = rowFieldsList;
        this.rowValues = valueRowList;
        this.isRequired = isRequired;
        bindView();
    }

    public void setAsiValueChangeDelegate(ASIValueChangeDelegate asiValueChangeDelegate)
    {
        this.asiValueChangeDelegate = asiValueChangeDelegate;
    }

    public void setAsitRowChangeDelegate(ASITValueChangeDelegate asitRowChangeDelegate)
    {
        this.asitValueChangeDelegate = asitRowChangeDelegate;
    }

    /**
     * Forwards a cell edit from a child row unchanged; with no delegate set, the notification
     * stops here.
     */
    @Override
    public void didValueChange(ASIFieldModel asiFieldModel, Object valueObject)
    {
        if (asiValueChangeDelegate != null)
        {
            asiValueChangeDelegate.didValueChange(asiFieldModel, valueObject);
        }
    }

    /**
     * Builds a flat list of every cell value currently held, applies the add or delete, then sends
     * that whole flat list, not just the changed row, to the outer delegate. An Updated action
     * changes nothing here and only forwards the flat list.
     */
    @Override
    public void didASITRowChange(List<ASITFieldValueModel> asitRowValues, ActionType actionType)
    {
        List<ASITFieldValueModel> existRowValueList = new ArrayList<>();
        if (rowValues != null)
        {
            for (List<ASITFieldValueModel> row : rowValues)
            {
                if (row == null)
                {
                    continue;
                }
                for (ASITFieldValueModel value : row)
                {
                    existRowValueList.add(value);
                }
            }
        }
        // A row is removed only if at least one of its cells has both a status and an mId. Cells
        // lacking either are left untouched, and if none qualify the row stays in rowValues.
        if (actionType == ActionType.Deleted)
        {
            boolean isAbleToDel = false;
            for (ASITFieldValueModel asitRowValue : asitRowValues)
            {
                if (asitRowValue != null && asitRowValue.getEntityStatus() != null &&
                        asitRowValue.getMId() != null)
                {
                    asitRowValue.delete();
                    isAbleToDel = true;
                }
            }
            if (isAbleToDel)
            {
                // remove matches by equals, so only a list equal to one held in rowValues is taken
                // out.
                rowValues.remove(asitRowValues);
                existRowValueList.removeAll(asitRowValues);
            }
        }
        else if (actionType == ActionType.Added)
        {
            // New cells are marked NewCreated and saved before the row joins rowValues, which is
            // then re-sorted by row id.
            for (ASITFieldValueModel asitRowValue : asitRowValues)
            {
                asitRowValue.setEntityStatus(AMEntityStatus.NewCreated);
                asitRowValue.save();
                existRowValueList.add(asitRowValue);
            }
            if (rowValues == null)
            {
                rowValues = new ArrayList<>();
            }
            rowValues.add(asitRowValues);
            sortASITValueRows(rowValues);
        }
        if (asitValueChangeDelegate != null)
        {
            asitValueChangeDelegate.didASITRowChange(existRowValueList, actionType);
        }
    }

    /**
     * Builds the title bar: a RelativeLayout with the add button at the start edge and the title
     * text to its end, both centred vertically, placed in groupTitleLayout. The whole bar is
     * hidden when read-only, so no rows can be added then.
     */
    private void bindGroupTitleView(String subGroupTitle)
    {
        Context context = getContext();
        // Fixed ids let the layout rules below anchor to this view and to the add button; the
        // title is positioned relative to id 1002.
        setId(1001);
        ImageView addImage = new ImageView(context);
        addImage.setId(1002);
        addImage.setImageResource(R.drawable.selector_asit_addbutton);
        addImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Creates one cell per column, all sharing the next row id. rowValues isn't
                // changed until didASITRowChange runs, so getMaxRowIndex returns the same value
                // for every column. With row ids 1, 3 and 2 present, each cell gets row id 4.
                List<ASITFieldValueModel> asitNewRowValueList = new ArrayList<>();
                for (ASIFieldModel asitField : rowFields)
                {
                    ASITFieldValueModel asitFieldValue = new ASITFieldValueModel();
                    String aistColumnName = asitField.getFieldName();
                    asitFieldValue.setEntityType(asitField.getEntityType());
                    asitFieldValue.setEntityId(asitField.getEntityId());
                    asitFieldValue.setFieldName(aistColumnName);
                    asitFieldValue.setGroup(asitField.getGroup());
                    asitFieldValue.setGroupDisplay(asitField.getGroupDisplay());
                    asitFieldValue.setRowId(String.valueOf(getMaxRowIndex() + 1));
                    // The column default wins. Without one, Radio(Y/N) starts as No, CheckBox as
                    // UNCHECKED, and every other type as an empty string.
                    String defaultValue = asitField.getValue();
                    String fieldValue;
                    if (defaultValue != null)
                    {
                        fieldValue = defaultValue;
                    }
                    else
                    {
                        String fieldType = asitField.getFieldType();
                        if (fieldType != null && fieldType.equalsIgnoreCase("Radio(Y/N)"))
                        {
                            fieldValue = "No";
                        }
                        else if (fieldType != null && fieldType.equalsIgnoreCase("CheckBox"))
                        {
                            fieldValue = "UNCHECKED";
                        }
                        else
                        {
                            fieldValue = "";
                        }
                    }
                    asitFieldValue.setFieldValue(fieldValue);
                    asitNewRowValueList.add(asitFieldValue);
                }
                didASITRowChange(asitNewRowValueList, ActionType.Added);
            }
        });
        RelativeLayout.LayoutParams relativeLayoutParams1 =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // On RTL layouts, start-relative rules and margins are used so the button sits at the
        // reading start; otherwise left-based ones are used.
        relativeLayoutParams1.addRule(UIUtils.isSupportRtl(context) ?
                RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_LEFT, getId());
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, getId());
        if (UIUtils.isSupportRtl(context)) {
            relativeLayoutParams1.setMarginStart(20);
        } else {
            relativeLayoutParams1.leftMargin = 20;
        }

        TextView titleView = new TextView(context);
        titleView.setMaxLines(2);
        titleView.setTextSize(15);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.START);
        titleView.setText(subGroupTitle);
        titleView.setTextColor(context.getResources().getColor(R.color.deep_fluorescent_white));
        if (UIUtils.isSupportRtl(context)) {
            titleView.setTextDirection(TEXT_DIRECTION_RTL);
        }
        RelativeLayout.LayoutParams relativeLayoutParams2 =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLayoutParams2.addRule(
                UIUtils.isSupportRtl(context) ? RelativeLayout.END_OF : RelativeLayout.RIGHT_OF, addImage.getId());
        relativeLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, getId());
        if (UIUtils.isSupportRtl(context)) {
            relativeLayoutParams2.setMarginStart(10);
        } else {
            relativeLayoutParams2.leftMargin = 10;
        }

        RelativeLayout footerView = new RelativeLayout(context);
        footerView.addView(titleView, relativeLayoutParams2);
        footerView.addView(addImage, relativeLayoutParams1);
        groupTitleLayout.addView(footerView);
        groupTitleLayout.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the row id from the first cell of each row and returns the largest, or 0 when there
     * are no rows. Null or empty rows count as 0. A first-cell row id that is null or not a number
     * makes parseInt throw NumberFormatException.
     */
    private int getMaxRowIndex()
    {
        int maxRowIndex = 0;
        if (rowValues != null && rowValues.size() > 0)
        {
            for (List<ASITFieldValueModel> rowValueList : rowValues)
            {
                int currentRowIndex = Integer.parseInt(rowValueList != null && !rowValueList.isEmpty()
                        && rowValueList.get(0) != null ?
                        rowValueList.get(0).getRowId() : "0");
                if (maxRowIndex < currentRowIndex)
                {
                    maxRowIndex = currentRowIndex;
                }
            }
        }
        return maxRowIndex;
    }

    /**
     * Sorts rows by the first cell's row id compared as strings, in descending order, with null
     * ids read as 0. Because the comparison is textual, ids 2 and 10 end up as 2 before 10. When
     * either row is null or empty, the comparator returns -1.
     */
    private void sortASITValueRows(List<List<ASITFieldValueModel>> rowValues)
    {
        Comparator<List<ASITFieldValueModel>> comparatorByStringKey =
                new Comparator<List<ASITFieldValueModel>>()
                {
                    public int compare(List<ASITFieldValueModel> lhs,
                                       List<ASITFieldValueModel> rhs)
                    {
                        int result = -1;
                        if (lhs != null && lhs.size() != 0 && rhs != null && rhs.size() != 0)
                        {
                            String lOrderNbr = lhs.get(0).getRowId();
                            String rOrderNbr = rhs.get(0).getRowId();
                            if (lOrderNbr == null)
                            {
                                lOrderNbr = "0";
                            }
                            if (rOrderNbr == null)
                            {
                                rOrderNbr = "0";
                            }
                            result = rOrderNbr.compareTo(lOrderNbr);
                        }
                        return result;
                    }
                };
        Collections.sort(rowValues, comparatorByStringKey);
    }

    /**
     * Takes the title from the first column's groupDisplay, falling back to its group. Then it
     * adds one ASITRowView per row with this view as both delegates, so row events come back
     * through didValueChange and didASITRowChange.
     */
    private void bindView()
    {
        if (rowFields != null && rowFields.size() > 0)
        {
            ASIFieldModel firstAsiField = rowFields.get(0);
            String subGroupTitle;
            if (!TextUtils.isEmpty(firstAsiField.getGroupDisplay()))
            {
                subGroupTitle = firstAsiField.getGroupDisplay();
            }
            else
            {
                subGroupTitle = firstAsiField.getGroup();
            }
            bindGroupTitleView(subGroupTitle);
        }

        if (rowValues != null && rowValues.size() > 0)
        {
            for (int i = 0; i < rowValues.size(); i++)
            {
                List<ASITFieldValueModel> subGroupValuesList = rowValues.get(i);
                // A null row still gets a row view, built with an empty list and hidden, so each
                // index in rowValues has exactly one view in groupContentLayout.
                if (subGroupValuesList == null)
                {
                    subGroupValuesList = new ArrayList<>();
                }
                ASITRowView asitRowView = new ASITRowView(context);
                asitRowView.setAsiValueChangeDelegate(this);
                asitRowView.setAsitRowChangeDelegate(this);
                asitRowView.setReadOnly(isReadOnly);
                asitRowView.initWithData(rowFields, subGroupValuesList);
                if (subGroupValuesList != null && subGroupValuesList.size() > 0)
                {
                    asitRowView.setVisibility(View.VISIBLE);
                }
                else
                {
                    asitRowView.setVisibility(View.GONE);
                }
                groupContentLayout.addView(asitRowView);
            }
        }
        setBackgroundColor(Color.TRANSPARENT);
    }
}

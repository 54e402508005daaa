package com.cyderix.mobile.view.asi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASIGroupModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.ASITGroupModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ASI sub groups and ASIT table sub groups in two stacked containers. It sits between each
 * sub group view and the outer delegates, so ASI edits are recorded in asiGroupList before they
 * are passed on.
 */
public class AsiAsitView extends LinearLayout implements ASIValueChangeDelegate, ASITValueChangeDelegate {
  public static final String KEY_INSPECTION_ID = "InspectionId";

  private List<ASIGroupModel> asiGroupList;
  private List<ASITGroupModel> asitGroupList;

  private boolean isReadOnly;
  private boolean isRequired = false;

  private ASIValueChangeDelegate asiValueChangeDelegate;
  private ASITValueChangeDelegate asitValueChangeDelegate;

  // container layout for the ASI sub group views
  private LinearLayout asiContainerLayout;

  // container layout for the ASIT sub group views
  private LinearLayout asitContainerLayout;

  private Context context;

  public AsiAsitView(Context context) {
    super(context);
    this.context = context;
    createView(context);
  }

  public AsiAsitView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    createView(context);
  }

  public AsiAsitView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    createView(context);
  }

  public AsiAsitView(Context context, List<ASIFieldModel> asiFieldList,
                     List<ASIFieldValueModel> asiValuesList, List<ASIFieldModel> rowFieldList,
                     List<ASITFieldValueModel> rowValuesList) {
    this(context);
    this.context = context;
    createView(context);
    // Runs after the layout exists, because bindView writes into both containers.
    initWithData(asiFieldList, asiValuesList, rowFieldList, rowValuesList);
  }

  /**
   * Load the layout and findView
   * 
   * @param context
   */
  protected void createView(Context context) {
    setOrientation(VERTICAL);
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with this as the parent attaches the layout here, so root is this view and the two
    // container ids must exist in asi_asit.
    View root = inflater.inflate(R.layout.asi_asit, this);

    asiContainerLayout = (LinearLayout) root.findViewById(R.id.lin_asi_container);
    asitContainerLayout = (LinearLayout) root.findViewById(R.id.lin_asit_container);
  }

  /**
   * Initial ASI-ASIT layout
   * 
   * @param asiFieldList
   * @param asiValuesList
   * @param rowFieldList
   * @param rowValuesList
   */
  public void initWithData(List<ASIFieldModel> asiFieldList,
                           List<ASIFieldValueModel> asiValuesList,
                           List<ASIFieldModel> rowFieldList,
                           List<ASITFieldValueModel> rowValuesList) {
    // Clearing first keeps old groups from surviving when the new field list is null or empty,
    // since grouping then leaves the lists untouched and that section stays hidden.
    if (asiGroupList != null) {
      asiGroupList.clear();
    }

    if (asitGroupList != null) {
      asitGroupList.clear();
    }

    groupASI(asiFieldList, asiValuesList);
    groupASIT(rowFieldList, rowValuesList);
    bindView();
  }

  /**
   * Group the asi fields into sub groups and attach their values
   * 
   * @param asiFieldList
   * @param asiValuesList
   */
  private void groupASI(List<ASIFieldModel> asiFieldList, List<ASIFieldValueModel> asiValuesList) {
    // With no fields, nothing is grouped, and values alone are ignored. Values are attached only
    // when both lists are non-empty.
    if (asiFieldList != null && asiFieldList.size() > 0) {
      asiGroupList = ASIASITDataHelper.getAsiSubGroupFields(asiFieldList);
      if (asiValuesList != null && asiValuesList.size() > 0) {
        asiGroupList = ASIASITDataHelper.getAsiSubGroupValues(asiGroupList, asiValuesList);
      }
    }
  }

  /**
   * Group the asit row fields into sub groups and attach the rows whose group matches
   * 
   * @param rowFieldList
   * @param rowValuesList
   */
  private void groupASIT(List<ASIFieldModel> rowFieldList, List<ASITFieldValueModel> rowValuesList) {
    if (rowFieldList != null && rowFieldList.size() > 0) {
      asitGroupList = ASIASITDataHelper.getAsitRowFields(rowFieldList);
      if (rowValuesList != null && rowValuesList.size() > 0) {
        for (int i = 0; i < asitGroupList.size(); i++) {
          List<ASITFieldValueModel> groupValueList = new ArrayList<ASITFieldValueModel>();
          // The group name comes from the first field of each sub group, so every sub group
          // returned by the helper must have at least one field. Rows are matched
          // case-insensitively, so rows tagged "A" or "a" both join a sub group whose first field
          // has group "A".
          String groupName = asitGroupList.get(i).getAsitSubGroupFields().get(0).getGroup();
          for (ASITFieldValueModel valueModel : rowValuesList) {
            if (valueModel.getGroup().equalsIgnoreCase(groupName)) {
              groupValueList.add(valueModel);
            }
          }
          if (groupValueList.size() > 0) {
            // Rows are appended, so this relies on the list having been cleared first to avoid
            // doubled rows.
            asitGroupList.get(i).getAsitSubGroupValues()
                .addAll(ASIASITDataHelper.getAsitSubGroupValues(groupValueList));
          }
        }
      }
    }
  }

  /**
   * check the asi fields whether validate or not.
   * 
   * @return the flag of all fields is validated or not
   */
  public boolean isAbleToBack() {
    boolean flag = true;
    if (asiGroupList != null) {
      for (ASIGroupModel asiGroupModel : asiGroupList) {
        List<ASIFieldModel> fieldList = asiGroupModel.getAsiSubGroupFields();
        for (ASIFieldModel fieldModel : fieldList) {
          // Only fields flagged "Y" (any case) are checked. The scan stops at the first one
          // without a non-empty value.
          if (fieldModel.getIsRequired().equalsIgnoreCase("Y")) {
            if (!findRequiredValue(fieldModel.getFieldName(), asiGroupModel
                .getAsiSubGroupValues())) {
              // isRequired only reaches the sub group views when they are rebuilt by bindView, so
              // screens built before this call keep their previous required state.
              isRequired = true;
              flag = false;
              return flag;
            }
          }
        }
      }
    }
    if (flag) {
      isRequired = false;
    }
    return flag;
  }

  /**
   * check the value is null or not.
   * 
   * @param fieldName
   * @param valueList
   * @return the flag of value is not null or exist in valueList.
   */
  private boolean findRequiredValue(String fieldName, List<ASIFieldValueModel> valueList) {
    boolean flag = false;
    for (ASIFieldValueModel valueModel : valueList) {
      // Names match case-insensitively. A field counts as filled if any matching entry has a
      // non-empty value, so an empty duplicate does not hide a filled one.
      if (valueModel.getFieldName().equalsIgnoreCase(fieldName)) {
        if (valueModel.getFieldValue() != null && valueModel.getFieldValue().length() > 0) {
          flag = true;
          break;
        }
      }
    }
    return flag;
  }

  /**
   * Refresh the asit values list
   * 
   * @param rowFields
   *          [the list of asit fields]
   * @param rowValues
   *          [the list of asit values]
   */
  public void refreshAsitRowValuesList(List<ASIFieldModel> rowFields,
                                       List<ASITFieldValueModel> rowValues) {
    if (asitGroupList != null) {
      asitGroupList.clear();
    }

    // Only the ASIT groups are regrouped, but bindView also rebuilds the ASI views from
    // asiGroupList, so ASI edits already recorded there are kept.
    groupASIT(rowFields, rowValues);
    bindView();
  }

  public boolean isReadOnly() {
    return isReadOnly;
  }

  public void setReadOnly(boolean isReadOnly) {
    // The flag is read only when sub group views are built, so it must be set before initWithData
    // or refreshAsitRowValuesList to take effect.
    this.isReadOnly = isReadOnly;
  }

  /**
   * Get asi fields values
   * 
   * @return the list of asi values
   */
  public List<ASIFieldValueModel> getAsiFieldValueList() {
    // The list is new, but it holds the same value objects kept in the groups, in group order and
    // then value order.
    List<ASIFieldValueModel> fieldValueList = new ArrayList<ASIFieldValueModel>();
    if (asiGroupList != null && asiGroupList.size() > 0) {
      for (ASIGroupModel subGroupModel : asiGroupList) {
        if (subGroupModel.getAsiSubGroupValues() != null
            && subGroupModel.getAsiSubGroupValues().size() > 0) {
          for (ASIFieldValueModel valueModel : subGroupModel.getAsiSubGroupValues()) {
            fieldValueList.add(valueModel);
          }
        }
      }
    }
    return fieldValueList;
  }

  /**
   * get asit fields values.
   * 
   * @return the list of asit values
   */
  public List<ASITFieldValueModel> getAsitRowValueList() {
    List<ASITFieldValueModel> rowFieldValueList = new ArrayList<ASITFieldValueModel>();

    if (asitGroupList != null && asitGroupList.size() > 0) {
      for (ASITGroupModel subGroupModel : asitGroupList) {
        if (subGroupModel.getAsitSubGroupValues() != null
            && subGroupModel.getAsitSubGroupValues().size() > 0) {
          for (List<ASITFieldValueModel> tempValueList : subGroupModel.getAsitSubGroupValues()) {
            if (tempValueList != null && tempValueList.size() > 0) {
              for (ASITFieldValueModel tempValueModel : tempValueList) {
                rowFieldValueList.add(tempValueModel);
              }
            }
          }
        }
      }
    }
    return rowFieldValueList;
  }

  /*
   * Setter for ASIValueChangeDelegate.
   */
  public void setAsiValueChangeDelegate(ASIValueChangeDelegate asiValueChangeDelegate) {
    this.asiValueChangeDelegate = asiValueChangeDelegate;
  }

  /*
   * Setter for ASITValueChangeDelegate.
   */
  public void setAsitRowChangeDelegate(ASITValueChangeDelegate asitRowChangeDelegate) {
    this.asitValueChangeDelegate = asitRowChangeDelegate;
  }

  @Override
  public void didValueChange(ASIFieldModel fieldModel, Object value) {
    // The local copy is updated whether or not an outer delegate is set. It is updated before the
    // delegate is called, so the delegate can read the new value through getAsiFieldValueList.
    if (asiGroupList != null) {
      markValueChange(value);
    }
    if (asiValueChangeDelegate != null) {
      asiValueChangeDelegate.didValueChange(fieldModel, value);
    }
  }

  @Override
  public void didASITRowChange(List<ASITFieldValueModel> rowValueList, ActionType action) {
    if (asitValueChangeDelegate != null) {
      asitValueChangeDelegate.didASITRowChange(rowValueList, action);
    }
  }

  /**
   * Save value for current detail changed
   * 
   * @param value
   *          [Object]
   */
  private void markValueChange(Object value) {
    // Any other value type is passed on but not stored here.
    if (value instanceof ASIFieldValueModel) {
      ASIFieldValueModel newFieldValue = (ASIFieldValueModel) value;
      // check if the field already exists
      boolean isMatch = false;
      // Only the first sub group holding a value with the same field name (any case) is updated,
      // and only its first matching entry.
      for (ASIGroupModel subGroupModel : asiGroupList) {
        for (ASIFieldValueModel fieldValueModel : subGroupModel.getAsiSubGroupValues()) {
          if (fieldValueModel.getFieldName().equalsIgnoreCase(newFieldValue.getFieldName())) {
            isMatch = true;
            break;
          }
        }
        if (isMatch) {
          // field already exist, now update the field value
          for (ASIFieldValueModel fieldValueModel : subGroupModel.getAsiSubGroupValues()) {
            if (fieldValueModel.getFieldName().equalsIgnoreCase(newFieldValue.getFieldName())) {
              fieldValueModel.setFieldValue(newFieldValue.getFieldValue());
              break;
            }
          }
          break;
        }
      }

      // if the filed not exist, add new field value for specific sub group
      if (!isMatch) {
        // A new value joins the first sub group whose fields include one with the same name (any
        // case). If no sub group has such a field, the value is not stored.
        for (ASIGroupModel subGroupModel : asiGroupList) {
          for (ASIFieldModel subGroupField : subGroupModel.getAsiSubGroupFields()) {
            if (subGroupField.getFieldName().equalsIgnoreCase(newFieldValue.getFieldName())) {
              subGroupModel.getAsiSubGroupValues().add(newFieldValue);
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Number of asi sub groups
   */
  private int getAsiSubGroupViewCount() {
    int count = 0;
    if (asiGroupList != null) {
      count = asiGroupList.size();
    }
    return count;
  }

  /**
   * Number of asit sub groups
   */
  private int getAsitSubGroupViewCount() {
    int count = 0;
    if (asitGroupList != null) {
      count = asitGroupList.size();
    }
    return count;
  }

  /**
   * load each sub group for ASI
   */
  private void bindAsiSubGroupView() {
    if (asiGroupList != null && asiGroupList.size() > 0) {
      for (int i = 0; i < asiGroupList.size(); i++) {
        List<ASIFieldModel> fieldList = asiGroupList.get(i).getAsiSubGroupFields();
        List<ASIFieldValueModel> valueList = asiGroupList.get(i).getAsiSubGroupValues();
        ASISubGroupView subGroupView = new ASISubGroupView(context);
        subGroupView.setReadOnly(isReadOnly);
        subGroupView.setAsiValueChangeDelegate(AsiAsitView.this);
        subGroupView.initWithData(fieldList, valueList, isRequired);
        asiContainerLayout.addView(subGroupView);
      }
    }
  }

  /**
   * load each sub group for ASIT
   */
  private void bindAsitSubGroupView() {
    if (asitGroupList != null && asitGroupList.size() > 0) {
      for (int i = 0; i < asitGroupList.size(); i++) {
        List<ASIFieldModel> fieldList = asitGroupList.get(i).getAsitSubGroupFields();
        List<List<ASITFieldValueModel>> tempValuesList = asitGroupList.get(i).getAsitSubGroupValues();
        ASITSubGroupView subGroupView = new ASITSubGroupView(context);
        subGroupView.setReadOnly(isReadOnly);
        // This view is registered for both kinds of change, so edits inside table rows also pass
        // through markValueChange and the outer delegates.
        subGroupView.setAsiValueChangeDelegate(AsiAsitView.this);
        subGroupView.setAsitRowChangeDelegate(AsiAsitView.this);
        subGroupView.initWithData(fieldList, tempValuesList, isRequired);
        asitContainerLayout.addView(subGroupView);
      }

    }
  }

  /**
   * Bind ASI and ASIT view
   */
  private void bindView() {
    // Counts are taken before the containers are cleared.
    int asiSubGroupViewCount = getAsiSubGroupViewCount();
    int asitSubGroupViewCount = getAsitSubGroupViewCount();

    // clear all asi/asit sub group views before loading
    asiContainerLayout.setVisibility(View.GONE);
    asitContainerLayout.setVisibility(View.GONE);

    asiContainerLayout.removeAllViews();
    if (asiSubGroupViewCount > 0) {
      asiContainerLayout.setVisibility(View.VISIBLE);
      bindAsiSubGroupView();
    }

    asitContainerLayout.removeAllViews();
    if (asitSubGroupViewCount > 0) {
      asitContainerLayout.setVisibility(View.VISIBLE);
      bindAsitSubGroupView();
    }

  }

}

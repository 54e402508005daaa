/*
 * Holds the entered values for one row of a guide sheet group/subgroup table, identified by
 * checklist, checklist item, group, subgroup and row index. The row's field values are kept as a
 * list of GuideSheetASITValueFieldModel. It maps to the GuideSheetASITValueGroupModel table and
 * only stores data.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.List;

@Table(name = "GuideSheetASITValueGroupModel")
public class GuideSheetASITValueGroupModel extends AMBaseModel {
    @Column(name = "ChecklistId")
    private String checklistId;
    @Column(name = "ChecklistItemId")
    private String checklistItemId;
    /**
     * Stored in the Mgroup column, which is the same column name the metadata group model uses.
     */
    @Column(name = "Mgroup")
    private String group;
    @Column(name = "Group_subgroup")
    private String group_subgroup;
    /**
     * The row index is a String, not a number, so comparing two indexes with String.compareTo puts
     * "10" before "2".
     */
    @Column(name = "Group_subgroup_rowIndex")
    private String group_subgroup_rowIndex;
    /**
     * The list reference is stored and returned as is, and is null when no row fields were set.
     */
    @Column(name = "Group_subgroup_rowIndex_fields")
    private List<GuideSheetASITValueFieldModel> group_subgroup_rowIndex_fields;

    public String getChecklistId() {
        return checklistId;
    }

    public void setChecklistId(String checklistId) {
        this.checklistId = checklistId;
    }

    public String getChecklistItemId() {
        return checklistItemId;
    }

    public void setChecklistItemId(String checklistItemId) {
        this.checklistItemId = checklistItemId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroup_subgroup() {
        return group_subgroup;
    }

    public void setGroup_subgroup(String group_subgroup) {
        this.group_subgroup = group_subgroup;
    }

    public String getGroup_subgroup_rowIndex() {
        return group_subgroup_rowIndex;
    }

    public void setGroup_subgroup_rowIndex(String group_subgroup_rowIndex) {
        this.group_subgroup_rowIndex = group_subgroup_rowIndex;
    }

    public List<GuideSheetASITValueFieldModel> getGroup_subgroup_rowIndex_fields() {
        return group_subgroup_rowIndex_fields;
    }

    public void setGroup_subgroup_rowIndex_fields(
            List<GuideSheetASITValueFieldModel> group_subgroup_rowIndex_fields) {
        this.group_subgroup_rowIndex_fields = group_subgroup_rowIndex_fields;
    }
}

/*
 * Holds field metadata for one group/subgroup of a guide sheet checklist item, with the fields
 * themselves kept as a list of GuideSheetASITMetaFieldModel. It maps to the
 * GuideSheetASITMetaGroupModel table and does not implement Serializable itself.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.List;

@Table(name = "GuideSheetASITMetaGroupModel")
public class GuideSheetASITMetaGroupModel extends AMBaseModel {
    /**
     * The field name and the column name differ here. checklistId is stored in the entityId
     * column, while the value group model keeps the same data under ChecklistId.
     */
    @Column(name = "entityId")
    private String checklistId;
    @Column(name = "ChecklistItemId")
    private String checklistItemId;
    @Column(name = "Mgroup")
    private String group;
    @Column(name = "Group_subgroup")
    private String group_subgroup;
    /**
     * The getter returns this same list reference, so changes made through it alter the model.
     */
    @Column(name = "Group_subgroup_fields")
    private List<GuideSheetASITMetaFieldModel> group_subgroup_fields;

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

    public List<GuideSheetASITMetaFieldModel> getGroup_subgroup_fields() {
        return group_subgroup_fields;
    }

    public void setGroup_subgroup_fields(List<GuideSheetASITMetaFieldModel> group_subgroup_fields) {
        this.group_subgroup_fields = group_subgroup_fields;
    }
}

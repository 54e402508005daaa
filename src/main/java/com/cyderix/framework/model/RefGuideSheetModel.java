/*
 * Stored checklist header with three string columns and an item list held as a related column with
 * cascading foreign-key actions. The accessors only hold references, with no copy or null check.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.util.List;

/**
 * A checklist definition from /v4/settings/inspections/checklists: id, text, the group it belongs to
 * and its items.
 */
@Table(name = "RefGuideSheetModel")
public class RefGuideSheetModel extends AMBaseModel {
    @Column(name = "Id")
    private String id;

    /**
     * Column names differ from field names here (Mtext, Mgroup), so SQL where clauses must use the
     * column names.
     */
    @Column(name = "Mtext")
    private String text;

    @Column(name = "Mgroup")
    private String group;

    /**
     * Null until set, and getItems returns the same list object that was set, so changes to that
     * list show in this model.
     */
    @Column(name = "Items", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<RefGuideSheetItemModel> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<RefGuideSheetItemModel> getItems() {
        return items;
    }

    public void setItems(List<RefGuideSheetItemModel> items) {
        this.items = items;
    }
}

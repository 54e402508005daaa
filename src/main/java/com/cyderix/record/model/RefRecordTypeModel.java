/*
 * Describes one record type as a flat bean: its category, type, subType and group strings, a
 * module, an id, a value key, display text and Boolean permission flags. It extends AMBaseModel
 * and implements Serializable, and through AMi18Nable it exposes text as its display string and
 * value as its key.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.model.AMi18Nable;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

/**
 * The Java fields group, text and type map to the columns Mgroup, Mtext and Mtype, so anything
 * that queries by column name must use those names, not the field names.
 */
@Table(name = "RefRecordTypeModel")
public class RefRecordTypeModel extends AMBaseModel implements AMi18Nable, Serializable {

    @Column(name = "Category")
    private String category;
    @Column(name = "Value")
    private String value;
    /**
     * The five permission flags are boxed Booleans, so null (unset) is distinct from false, and
     * unboxing a null flag throws.
     */
    @Column(name = "Createable")
    private Boolean createable;
    @Column(name = "Mgroup")
    private String group;
    @Column(name = "Searchable")
    private Boolean searchable;
    @Column(name = "Mtext")
    private String text;
    @Column(name = "Readable")
    private Boolean readable;
    @Column(name = "Module")
    private String module;
    @Column(name = "Updatable")
    private Boolean updatable;
    @Column(name = "SubType")
    private String subType;
    @Column(name = "Deletable")
    private Boolean deletable;
    @Column(name = "Mtype")
    private String type;
    @Column(name = "Id")
    private String id;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getCreateable() {
        return createable;
    }

    public void setCreateable(Boolean createable) {
        this.createable = createable;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getReadable() {
        return readable;
    }

    public void setReadable(Boolean readable) {
        this.readable = readable;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Boolean getUpdatable() {
        return updatable;
    }

    public void setUpdatable(Boolean updatable) {
        this.updatable = updatable;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public Boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns text, or null when it is unset. The display string and the key come from different
     * fields, so setting one leaves the other as it was.
     */
    @Override
    public String toDisplay() {
        return this.text;
    }

    /**
     * Returns value as the key, or null if it is unset. Two types with equal value strings yield
     * the same key even when their text differs.
     */
    @Override
    public String toKey() {
        return this.value;
    }
}

/*
 * Holds one related-record row as plain string fields and exposes each through a getter and setter
 * pair. The class carries a @Table name and each field a @Column name, so instances can be handed
 * to the table and column handling that comes with AMBaseModel and the annotation package. It
 * implements Serializable, and every field is a String. No accessor checks, trims or converts its
 * value, and no field depends on another.
 */
package com.cyderix.record.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "RelatedRecordModel")
public class RelatedRecordModel extends AMBaseModel implements Serializable {

    @Column(name = "Id")
    private String id;

    @Column(name = "Relationship")
    private String relationship;

    @Column(name = "RecordId")
    private String recordId;

    @Column(name = "CustomId")
    private String customId;

    /**
     * The column and the field are spelled ServiceProveCode and serviceProveCode, and the getter
     * and setter use that same spelling, so callers must use it too.
     */
    @Column(name = "ServiceProveCode")
    private String serviceProveCode;

    /**
     * Seven fields share the Type_ prefix in both their field and column names, from type_category
     * to type_id. Each is a String that is set on its own, and nothing here makes the seven agree
     * with each other.
     */
    @Column(name = "Type_category")
    private String type_category;

    @Column(name = "Type_module")
    private String type_module;

    @Column(name = "Type_subType")
    private String type_subType;

    @Column(name = "Type_value")
    private String type_value;

    @Column(name = "Type_text")
    private String type_text;

    @Column(name = "Type_group")
    private String type_group;

    @Column(name = "Type_type")
    private String type_type;

    @Column(name = "Type_id")
    private String type_id;

    /**
     * In this model trackingId is a String, so it is stored as given, without any numeric parsing.
     */
    @Column(name = "TrackingId")
    private String trackingId;

    public String getId() {
        return id;
    }

    /**
     * Each setter stores its argument unchanged, null included, and the matching getter hands back
     * that same value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getServiceProveCode() {
        return serviceProveCode;
    }

    public void setServiceProveCode(String serviceProveCode) {
        this.serviceProveCode = serviceProveCode;
    }

    public String getType_category() {
        return type_category;
    }

    public void setType_category(String type_category) {
        this.type_category = type_category;
    }

    public String getType_module() {
        return type_module;
    }

    public void setType_module(String type_module) {
        this.type_module = type_module;
    }

    public String getType_subType() {
        return type_subType;
    }

    public void setType_subType(String type_subType) {
        this.type_subType = type_subType;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getType_group() {
        return type_group;
    }

    public void setType_group(String type_group) {
        this.type_group = type_group;
    }

    public String getType_type() {
        return type_type;
    }

    public void setType_type(String type_type) {
        this.type_type = type_type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
}

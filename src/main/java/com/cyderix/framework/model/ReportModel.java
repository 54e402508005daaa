/*
 * Stored, serializable report definition with five string columns and a list of parameter models
 * declared as a related column with cascading foreign-key actions. The accessors only hold
 * references, so the parameter list returned is the one that was set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * A report definition from /v4/settings/reports/definitions: id, name, module, category, output
 * format and parameters.
 */
@Table(name = "ReportModel")
public class ReportModel extends AMBaseModel implements Serializable {
    @Column(name = "Id")
    private String id;

    @Column(name = "Name")
    private String name;

    /**
     * Module and category are plain strings with no link to other tables.
     */
    @Column(name = "Module")
    private String module;

    @Column(name = "Category")
    private String category;

    /**
     * Format is free text, and nothing here restricts it to known output formats.
     */
    @Column(name = "Format")
    private String format;

    /**
     * Null until set. An empty list and a null list are different states, so code reading the
     * parameters must handle both.
     */
    @Column(name = "Parameters", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<ReportParameterModel> parameters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public List<ReportParameterModel> getParameters() {
        return parameters;
    }

    public void setParameters(List<ReportParameterModel> parameters) {
        this.parameters = parameters;
    }
}

/*
 * A stored document category that keeps a single text value in its own column, mapped through the
 * ORM's table and column annotations.
 */
package com.cyderix.document.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * A document category from /v4/settings/documents/categories.
 */
@Table(name = "DocumentTypeModel")
public class DocumentTypeModel extends AMBaseModel {
    @Column(name = "Value")
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

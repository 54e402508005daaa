/*
 * A serializable persisted record mapped to table ASIDrillDownModel, holding a list of
 * ASIDrillDownChildModel and a nullable Boolean IsRoot flag.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "ASIDrillDownModel")
public class ASIDrillDownModel extends AMBaseModel implements Serializable {
    /**
     * The child list is declared as a column requesting CASCADE on both update and delete; the
     * setter stores the caller's list itself.
     */
    @Column(name = "Children", onUpdate = Column.ForeignKeyAction.CASCADE, onDelete = Column.ForeignKeyAction.CASCADE)
    private List<ASIDrillDownChildModel> children;
    @Column(name = "IsRoot")
    private Boolean isRoot;

    public List<ASIDrillDownChildModel> getChildren() {
        return children;
    }

    public void setChildren(List<ASIDrillDownChildModel> children) {
        this.children = children;
    }

    public Boolean getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(Boolean isRoot) {
        this.isRoot = isRoot;
    }
}

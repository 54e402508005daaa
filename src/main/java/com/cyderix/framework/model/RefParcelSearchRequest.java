/*
 * Wraps a single RefParcelFilter as a parcel search request stored in its own table. The filter is
 * null until setFilter is called.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "RefParcelSearchRequest")
public class RefParcelSearchRequest extends AMBaseModel implements Serializable {
    /**
     * Stored as a reference column with CASCADE set for both delete and update.
     */
    @Column(name = "Filter", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private RefParcelFilter filter;

    public RefParcelFilter getFilter() {
        return filter;
    }

    public void setFilter(RefParcelFilter filter) {
        this.filter = filter;
    }

}

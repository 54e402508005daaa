package com.cyderix.framework.persistence;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

/**
 * Records that a page of a request was fetched and stored, so the same request can be answered
 * from the database: the path, the query without paging, the method, the page's offset and limit,
 * and whether the server had more.
 */
@Table(name = "AMRequestLog")
public class AMRequestLog extends AMBaseModel {

    @Column(name = "path")
    private String path;

    @Column(name = "query")
    private String query;

    @Column(name = "method")
    private String method;

    @Column(name = "offset")
    private Integer offset;

    @Column(name = "limit")
    private Integer limit;

    @Column(name = "hasMore")
    private Boolean hasMore = false;

    public void setPath(String path) {
        this.path = path;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public boolean isHasMore() {
        return hasMore != null && hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}

package com.cyderix.framework.model;

/**
 * The "page" node of a paged reply, e.g. {"offset": 0, "limit": 20, "hasMore": true}. Only
 * hasMore is read.
 */
public class V3Page {

    private Boolean hasMore;

    /**
     * Null when the reply did not say.
     */
    public Boolean getHasMore() {
        return hasMore;
    }
}

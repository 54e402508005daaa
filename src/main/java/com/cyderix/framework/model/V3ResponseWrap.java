/*
 * Wraps a typed result together with V3Page paging data, keeping the result in its own field and
 * deriving hasMore from the page.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.persistence.AMResponseWrap;

public class V3ResponseWrap<T> extends AMResponseWrap<T>{

    private V3Page page;
    private T result;

    public V3Page getPage() {
        return page;
    }

    public void setPage(V3Page page) {
        this.page = page;
    }

    @Override
    public void setResult(T value) {
        this.result = value;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public boolean hasMore() {
        // A null page or a null hasMore yields false, so a response without paging data reads as
        // the last page.
        if(page != null && page.getHasMore() != null) {
            return page.getHasMore().booleanValue();
        }

        return false;
    }
}

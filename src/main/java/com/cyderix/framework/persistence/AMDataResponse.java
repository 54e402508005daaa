/*
 * Carries one page of results with the request and strategy that produced it, so the next page can
 * be requested; hasMore stays false until set.
 */
package com.cyderix.framework.persistence;

import java.util.List;

@SuppressWarnings("rawtypes")
public class AMDataResponse<T> {

    private boolean mHasMore;

    private List<T> mResult;

    private AMClientRequest mHttpRequest;

    private AMStrategy mStrategy;

    public AMDataResponse(AMClientRequest _httpRequest, AMStrategy _strategy) {
        this.mHttpRequest = _httpRequest;
        this.mStrategy = _strategy;
    }

    public boolean getHasMore() {
        return mHasMore;
    }

    public AMClientRequest getHttpRequest() {
        return mHttpRequest;
    }

    public List<T> getAllResult() {
        return mResult;
    }

    /**
     * Returns the first item, or null when the list is null or empty.
     */
    public T getResult() {
        return mResult != null && mResult.size() > 0 ? mResult.get(0) : null;
    }

    public AMStrategy getstrategy() {
        return mStrategy;
    }

    public void setHasMore(boolean _hasMore) {
        this.mHasMore = _hasMore;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    protected void setResult(List<T> _result) {
        this.mResult = _result;
    }

}

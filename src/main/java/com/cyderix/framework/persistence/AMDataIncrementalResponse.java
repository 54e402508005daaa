/*
 * Turns one paged AMDataResponse into a growing list that callers read by position and extend.
 * loadMoreItems reuses the latest response's request and strategy and asks the persistence layer
 * for the page starting at the current count. It appends that page and keeps the newest response,
 * which is what hasMoreItems consults.
 */
package com.cyderix.framework.persistence;

import com.cyderix.framework.AMBaseModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class AMDataIncrementalResponse<T extends AMBaseModel> implements AMDataSource<T>, AMIncrementalLoading {

    private AMDataResponse<T> mDataResponse;
    private List<T> mResult;
    private AMMobilityPersistence amMobilityPersistence;

    public AMDataIncrementalResponse(AMDataResponse<T> _dataResponse, AMMobilityPersistence _amMobilityPersistence) {
        this.mDataResponse = _dataResponse;
        this.amMobilityPersistence = _amMobilityPersistence;
        // A separate list, so appended pages never change the first response's list; a null
        // initial result leaves it empty.
        mResult = new ArrayList<T>();
        if (_dataResponse.getAllResult() != null)
            mResult.addAll(_dataResponse.getAllResult());
    }

    @Override
    public int getCount() {
        return mResult.size();
    }

    @Override
    public T getItem(int position) {
        return mResult.get(position);
    }

    public List<T> getResult() {
        return mResult;
    }

    @Override
    public boolean hasMoreItems() {
        return mDataResponse.getHasMore();
    }

    /**
     * Synchronized so two callers cannot read the same count and fetch the same page. Example:
     * with 20 items and _size 10, offset 20 and limit 10 replace earlier values on both the URL
     * and the strategy, and the new total is returned.
     */
    @Override
    public synchronized int loadMoreItems(int _size) throws Exception {
        int startIndex = getCount();
        AMClientRequest httpRequest = mDataResponse.getHttpRequest();
        AMStrategy strategy = mDataResponse.getstrategy();

        httpRequest.addUrlParam("offset", startIndex, true);
        httpRequest.addUrlParam("limit", _size, true);
        strategy.setOffset(startIndex);
        strategy.setLimit(_size);

        if (strategy.getAmAccessStrategy() == AMStrategy.AMAccessStrategy.HttpDB)
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

        mDataResponse = amMobilityPersistence.processRequest(httpRequest, strategy);
        if (mDataResponse != null && mDataResponse.getAllResult() != null) {
            mResult.addAll(mDataResponse.getAllResult());
        }

        return mResult.size();
    }

}

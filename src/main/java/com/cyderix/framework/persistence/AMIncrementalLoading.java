/*
 * Contract for lists that check for more items and load another page.
 */
package com.cyderix.framework.persistence;

public interface AMIncrementalLoading {

    boolean hasMoreItems();

    int loadMoreItems(int _size) throws Exception;

}

package com.cyderix.framework.persistence;

/**
 * An interface defines getCount/getItem methods.
 *
 * @param <T> item type.
 */
public interface AMDataSource<T> {

    /**
     * getItem accepts positions from 0 to getCount() - 1.
     */
    public int getCount();

    public T getItem(int _position);
}

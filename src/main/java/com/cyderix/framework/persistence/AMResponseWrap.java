package com.cyderix.framework.persistence;

/**
 * Response envelope. getResult may hold a single model or a list of models.
 */
public abstract class AMResponseWrap<T> {

    /**
     * @return data that reserved in result
     */
    public abstract T getResult();

    public abstract void setResult(T result);

    /**
     * @return hasMore attribute
     */
    public abstract boolean hasMore();
}

package com.cyderix.framework.persistence;

import com.cyderix.framework.AMBaseModel;

import org.json.JSONException;

/**
 * Converts between response strings and model objects.
 *
 */
public interface AMAPIModelConvertor {

    /**
     * Convert a response string into a response wrapper.
     * @param response response string
     * @param type model type
     * @param ure response wrapper type
     * @return the response wrapper
     * @throws JSONException
     */
    public <T extends AMBaseModel, U extends AMResponseWrap<?>> U deserializeObject(String response, Class<T> type, final Class<U> ure) throws JSONException;

    /**
     * Opposite direction of deserializeObject: turns an object into a response string.
     */
    public String serializeObject(Object res);
}

package com.cyderix.mobile.util;

import java.util.Date;

/**
 * Receives the outcome of a date-time selection: the chosen value, a validity check, and clear.
 */
public interface OnSelectedDateTimeDoneListener {
    void onSelected(Date date);

    /**
     *
     * @param selectedDate selectedDate
     * @return true valid, otherwise false invalid
     */
    boolean isValidation(Date selectedDate);

    /**
     * user click clear button
     */
    void onClear();
}

/*
 * Declares two string methods for implementers: one returning a key form, one a display form.
 */
package com.cyderix.framework.model;

public interface AMi18Nable {

    public abstract String toKey();

    public abstract String toDisplay();
}

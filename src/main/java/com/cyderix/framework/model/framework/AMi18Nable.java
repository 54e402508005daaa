/*
 * Contract for values that give both a display text and a key.
 */
package com.cyderix.framework.model.framework;

public interface AMi18Nable {

    public String toDisplay();

    public String toKey();

}

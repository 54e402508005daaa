/*
 * Adds two java.util.logging levels: ERROR at 950, between WARNING and SEVERE, and DEBUG at 850,
 * between INFO and WARNING.
 */
package com.cyderix.framework.log;

import java.util.logging.Level;

/**
 * Provides AMLogger's level.
 *
 */
class AMLevel extends Level {

    private static final long serialVersionUID = 1L;
    public static Level ERROR = new AMLevel("ERROR", 950);
    public static Level DEBUG = new AMLevel("DEBUG", 850);

    protected AMLevel(String name, int value) {
        super(name, value);
    }

}

package com.cyderix.mobile;

/**
 * The login dialog handed to AMLoginViewDelegate.
 */
public class AMLoginView {
}

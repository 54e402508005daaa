package com.cyderix.mobile;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Settings of the SDK: the debug switch and the strings it shows.
 */
public class AMSetting {

    /**
     * When set, requests and replies are logged. Set through CyderixMobile.setDebug.
     */
    public static boolean DebugMode = false;

    private static ResourceBundle stringResourceBundle;

    /**
     * The SDK's strings, keyed by name (Error_Require_Internet_Permission, Button_OK).
     *
     * @return the string bundle
     */
    public static synchronized ResourceBundle getStringResourceBundle() {
        if (stringResourceBundle == null) {
            stringResourceBundle = new ListResourceBundle() {
                @Override
                protected Object[][] getContents() {
                    return new Object[][] {
                            { "Error_Require_Internet_Permission",
                                    "This app needs the Internet permission to sign in." },
                            { "Button_OK", "OK" } };
                }
            };
        }
        return stringResourceBundle;
    }
}

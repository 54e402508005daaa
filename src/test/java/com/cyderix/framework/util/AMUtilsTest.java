package com.cyderix.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMUtilsTest {

    /**
     * The sign-in sends the password's MD5 as lower-case hex.
     */
    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", AMUtils.getMD5("password"));
    }
}

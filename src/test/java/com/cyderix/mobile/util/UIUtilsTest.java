package com.cyderix.mobile.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

    /**
     * Phones and tablets get different screens: a tablet is a device whose smallest width is at
     * least 600 dp.
     */
    @Test
    public void isTabletFromSmallestScreenWidth() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        assertFalse(UIUtils.isTablet(RuntimeEnvironment.getApplication()));

        RuntimeEnvironment.setQualifiers("sw600dp-w600dp-h960dp");
        assertTrue(UIUtils.isTablet(RuntimeEnvironment.getApplication()));
    }
}

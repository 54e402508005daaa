package com.cyderix.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Result comments are sent as one text of "Date: ...\r\n<text>" entries, and the comments
     * screen splits such a text back into one comment per entry.
     */
    @Test
    public void combinedCommentsSplitBackIntoTheirEntries() {
        String combined = Utils.combineComments("", "05/01/2025", "Roof ok");
        combined = Utils.combineComments(combined, "06/01/2025", "Passed");

        assertEquals("Date: 05/01/2025\r\nRoof ok\r\nDate: 06/01/2025\r\nPassed", combined);
        assertArrayEquals(new String[]{"Date: 05/01/2025\r\nRoof ok", "Date: 06/01/2025\r\nPassed"},
                Utils.splitComment(combined));
    }
}

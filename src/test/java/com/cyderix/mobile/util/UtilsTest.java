package com.cyderix.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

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

    /** Two dates on the same day of month in different months are different dates. */
    @Test
    public void theSameDayOfAnotherMonthIsNotTheSameDate() {
        assertFalse(DateUtil.isSameDate(new GregorianCalendar(2025, 0, 5).getTime(),
                new GregorianCalendar(2025, 1, 5).getTime()));
    }
}

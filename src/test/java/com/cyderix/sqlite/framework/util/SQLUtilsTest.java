/*
 * Checks joinIn: it splits on a regex separator, trims values, doubles single quotes, quotes each
 * value and joins them with commas. Empty input yields an empty string.
 */
package com.cyderix.sqlite.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQLUtilsTest {

    @Test
    public void joinInTrimsQuotesAndEscapesEachValue() {
        assertEquals("'a','b''c','d'", SQLUtils.joinIn("a ,b'c, d", ","));
        // The separator is a regex, so a literal pipe must be escaped.
        assertEquals("'1','2'", SQLUtils.joinIn("1|2", "\\|"));
        assertEquals("", SQLUtils.joinIn("", ","));
        assertEquals("", SQLUtils.joinIn(new String[0]));
    }
}

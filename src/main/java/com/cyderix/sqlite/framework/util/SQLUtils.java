/*
 * Helpers that build quoted SQL string literals: single-quote escaping, and comma-separated quoted
 * lists for IN clauses.
 */
package com.cyderix.sqlite.framework.util;

import android.text.TextUtils;

public class SQLUtils {

    public static String escape(String keyWord) {
        // Doubles each single quote, so it's becomes it''s. A null keyWord throws
        // NullPointerException.
        return keyWord.replace("'", "''");
    }

    public static String joinIn(String values, String splitChar) {
        String s;
        if (TextUtils.isEmpty(values))
            s = "";
        else {
            // splitChar is treated as a regular expression by String.split, so characters such as
            // . or | need escaping. Trailing empty pieces are dropped.
            String[] splitVals = values.split(splitChar);
            s = joinIn(splitVals);
        }
        return s;
    }

    public static String joinIn(String[] values) {
        String s;
        if (values == null || values.length == 0)
            s = "";
        else {
            StringBuilder sb = new StringBuilder();
            int len = values.length;
            for (int i = 0; i < len; i++) {
                // Each value is trimmed, escaped and quoted, so {"a", " b'c"} gives 'a','b''c'. A
                // null element throws NullPointerException.
                sb.append(String.format("'%1$s',", escape(values[i].trim())));
            }
            // The array is non-empty here, so this always removes the one trailing comma.
            if (sb.length() > 0)
                sb.setLength(sb.length() - 1);
            s = sb.toString();
        }
        return s;
    }
}

package com.cyderix.framework;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Record Compatible Adapter adjust the record id between V3.X and V4.X
 */
public class RecordCompatibleAdapter {
    /**
     * Split the v4Id by "-", if the v4Id split by "-" is four, then will return the last three module
     * Else return the same v4Id
     * @param v4Id
     * @return
     */
    public static String convertToV3RecordId(String v4Id) {
        String v3Id = null;
        // Null or empty input returns null, not an empty string.
        if (TextUtils.isEmpty(v4Id))
            return v3Id;
        else v3Id = v4Id;
        List<String> idSplits = new ArrayList<String>(Arrays.asList(v4Id.split("-")));
        // Only an id with exactly four parts is trimmed. For example, "A-B-C-D" gives "B-C-D",
        // while "B-C-D" or "A-B-C-D-E" is returned unchanged.
        if (idSplits.size() == 4) {
            idSplits.remove(0);
            v3Id = TextUtils.join("-", idSplits);
        }
        return v3Id;
    }
}

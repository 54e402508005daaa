/*
 * Compares, by reflection, the int constants of each listed R class's nested kinds against the
 * same-named fields of the app's generated R. It fails on the first differing value, and at the
 * end if nothing was compared.
 */
package com.cyderix.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

/** The generated R and the checked-in R classes give the same id to each name they share. */
public class PinnedIdsTest {

    private static final String[] CHECKED_IN = {
            "com.cyderix.uibase.R", "com.cyderix.uimodel.R", "com.cyderix.uidocument.R",
            "com.cyderix.uiresource.R", "com.cyderix.framework.R", "com.cyderix.framework.authorization.R",
            "com.cyderix.mobile.actions.R", "com.cyderix.mobile.document.R", "com.cyderix.mobile.fee.R",
            "com.cyderix.mobile.inspection.R", "com.cyderix.mobile.record.R",
            "com.cyderix.mobile.timeaccounting.R", "com.esri.arcgis.android.R"};

    @Test
    public void sharedNamesHaveTheSameIds() throws Exception {
        int shared = 0;
        for (String name : CHECKED_IN) {
            // Each public nested class, such as id or string, is matched by simple name to
            // com.cyderix.inspector.R$<kind>; a kind the app lacks is skipped.
            for (Class<?> kind : Class.forName(name).getClasses()) {
                Class<?> generated;
                try {
                    generated = Class.forName("com.cyderix.inspector.R$" + kind.getSimpleName());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                for (Field field : kind.getFields()) {
                    // The int fields of styleable are positions within attribute arrays, not
                    // resource ids, so they are left out along with its int[] fields.
                    if (field.getType() != int.class || kind.getSimpleName().equals("styleable")) {
                        continue;
                    }
                    try {
                        Field twin = generated.getField(field.getName());
                        // The fields are static, so getInt takes null; the message names the exact
                        // constant that differs.
                        assertEquals(name + "." + kind.getSimpleName() + "." + field.getName(),
                                field.getInt(null), twin.getInt(null));
                        shared++;
                    } catch (NoSuchFieldException e) {
                        // a resource the app doesn't define yet
                    }
                }
            }
        }
        // Guards against a vacuous pass, where every kind or field lookup failed and no value was
        // checked.
        assertTrue("no shared name was compared", shared > 0);
    }
}

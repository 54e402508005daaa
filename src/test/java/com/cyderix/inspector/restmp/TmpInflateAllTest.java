package com.cyderix.inspector.restmp;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Temporary: inflates every layout and prints failures. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TmpInflateAllTest {
    @Test
    public void inflateAll() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LayoutInflater inf = a.getLayoutInflater();
        int ok = 0, bad = 0;
        for (Field f : com.cyderix.inspector.R.layout.class.getFields()) {
            try {
                inf.inflate(f.getInt(null), new FrameLayout(a), false);
                ok++;
            } catch (Throwable t) {
                bad++;
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                System.out.println("INFLATE-FAIL " + f.getName() + ": " + c + (c.getStackTrace().length > 0 ? " at " + c.getStackTrace()[0] + " / " + c.getStackTrace()[Math.min(3, c.getStackTrace().length - 1)] : ""));
            }
        }
        System.out.println("INFLATE ok=" + ok + " bad=" + bad);
    }
}

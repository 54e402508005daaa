package com.cyderix.inspector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cyderix.inspector.activity.WelcomeActivity;
import com.cyderix.mobile.CyderixMobile;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Plays the device's part for tests and the start command: the server stand-in, install-time
 * permissions, and starting each activity the app asks for as the system would.
 */
public final class AppHost {

    public final StubServer server;
    public Activity current;

    private AppHost(StubServer server) {
        this.server = server;
    }

    /** Starts the server stand-in on the given port (0: a free one) and points the app at it. */
    public static AppHost start(int port) throws Exception {
        AppHost host = new AppHost(StubServer.start(port));
        CyderixMobile.getInstance().amApisHost = host.server.getBaseUrl();
        CyderixMobile.getInstance().amAuthHost = host.server.getBaseUrl();
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        return host;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches WelcomeActivity, optionally with extras, and follows what it starts. */
    public Activity launch(Intent extras) throws Exception {
        Intent intent = new Intent(app(), WelcomeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        current = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        follow();
        return current;
    }

    /** Starts every activity asked for since the last call, the last one becoming current. */
    public Activity follow() throws Exception {
        Intent next;
        while ((next = Shadows.shadowOf(app()).getNextStartedActivity()) != null) {
            String name;
            if (next.getComponent() != null) {
                name = next.getComponent().getClassName();
            } else {
                ResolveInfo info = app().getPackageManager().resolveActivity(next, 0);
                name = info.activityInfo.name;
            }
            current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        return current;
    }

    /** Runs the main looper, following started activities, until the condition holds (30 s at most). */
    public void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current screen " + current + ", dialog: " + dialogText());
            }
            ShadowLooper.idleMainLooper();
            follow();
            Thread.sleep(20);
        }
    }

    /** The texts shown by the newest dialog, or "" when none is showing. */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /** Clicks the newest dialog's button that shows the given text. */
    public static void clickDialogButton(String text) {
        android.view.View button = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.Button && text.equalsIgnoreCase(((android.widget.Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    public void stop() {
        server.stop();
    }
}

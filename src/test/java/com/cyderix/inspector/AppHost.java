package com.cyderix.inspector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.framework.authorization.R;
import com.cyderix.inspector.activity.WelcomeActivity;
import com.cyderix.mobile.CyderixMobile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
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

    /** Launches the app and submits the sign-in screen's form with the given values; returns that screen. */
    public Activity signIn(String agency, String user, String password) throws Exception {
        Activity login = launch(null);
        ((EditText) login.findViewById(R.id.agency_text)).setText(agency);
        ((EditText) login.findViewById(R.id.usetname_text)).setText(user);
        ((EditText) login.findViewById(R.id.password_text)).setText(password);
        ((TextView) login.findViewById(R.id.environment_text)).setText("PROD");
        login.findViewById(R.id.signin).performClick();
        return login;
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

    /** Runs the main looper, following started activities, until the condition holds (120 s at most, for a cold JVM). */
    public void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 120000;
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

    /** Points the printer SDK stand-in's spool at a new folder of tmp and returns the folder. */
    public static File spool(TemporaryFolder tmp) throws IOException {
        File spool = tmp.newFolder("spool");
        System.setProperty("brother.spool.dir", spool.getPath());
        return spool;
    }

    /** Writes a two-page PDF into tmp, for the print screen. */
    public static File twoPagePdf(TemporaryFolder tmp) throws IOException {
        File pdf = tmp.newFile("report.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Pages /Kids [2 0 R 3 0 R] /Count 2 >> endobj\n"
                + "2 0 obj << /Type /Page /Parent 1 0 R >> endobj\n3 0 obj << /Type /Page /Parent 1 0 R >> endobj\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        return pdf;
    }

    public void stop() {
        settle();
        server.stop();
    }

    /**
     * Lets the screens' background tasks finish and their replies reach the main thread, so that
     * none outlives its test and runs into the next one.
     */
    public static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        try {
            while ((tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }
}

/*
 * Runs as a JUnit test only so that Robolectric builds the Android environment. start() does the
 * work in one pass, and dump() writes the view tree recursively, one line per view. The stub
 * server is started before any activity is built and is stopped in the finally block, so a failed
 * render or write still frees its port.
 */
package com.cyderix.inspector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.inspector.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The README's start command (not a test: `mvn test` doesn't run it). It plays the host: starts the
 * server stand-in on the port the app's setting names, lets Robolectric create the application,
 * launches WelcomeActivity and follows each activity it starts until one stays, then saves that
 * screen as target/start-screen.png and its view tree as target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        StubServer server = StubServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        try {
            // INTERNET is granted at install on a device
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Intent next;
            // getNextStartedActivity removes each intent it returns, so the loop builds every
            // activity started in turn, including those started by activities built inside it. It
            // stops when the queue is empty, leaving activity as the last one built.
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                // Idling runs the new activity's queued main-thread work, which may start the next
                // activity before the queue is checked again.
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            // Measures and lays out the whole window at exactly 480 x 800, the same size as the
            // bitmap, so the draw below has real sizes to render at.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // The class's NATIVE graphics mode is what makes this draw produce real pixels.
            root.draw(new Canvas(bitmap));
            File target = new File(System.getProperty("user.dir"), "target");
            target.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(target, "start-screen.png"))) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (PrintWriter out = new PrintWriter(new File(target, "start-screen.txt"), "UTF-8")) {
                // The first line names the activity that stayed; the tree follows, with the root
                // at no indent.
                out.println(activity.getClass().getName());
                dump(root, "", out);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Prints one line per view, indented two spaces per level: the class name, #id for a named id,
     * (hidden) when the view is not VISIBLE, then the quoted text for any TextView or subclass.
     * For example, a visible TextView with id title showing Hi, one level down, prints   TextView
     * #title "Hi".
     */
    private static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        try {
            // Only positive ids are looked up; View.NO_ID and other non-positive ids leave id
            // empty.
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time
        }
        String text = view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}

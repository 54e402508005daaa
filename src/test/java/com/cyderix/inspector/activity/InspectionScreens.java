package com.cyderix.inspector.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.authorization.AMAuthorizationHelper;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.AppHost;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.JobListFragment;
import com.cyderix.inspector.offline.InspectorTask;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.view.AMGroupedListView;
import com.cyderix.mobile.view.list.adapter.GroupedListViewAdapter;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * What the J17-J19 screen tests share: jsmith signed in against the server stand-in, an
 * inspection of the job list stored as the job list stores it, its summary opened, and the
 * screens the summary's menu starts.
 */
final class InspectionScreens {

    final StubServer server;

    InspectionScreens(String db) throws Exception {
        server = signIn(db);
        // the sign-in's system data download stores every department's inspectors
        new InspectorTask().run();
    }

    /** Starts the server stand-in, signs jsmith in through AMAuthorizationHelper and opens the database. */
    static StubServer signIn(String db) throws Exception {
        StubServer server = StubServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        AMAuthManager.getInstance().initialize("inspector-app", "inspector-secret", server.getBaseUrl(),
                server.getBaseUrl(), new String[] {"inspections"}, CyderixMobile.Environment.PROD,
                false, AMAuthManager.AuthType.Cyderix);
        CyderixMobile.getInstance().getAuthorizationManager().clearAuthorizationAndToken(false);
        assertTrue(new AMAuthorizationHelper().authorizedLogin("CYDERIX", "jsmith", "inspect1",
                CyderixMobile.Environment.PROD));
        InspectorApp.initialize(RuntimeEnvironment.getApplication(), db);
        // as the sign-in screen does
        InspectorApp.loginInfo = AMAuthManager.getInstance().getAMAuthorizationService().getAMLoginInfo();
        return server;
    }

    /** Waits for the main screen's job list to load and returns its inspections. */
    static List<InspectionModel> jobList(MainActivity main) throws Exception {
        JobListFragment jobList = (JobListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> !jobList.getInspectionList().isEmpty());
        return jobList.getInspectionList();
    }

    void stop() {
        signOut(server);
    }

    /** Ends what signIn started, once the screens' background tasks are done. */
    static void signOut(StubServer server) {
        AppHost.settle();
        InspectorApp.loginInfo = null;
        InspectorApp.dispose();
        server.stop();
    }

    /** The inspection's local row, as the job list stores it. */
    InspectionModel localInspection(long id) throws Exception {
        new InspectionAction().getInspectionsByIds(new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB), String.valueOf(id));
        return new Select().from(InspectionModel.class).where("Id=?", id).executeSingle();
    }

    InspectionModel serverInspection(long id) throws Exception {
        return new InspectionAction().getInspectionsByIds(new AMStrategy(AMStrategy.AMAccessStrategy.Http),
                String.valueOf(id)).getResult().get(0);
    }

    InspectionSummaryActivity openSummary(InspectionModel row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionSummaryActivity.class);
        intent.putExtra("AutoId", row.getMId().longValue());
        return Robolectric.buildActivity(InspectionSummaryActivity.class, intent).setup().get();
    }

    /** Picks the menu item and starts the screen it asks for, as the system would. */
    <T extends Activity> T menu(Activity activity, int itemId, Class<T> expected) throws Exception {
        Shadows.shadowOf(activity).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the main looper until the condition holds (120 s at most, for a cold JVM). */
    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Waits until a showing dialog, newest first, shows a view of the given type, and returns it. */
    static <V extends View> V dialogView(Class<V> type) throws Exception {
        View[] found = new View[1];
        waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing()) {
                    found[0] = find(shown.get(i).getWindow().getDecorView(), type);
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Presses OK on the newest dialog built by CustomDialog. */
    static void pressOk() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View ok = shown.get(i).findViewById(R.id.btn_positive);
            if (shown.get(i).isShowing() && ok != null) {
                ok.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no dialog with OK");
    }

    /** Waits for the newest dialog's grouped list to fill, then taps the first row the test accepts. */
    static void tapRow(java.util.function.Predicate<Object> wanted) throws Exception {
        AMGroupedListView list = dialogView(AMGroupedListView.class);
        waitFor(() -> list.getPullToRefreshGroupedListView() != null);
        GroupedListViewAdapter adapter = list.getPullToRefreshGroupedListView().getGroupedListViewAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (wanted.test(adapter.getChild(g, c))) {
                    View row = adapter.getChildView(g, c, false, null, list.getPullToRefreshGroupedListView());
                    View radio = find(row, android.widget.RadioButton.class);
                    (row.hasOnClickListeners() ? row : radio).performClick();
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("no such row");
    }

    /** The first view of this class under the root. */
    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, candidate -> true);
    }

    /** The first view of this class under the root that is wanted. */
    static <T extends View> T find(View view, Class<T> type, java.util.function.Predicate<T> wanted) {
        if (type.isInstance(view) && wanted.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

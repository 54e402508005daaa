package com.cyderix.inspector.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.cyderix.framework.AMOfflineLog;
import com.cyderix.framework.authorization.AMAuthManager;
import com.cyderix.framework.authorization.AMAuthorizationHelper;
import com.cyderix.framework.model.StandardChoicesModel;
import com.cyderix.framework.model.StandardCommentModel;
import com.cyderix.framework.persistence.offline.AMOfflineTask;
import com.cyderix.framework.service.AMLoginInfo;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.model.TimeAccountingGroupModel;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * J50: the refresh rows Record_Type, Standard_Comments, Time_Accounting_Types and VehicleIds run
 * their tasks against the server stand-in and fill the tables the screens read offline.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshSystemDataTasksTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        AMAuthManager.getInstance().initialize("inspector-app", "inspector-secret", server.getBaseUrl(),
                server.getBaseUrl(), new String[] {"inspections", "settings"}, CyderixMobile.Environment.PROD,
                false, AMAuthManager.AuthType.Cyderix);
        CyderixMobile.getInstance().getAuthorizationManager().clearAuthorizationAndToken(false);
        assertTrue(new AMAuthorizationHelper().authorizedLogin("CYDERIX", "jsmith", "inspect1",
                CyderixMobile.Environment.PROD));
        AMLoginInfo info = new AMLoginInfo();
        info.setUserId("JSMITH");
        InspectorApp.loginInfo = info;
        InspectorApp.initialize(RuntimeEnvironment.getApplication(), "refresh-tasks.db");
    }

    @After
    public void tearDown() {
        InspectorApp.dispose();
        InspectorApp.loginInfo = null;
        server.stop();
    }

    private void runRow(AMOfflineTask task, String rowId) {
        assertEquals(rowId, task.getTaskId());
        task.run();
        AMOfflineLog log = new Select().from(AMOfflineLog.class).where("SettingName = ?", rowId).executeSingle();
        assertEquals(rowId, AMOfflineLog.SUCCESSFUL_STATUS, log.getStatus());
    }

    @Test
    public void refreshRowsFillTheirTables() {
        runRow(new RecordTypesTask(), "Record_Type");
        runRow(new StandardCommentsTask(), "Standard_Comments");
        runRow(new TimeAccountingTypesTask(), "Time_Accounting_Types");
        runRow(new VehicleIdsTask(), "VehicleIds");

        assertEquals(3, new Select().from(RefRecordTypeModel.class).execute().size());
        assertEquals(5, new Select().from(StandardCommentModel.class).execute().size());
        assertEquals(2, new Select().from(TimeAccountingGroupModel.class).execute().size());
        assertTrue(new Select().from(TimeAccountingTypeModel.class).where("RecordType = ?", "N/A").execute().size() > 0);
        StandardChoicesModel vehicles = new Select().from(StandardChoicesModel.class)
                .where("id = ? and isActive = ?", "Vehicle", "Y").executeSingle();
        assertEquals(2, vehicles.getValues().size());
    }
}

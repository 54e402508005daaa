/*
 * Exercises the SQLite model layer against a database opened before each test and disposed after
 * it. The tests cover saving, finding by enum and date, Update and Delete statements, stored
 * references and lists, rollback, and disposal while a transaction is open. Assertions count every
 * row in the table, so each test relies on starting with no inspection rows.
 */
package com.cyderix.framework.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.GisSettingModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.MapServiceModel;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.query.Update;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    @Before
    public void open() {
        SQLiteManager.initialize(RuntimeEnvironment.getApplication(), "user.db");
    }

    @After
    public void close() {
        SQLiteManager.dispose();
    }

    /**
     * Builds an unsaved inspection with only the fields these tests query on. scheduleDate may be
     * null.
     */
    private static InspectionModel inspection(long id, AMEntityStatus status, Date scheduleDate) {
        InspectionModel inspection = new InspectionModel();
        inspection.setId(id);
        inspection.setEntityStatus(status);
        inspection.setScheduleDate(scheduleDate);
        return inspection;
    }

    @Test
    public void savedModelIsFoundByEnumAndDateThenUpdatedAndDeleted() {
        // Inspections 1 and 2 share this time, and 3 is 60000 ms later. A match on Modified status
        // and this date can therefore only find 1, because 2 is Unchanged.
        Date day = new Date(1700000000000L);
        inspection(1L, AMEntityStatus.Modified, day).save();
        inspection(2L, AMEntityStatus.Unchanged, day).save();
        inspection(3L, AMEntityStatus.Modified, new Date(1700000060000L)).save();

        // Both enum and Date arguments bind to the placeholders. executeSingle adds LIMIT 1 and
        // returns the first row found, or null.
        InspectionModel found = new Select().from(InspectionModel.class)
                .where("EntityStatus=? and ScheduleDate=?", AMEntityStatus.Modified, day).executeSingle();
        assertEquals(Long.valueOf(1L), found.getId());
        assertEquals(day, found.getScheduleDate());
        // Enums are stored by name, so given SQL that compares with a name finds them.
        assertEquals(2, new Select().from(InspectionModel.class).where("EntityStatus=?", "Modified").execute().size());

        // MId is the local row key, unlike Id. Loading by it shows that the save changed the same
        // row rather than adding one.
        Long mId = found.getMId();
        found.setEntityStatus(AMEntityStatus.Submitting);
        found.save();
        assertEquals(AMEntityStatus.Submitting, Model.load(InspectionModel.class, mId).getEntityStatus());
        // Update places the set argument before the where argument, giving [Failed, 1] for the two
        // placeholders in SQL order.
        new Update(InspectionModel.class).set("EntityStatus=?", AMEntityStatus.Failed).where("Id=?", 1L).execute();
        assertEquals(AMEntityStatus.Failed, Model.load(InspectionModel.class, mId).getEntityStatus());
        // A null condition loads every row. The count is still 3, so neither the save nor the
        // Update added a row.
        assertEquals(3, Model.query(InspectionModel.class, null).size());

        // Deleting through the model removes inspection 1. The Delete statement below then removes
        // id 2, leaving only inspection 3.
        found.delete();
        assertNull(Model.load(InspectionModel.class, mId));
        new Delete().from(InspectionModel.class).where("Id=?", 2L).execute();
        List<InspectionModel> left = new Select().from(InspectionModel.class).execute();
        assertEquals(1, left.size());
        assertEquals(Long.valueOf(3L), left.get(0).getId());
    }

    @Test
    public void referencesAndListsSurviveARoundTrip() {
        AddressModel address = new AddressModel();
        address.setCity("Springfield");
        InspectionModel inspection = inspection(7L, AMEntityStatus.NewCreated, null);
        inspection.setAddress(address);
        inspection.setCommentPublicVisible(Arrays.asList("ALL", "NONE"));
        // Only the inspection is saved here. The address is never saved on its own.
        inspection.save();

        MapServiceModel first = new MapServiceModel();
        first.setName("Parcels");
        MapServiceModel second = new MapServiceModel();
        second.setName("Streets");
        GisSettingModel setting = new GisSettingModel();
        setting.setMapServices(Arrays.asList(first, second));
        // Saving the setting stores both map services with it, in list order.
        setting.save();

        InspectionModel loaded = Model.load(InspectionModel.class, inspection.getMId());
        // The address has an MId only because saving the inspection also saved it. The loaded
        // inspection points to that same row.
        assertNotNull(address.getMId());
        assertEquals(address.getMId(), loaded.getAddress().getMId());
        assertEquals("Springfield", loaded.getAddress().getCity());
        assertEquals(Arrays.asList("ALL", "NONE"), loaded.getCommentPublicVisible());
        // The list of models comes back in the order it was saved: Parcels, then Streets.
        List<MapServiceModel> services = Model.load(GisSettingModel.class, setting.getMId()).getMapServices();
        assertEquals(2, services.size());
        assertEquals("Parcels", services.get(0).getName());
        assertEquals("Streets", services.get(1).getName());
    }

    @Test
    public void transactionNotMarkedSuccessfulLeavesNothing() {
        SQLiteManager.beginTransaction();
        try {
            inspection(9L, AMEntityStatus.NewCreated, new Date()).save();
        } finally {
            // Ends the transaction without setTransactionSuccessful, so the save is rolled back
            // and the table stays empty.
            SQLiteManager.endTransaction();
        }
        assertTrue(new Select().from(InspectionModel.class).execute().isEmpty());
    }

    @Test
    public void signOutWaitsForATransactionSoTheNextSignInOpensTheDatabase() throws Exception {
        // begun tells the main thread that the transaction is open with one row written. release
        // lets the task write the second row and commit.
        CountDownLatch begun = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread task = new Thread(() -> {
            SQLiteManager.beginTransaction();
            try {
                inspection(9L, AMEntityStatus.NewCreated, null).save();
                begun.countDown();
                release.await();
                inspection(10L, AMEntityStatus.NewCreated, null).save();
                SQLiteManager.setTransactionSuccessful();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            } finally {
                SQLiteManager.endTransaction();
            }
        });
        task.start();
        begun.await();
        // Dispose runs on its own thread so the test can observe whether it blocks.
        Thread signOut = new Thread(SQLiteManager::dispose);
        signOut.start();
        signOut.join(500);
        // After 500 ms dispose is still running, so it waits while the other thread's transaction
        // is open.
        assertTrue(signOut.isAlive());
        release.countDown();
        signOut.join();
        task.join();
        // Reopening after dispose finds both rows, so the transaction committed before the
        // database closed.
        SQLiteManager.initialize(RuntimeEnvironment.getApplication(), "user.db");
        assertEquals(2, new Select().from(InspectionModel.class).execute().size());
    }
}

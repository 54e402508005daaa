package com.cyderix.framework.queue;

import static org.junit.Assert.assertEquals;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.sqlite.SQLiteManager;
import com.cyderix.sqlite.framework.query.Select;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AMQueueTaskInfoTest {

    /**
     * Shaped like the app's queue tasks: only an id is set, and the setter loads the inspection.
     */
    public static class ResultTask extends AMQueueTask {
        private String inspectionId;
        private InspectionModel inspection;

        public void setInspectionId(String inspectionId) {
            this.inspectionId = inspectionId;
            inspection = new Select().from(InspectionModel.class).where("Id=?", inspectionId).executeSingle();
        }

        @Override
        public void process() {
            inspection.setResultComment("sent " + inspectionId);
            inspection.save();
        }
    }

    @After
    public void close() {
        SQLiteManager.dispose();
    }

    @Test
    public void queuedTaskIsRebuiltAfterRestart() throws Throwable {
        SQLiteManager.initialize(RuntimeEnvironment.getApplication(), "queue.db");
        InspectionModel inspection = new InspectionModel();
        inspection.setId(42L);
        inspection.save();

        ResultTask task = new ResultTask();
        task.setInspectionId("42");
        AMQueueTaskInfo taskInfo = new AMQueueTaskInfo();
        taskInfo.setTaskType(ResultTask.class.getName());
        taskInfo.setTask(task);
        taskInfo.setStatus(AMQueueTaskStatus.Waiting);
        taskInfo.setCreatedTime(new Date());
        taskInfo.save();

        // Restart: the database is closed and opened again, and the queue reads its waiting rows.
        SQLiteManager.dispose();
        SQLiteManager.initialize(RuntimeEnvironment.getApplication(), "queue.db");
        List<AMQueueTaskInfo> waiting = new Select().from(AMQueueTaskInfo.class)
                .where("status='" + AMQueueTaskStatus.Waiting + "'").execute();
        assertEquals(1, waiting.size());

        waiting.get(0).getTask().process();
        InspectionModel stored = new Select().from(InspectionModel.class).where("Id=?", 42L).executeSingle();
        assertEquals("sent 42", stored.getResultComment());
    }
}

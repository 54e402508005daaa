/*
 * Lazily created singleton that owns the task queue. Its constructor loads unfinished tasks from
 * the database, queues them and starts the one AMProcessTaskThread that consumes them. New work
 * enters through addTask, and the listener methods pass through to that thread.
 */
package com.cyderix.framework.queue;

import android.util.Log;

import com.cyderix.sqlite.framework.query.Select;

import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class describe how to manage process task queue.
 *
 */
public class AMQueueManager {
    private static AMQueueManager manager;
    private Queue<AMQueueTaskInfo> taskInfos;
    private AMProcessTaskThread processTaskThread;

    public static AMQueueManager getInstance() {
        if (manager == null) {
            Log.d("MyApp", "QueueManager start an instance.");
            manager = new AMQueueManager();
        }
        return manager;
    }

    private AMQueueManager() {
        // A ConcurrentLinkedQueue is used because this object offers tasks while the worker thread
        // polls at the same time.
        taskInfos = new ConcurrentLinkedQueue<AMQueueTaskInfo>();
        List<AMQueueTaskInfo> availableTaskList = this.getAvailableTasks();
        if (availableTaskList != null && availableTaskList.size() > 0) {
            taskInfos.addAll(availableTaskList);
        }

        processTaskThread = new AMProcessTaskThread(taskInfos);
        processTaskThread.start();
    }

    public void addTask(AMQueueTaskInfo taskInfo) {
        // Saved as Waiting before it is queued, so if the process ends before the task runs, the
        // next startup reloads it.
        taskInfo.setStatus(AMQueueTaskStatus.Waiting);
        taskInfo.setCreatedTime(new Date());
        taskInfo.save();
        taskInfos.offer(taskInfo);
    }

    private List<AMQueueTaskInfo> getAvailableTasks() {
        // The enum names are spliced in, giving status='Waiting' OR status='Processing';
        // Completed, Failured and Cancelled rows are left out.
        List<AMQueueTaskInfo> tasks = new Select()
                .from(AMQueueTaskInfo.class)
                .where("status='" + AMQueueTaskStatus.Waiting + "' OR " +
                        "status='" + AMQueueTaskStatus.Processing + "'")
                .execute();
        return tasks;
    }

    public List<AMQueueTaskInfo> getTopTasks(int top) {
        // Returns the newest rows first by CreatedTime, at most top of them, whatever their
        // status; for example, top 5 gives the five latest tasks.
        List<AMQueueTaskInfo> tasks = new Select()
                .from(AMQueueTaskInfo.class)
                .limit(top)
                .orderBy("CreatedTime DESC")
                .execute();
        return tasks;
    }

    public void setTaskListener(AMQueueTaskListener taskListener) {
        processTaskThread.setTaskListener(taskListener);
    }

    public AMQueueTaskListener getTaskListener() {
        return processTaskThread.getTaskCompletedListener();
    }

}

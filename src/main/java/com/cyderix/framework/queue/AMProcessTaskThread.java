/*
 * Background consumer that drains the queue it shares with AMQueueManager. It runs one task at a
 * time and saves each status change, so a restart can see it. The loop never exits: when the queue
 * is empty or there is no network, it sleeps five seconds and checks again.
 */
package com.cyderix.framework.queue;

import android.util.Log;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.util.AMUtils;

import java.util.Date;
import java.util.Queue;

/**
 * This class describe how to process the task in the queue
 * in a background thread.
 *
 */
class AMProcessTaskThread extends Thread {
    private Queue<AMQueueTaskInfo> taskInfos;
    private AMQueueTaskListener taskListener;

    public AMProcessTaskThread(Queue<AMQueueTaskInfo> tasks) {
        this.taskInfos = tasks;
    }

    public AMQueueTaskListener getTaskCompletedListener() {
        return taskListener;
    }

    public void setTaskListener(AMQueueTaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public void run() {
        //Set Thread Priority
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            // Both conditions are rechecked on each pass, so queued tasks wait while offline
            // instead of failing.
            if (!taskInfos.isEmpty() && AMUtils.isNetworkConnected(AMApplication.mContext)) {
                try {
                    //taskInfos - Queue
                    AMQueueTaskInfo taskInfo = taskInfos.poll();
                    try {
                        taskInfo.setStartTime(new Date());
                        taskInfo.setStatus(AMQueueTaskStatus.Processing);
                        // Saved as Processing before process() runs; AMQueueManager reloads
                        // Processing rows at startup, so a task cut off mid-run is retried.
                        taskInfo.save();

                        if (this.taskListener != null){
                            taskListener.onStart(taskInfo);
                        }

                        taskInfo.getTask().process();
                        taskInfo.setStatus(AMQueueTaskStatus.Completed);
                        // Elapsed milliseconds since the saved start: a start at 1000 ms and an
                        // end at 4500 ms give 3500.
                        long duration = (new Date().getTime())-(taskInfo.getStartTime().getTime());

                        taskInfo.setDuration(duration);
                        taskInfo.save();
                        if (taskListener != null) {
                            taskListener.onSuccess(taskInfo);
                        }

                        Thread.sleep(300);
                    } catch (Throwable ex) {
                        taskInfo.setStatus(AMQueueTaskStatus.Failured);
                        taskInfo.setError(ex.getMessage());
                        taskInfo.save();
                        if (taskListener != null) {
                            taskListener.onFailed(ex, taskInfo);
                        }
                    }

                } catch (Exception e) {
                    // Reached only if the failure handling itself throws, such as a failing save.
                    Log.d("MyApp", "ProcessTaskThread error.\n" + e.getMessage());
                }
            } else {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException iex) {
                }
            }
        }
    }
}

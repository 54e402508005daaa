package com.cyderix.framework.queue;

/**
 * This enum describe the current task status.
 *
 */
public enum AMQueueTaskStatus{
    /**
     * Stored tasks are matched by constant name, so renaming Waiting or Processing changes which
     * saved tasks reload.
     */
    Completed, Failured, Cancelled, Waiting, Processing;
}

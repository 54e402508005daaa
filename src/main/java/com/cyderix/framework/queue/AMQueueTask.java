package com.cyderix.framework.queue;

/**
 * This class describe how to process the task.
 *
 */
public abstract class AMQueueTask {
    /**
     * Any Throwable thrown here marks the task Failured and records its message.
     */
    public abstract void process() throws Throwable;
}

package com.cyderix.framework;

/**
 * A signal that lets exactly one waiting thread through per set, then closes again by itself.
 */
public class AutoResetEvent {

    private boolean signalled;

    /**
     * @param initialState "true" to start signalled, so the first waitOne returns at once.
     */
    public AutoResetEvent(boolean initialState) {
        signalled = initialState;
    }

    /**
     * Blocks until the event is signalled, then closes it again, so one set releases one waiter.
     *
     * @throws InterruptedException if the waiting thread is interrupted.
     */
    public synchronized void waitOne() throws InterruptedException {
        while (!signalled) {
            wait();
        }
        signalled = false;
    }

    /**
     * Signals the event: one waiting thread, or the next one to wait, goes through.
     */
    public synchronized void set() {
        signalled = true;
        notify();
    }

    /**
     * Closes the event, dropping a signal no thread has taken yet.
     */
    public synchronized void reset() {
        signalled = false;
    }
}

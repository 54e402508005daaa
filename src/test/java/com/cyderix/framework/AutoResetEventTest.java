/*
 * Checks that an event created unset lets exactly one blocked waiter through for each set call.
 * Two threads wait, and the test sets twice, counting releases after each set. Short sleeps give
 * the threads time to block or wake before each count is read.
 */
package com.cyderix.framework;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoResetEventTest {

    @Test
    public void eachSetReleasesOneWaiter() throws Exception {
        final AutoResetEvent event = new AutoResetEvent(false);
        final AtomicInteger released = new AtomicInteger();
        Thread[] waiters = new Thread[2];
        for (int i = 0; i < waiters.length; i++) {
            waiters[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        event.waitOne();
                        released.incrementAndGet();
                    } catch (InterruptedException e) {
                        // stopped by the test
                    }
                }
            });
            waiters[i].start();
        }
        Thread.sleep(200);
        // The event starts unset, so neither waiter has passed yet.
        assertEquals(0, released.get());

        event.set();
        Thread.sleep(200);
        // One set has released exactly one waiter; the other still blocks.
        assertEquals(1, released.get());

        event.set();
        for (Thread waiter : waiters) {
            // Joining with a timeout keeps a waiter that never wakes from hanging the test. The
            // count below then shows the failure.
            waiter.join(2000);
        }
        assertEquals(2, released.get());
    }
}

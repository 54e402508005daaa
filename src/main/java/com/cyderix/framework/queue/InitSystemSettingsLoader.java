/*
 * Runs AMOfflineTask downloads on a thread pool and tells the given Handler when the pool has
 * terminated by sending it an empty message with what 0. load() submits tasks, and either shutdown
 * method stops new work and waits for running and queued tasks. A rejected task is retried by a
 * handler that sleeps and resubmits it, and the executor subclass logs each task's id before and
 * after it runs.
 */
package com.cyderix.framework.queue;

import android.os.Handler;

import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.offline.AMOfflineTask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class to init offline system settings loader.
 *
 */
public final class InitSystemSettingsLoader {

    // Sets the amount of time an idle thread will wait for a task before terminating
    private static final int KEEP_ALIVE = 1;
    /**
     * Seconds per wait in shutdownAndAwaitTermination; it also scales the logged total.
     */
    private static final int TIMEOUT_SECONDS = 30;

    // Sets the initial threadpool size to 10
    // Sets the maximum threadpool size to 128
    private static final int CORE_POOL_SIZE = 10;
    /**
     * Threads beyond the 10 core threads are created only once the 20-slot queue is full. With 10
     * running and 20 waiting, the 31st task starts an 11th thread, and rejection begins at 128
     * threads plus 20 queued tasks. Extra threads end after one idle second (KEEP_ALIVE).
     */
    private static final int MAXIMUM_POOL_SIZE = 128;

    // A queue of Runnables
    private final BlockingQueue<Runnable> mBlockingQueue = new ArrayBlockingQueue<Runnable>(20);

    /**
     * Receives the termination message from CustomThreadPoolExecutor.terminated().
     */
    private final Handler handler;

    private final RejectedExecutionHandler mRejectHandler = new RejectedExcutionHandlerImpl();

    private final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named in creation order: "InitSystemSettingsLoader #1", "#2" and so on.
            Thread thread = new Thread(r, "InitSystemSettingsLoader #" + mCount.getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    };

    private final CustomThreadPoolExecutor executor =
            new CustomThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS, mBlockingQueue, mThreadFactory, mRejectHandler);

    public InitSystemSettingsLoader(Handler handler) {
        this.handler = handler;
    }

    public void load(AMOfflineTask offlineTask) {
        if (offlineTask != null) {
            // A null task is ignored. Because execute() runs the task object itself, the
            // executor's hooks can cast it back to AMOfflineTask.
            this.executor.execute(offlineTask);
        }
    }

    public void shutdownAndAwatiTermination(int waitSeconds, int tryCount) {
        executor.shutdown();
        try {
            for (int i = 0; i < tryCount; i++) {
                AMLogger.getLogger().info("Waiting termination..." + (i + 1));

                // Each round waits up to waitSeconds and the result is not checked; a round
                // returns at once if the pool has already ended. With 5 seconds and 3 tries, that
                // is at most 15 seconds before the forced stop.
                executor.awaitTermination(waitSeconds, TimeUnit.SECONDS);
            }

            if (!executor.isTerminated()) {
                executor.shutdownNow();
                AMLogger.getLogger().info("i am shutting down...");

                // After shutdownNow interrupts running tasks, a further 10 seconds are allowed. If
                // the pool still runs, terminated() is called directly so the handler still gets
                // its message.
                if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                    AMLogger.getLogger().error("Pool did not terminate");
                    executor.terminated();
                }
            }
        } catch (InterruptedException ie) {
            AMLogger.getLogger().error("something interrupted happend, and i am shutting down....");
            executor.shutdownNow();
            executor.terminated();
        }
    }

    public void shutdownAndAwaitTermination() {
        executor.shutdown();
        try {
            int count = 0;
            // Blocks until every task ends, with no upper limit; after the second 30-second
            // timeout it logs "Waiting termination...60s".
            while (!executor
                    .awaitTermination(InitSystemSettingsLoader.TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                AMLogger.getLogger().info("Waiting termination..." + (++count)
                        * InitSystemSettingsLoader.TIMEOUT_SECONDS + "s");
            }
        } catch (InterruptedException ie) {
            // Cancel the remaining tasks when interrupted
            AMLogger.getLogger().error("something interrupted happend, and i am shutting down....");
            executor.shutdownNow();
            executor.terminated();
        }
    }

    private class RejectedExcutionHandlerImpl implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
            // While the executor is running, a rejected task is retried after one second, and the
            // retry blocks the thread that submitted it. After shutdown the task is dropped.
            if (executor.isShutdown()) {
                AMLogger.getLogger().error("Task rejected, executor is shut down");
                return;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A repeated rejection re-enters this method, so the retries continue while the pool
            // stays full.
            executor.execute(runnable);
        }
    }

    private class CustomThreadPoolExecutor extends ThreadPoolExecutor {
        public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                        TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                        RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                    handler);
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            // The cast holds because the only work submitted comes from load() and from retrying a
            // rejected task, and both pass AMOfflineTask objects.
            AMLogger.getLogger().info("Perform before execute logic" + ((AMOfflineTask) r).getTaskId());
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            // t is non-null when the task's run threw.
            if (t != null) {
                AMLogger.getLogger().info(
                        "Perform exception handler logic" + ((AMOfflineTask) r).getTaskId());
            }

            AMLogger.getLogger().info("Perform afterExecute() logic" + ((AMOfflineTask) r).getTaskId());
        }

        @Override
        protected void terminated() {
            // The executor calls this hook once it has fully terminated; the shutdown methods
            // above may also call it directly.
            InitSystemSettingsLoader.this.handler.sendEmptyMessage(0);
            AMLogger.getLogger().info("Executor has terminated");
        }
    }

}

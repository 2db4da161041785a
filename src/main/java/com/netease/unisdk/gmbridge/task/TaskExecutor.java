/*
 * Pairs a background thread pool with a Handler on the main looper, so work can run off the main
 * thread and results can be posted back. TaskManager holds one instance in a static field.
 */
package com.netease.unisdk.gmbridge.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * description: 任务执行器（集合了 线程池和 Handler）
 */
public class TaskExecutor {

    private Handler mainHandler;//主线程Handler

    private ExecutorService threadPool;//线程池
    private ScheduledThreadPoolExecutor scheduler;//定时任务线程池

    public TaskExecutor(int corePoolSize, int maxPoolSize, int scheduledSize) {
        // Idle threads above corePoolSize end after 60 seconds, and pending tasks wait in an
        // unbounded FIFO queue.
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
        if (scheduledSize > 0) {
            scheduler = new ScheduledThreadPoolExecutor(scheduledSize);
        }
        // Bound to the main looper explicitly, so the constructor can be called from any thread
        // and posts still run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void shutdown() {
        if (threadPool != null) {
            threadPool.shutdown();
            threadPool = null;
        }

        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void execute(Runnable command) {
        threadPool.execute(command);
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

/*
 * Static holder for one TaskExecutor. init creates it only when none exists, so later init calls
 * are ignored until shutdown clears it.
 */
package com.netease.unisdk.gmbridge.task;

/**
 * 任务管理者
 */
public class TaskManager {
    private static TaskExecutor executor;

    /**
     * 线程池shutdown
     */
    public static void shutdown() {
        if (executor != null) {
            // Tasks already submitted still run after the pool shuts down, while new ones are
            // dropped by the null checks below.
            executor.shutdown();
            executor = null;
        }
    }

    /**线程池的初始化
     * @param corePoolSize  核心线程
     * @param maxPoolSize   最大线程
     * @param scheduledSize 调度线程
     */
    public static void init(int corePoolSize, int maxPoolSize, int scheduledSize) {
        if (executor == null) {
            executor = new TaskExecutor(corePoolSize, maxPoolSize, scheduledSize);
        }
    }

    /**
     * 执行任务
     */
    public static void execute(Runnable runnable) {
        // Before init or after shutdown the runnable is silently dropped, and postToMainThread
        // behaves the same way.
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    /**
     * 放到主线程执行
     */
    public static void postToMainThread(Runnable runnable) {
        if (executor != null) {
            executor.postToMainThread(runnable);
        }
    }
}

/*
 * Holds one lazily created fixed-size executor that every caller shares. When all its threads are
 * busy, new tasks wait in a queue.
 */
package com.pellezo.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池: one shared pool of worker threads for background tasks.
 */
public class ThreadPool {

    private static ThreadPool threadPool;
    private final ExecutorService executor;

    private ThreadPool() {
        // One more thread than there are cores, and never fewer than two: 4 cores give 5 threads,
        // and 1 core gives 2.
        int size = Math.max(2, Runtime.getRuntime().availableProcessors() + 1);
        executor = Executors.newFixedThreadPool(size);
    }

    /**
     * synchronized so that two threads calling this for the first time at once cannot create two
     * pools.
     */
    public static synchronized ThreadPool getThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    /**
     * Runs the task on a worker thread as soon as one is free.
     */
    public void addTask(Runnable task) {
        executor.execute(task);
    }
}

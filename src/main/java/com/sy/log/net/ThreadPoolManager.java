/*
 * Owns one eager cached thread pool shared by all report requests. It creates threads on demand,
 * reuses idle ones, and is never shut down because the executor is private and nothing here stops
 * it.
 */
package com.sy.log.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the report client's requests and retries off the caller's thread.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager instance = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void putExecutableTasks(Runnable runnable) {
        // Returns at once; the task runs later on a pool thread.
        executor.execute(runnable);
    }
}

package com.zenberel.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors for background work. Captcha requests get their own thread, so they are never
 * queued behind a network request that is waiting for that captcha to be solved.
 */
public class AppExecutors {

    private static final ExecutorService NETWORK_IO = Executors.newCachedThreadPool(AppExecutors::newThread);

    private static final ExecutorService CAPTCHA_IO = Executors.newSingleThreadExecutor(AppExecutors::newThread);

    public static Executor networkIO() {
        return NETWORK_IO;
    }

    public static Executor captchaIO() {
        return CAPTCHA_IO;
    }

    /**
     * Daemon threads, so pending work never keeps the process alive.
     */
    private static Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }
}

package com.tappx.ads;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Starts a task once posted to the main thread, where executeOnExecutor must run.
 */
public final class AsyncTaskRunner implements Runnable {
    public final AsyncTask task;
    public final Executor executor;
    public final Object[] params;

    public AsyncTaskRunner(AsyncTask task, Executor executor, Object[] params) {
        this.task = task;
        this.executor = executor;
        this.params = params;
    }

    @Override
    public void run() {
        task.executeOnExecutor(executor, params);
    }
}

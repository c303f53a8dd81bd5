package com.tappx.ads;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * A collection of static methods used to facilitate performing work on the main thread.
 */
public abstract class MainThread {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void executeTask(final AsyncTask task, final Object... params) {
        final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // AsyncTask.executeOnExecutor must be called on the main thread, so calls from other
        // threads are posted there first.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.executeOnExecutor(executor, params);
        } else {
            mainHandler.post(new AsyncTaskRunner(task, executor, params));
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Execute tasks now if possible, otherwise post it to the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // On the main thread the runnable completes before this returns. From any other thread
            // it runs later, after already queued messages.
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

}

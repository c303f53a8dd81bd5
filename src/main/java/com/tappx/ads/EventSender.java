package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request queue every ad request and tracking hit goes through. Requests run over HTTP on
 * worker threads; results reach the request's listeners on the main thread. A request whose
 * connection fails is tried again up to maxRetries times, after a wait that grows by the
 * responseHandler's multiplier; waiting retries sit in scheduled, so they can be cancelled.
 */
public final class EventSender {
    public static final long RETRY_DELAY_MS = 1000L;

    public final ScheduledRequests scheduled = new ScheduledRequests(new Handler(Looper.getMainLooper()));
    public final RunningRequests running = new RunningRequests();
    // Daemon workers, so a pending hit never keeps the process alive.
    public final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "tappx-request");
        thread.setDaemon(true);
        return thread;
    });

    public void enqueue(BaseRequest request) {
        submit(request, 0);
    }

    public void submit(BaseRequest request, int attempt) {
        RequestTask task = new RequestTask(this, request, attempt);
        synchronized (running.tasks) {
            running.tasks.add(task);
        }
        executor.execute(task);
    }

    /**
     * Called on the worker after a failed connection: schedules the next attempt or reports the
     * error.
     */
    public void retryOrFail(final RequestTask task, ConfigException error) {
        final BaseRequest request = task.request;
        if (task.cancelled || task.attempt >= request.maxRetries) {
            deliver(task, new Response(error));
            return;
        }
        final int next = task.attempt + 1;
        float multiplier = request.responseHandler != null ? request.responseHandler.backoffMultiplier : 1f;
        long delay = (long) (RETRY_DELAY_MS * Math.pow(1f + multiplier, task.attempt));
        Runnable retry = new Runnable() {
            @Override
            public void run() {
                // Gone from pending means cancelled meanwhile.
                if (scheduled.pending.remove(request) != null) {
                    submit(request, next);
                }
            }
        };
        scheduled.pending.put(request, retry);
        scheduled.handler.postDelayed(retry, delay);
    }

    public void deliver(final RequestTask task, final Response response) {
        scheduled.handler.post(new Runnable() {
            @Override
            public void run() {
                if (task.cancelled) {
                    return;
                }
                BaseRequest request = task.request;
                if (response.error != null) {
                    if (request.options != null) {
                        request.options.onError(response.error);
                    }
                } else if (request.settings != null) {
                    request.settings.onResponse(response.result);
                }
            }
        });
    }
}

package com.tappx.ads;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

/**
 * The User Agent provider which stores a single user agent to future uses.
 */
public final class UserAgentProvider {

    // Process-wide cache of the computed user agent; filled once under its own lock.
    public static final ObjectHolder agentCache = new ObjectHolder();

    public final Context context;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    /**
     * The unlocked read serves the cached value; the second read under the lock keeps concurrent
     * callers from fetching twice. A null result is not cached, so the next call fetches again.
     */
    public final String getUserAgent() {
        String agent = (String) agentCache.value;
        if (agent != null) {
            return agent;
        } else {
            synchronized (agentCache) {
                agent = (String) agentCache.value;
                if (agent == null) {
                    agent = fetchUserAgent();
                    agentCache.value = agent;
                }
            }
            return agent;
        }
    }

    /**
     * Tries to fetch the userAgent from WebSettings.getDefaultUserAgent and if it fails, from WebSettings(getUserAgentByReflection)
     * and if also fails, from a WebView on the main thread, last checking the system property from System.getProperty("http.agent")
     *
     * @return the user agent from the WebView or the property if something fails.
     */
    public final String fetchUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(this.context);
        } catch (Throwable ignored) {
            // Fall back on any failure.
        }

        // Build WebSettings by reflection
        try {
            return getUserAgentByReflection();
        } catch (Throwable ignored) {
            // Fall back on any failure.
        }

        // Build a WebView
        WebViewUserAgentFetcher provider = new WebViewUserAgentFetcher(context);
        String userAgent;
        // On the main thread the WebView is built directly. Posting and then waiting there would
        // block forever, because the posted task could never run.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            userAgent = provider.fetch();
        } else {
            // The WebView has to be created on the main thread; wait for it there.
            CountDownLatch latch = new CountDownLatch(1);
            UserAgentFetchTask task = new UserAgentFetchTask(provider, latch);
            MainThread.mainHandler.post(task);
            userAgent = null;
            try {
                // An interrupt leaves userAgent null, so the http.agent property is returned
                // instead.
                latch.await();
                userAgent = provider.userAgent;
            } catch (InterruptedException ignored) {
            }
        }
        return userAgent == null ? System.getProperty("http.agent") : userAgent;
    }

    public final String getUserAgentByReflection() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<?> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
        // The accessibility flag is restored in finally, so it changes only for the duration of
        // this call.
        boolean accessible = constructor.isAccessible();
        if (!accessible) {
            constructor.setAccessible(true);
        }
        try {
            WebSettings webSettings = (WebSettings) constructor.newInstance(this.context, null);
            return webSettings.getUserAgentString();
        } finally {
            if (!accessible) {
                constructor.setAccessible(false);
            }
        }
    }


}

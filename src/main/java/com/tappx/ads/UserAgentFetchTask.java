package com.tappx.ads;

import java.util.concurrent.CountDownLatch;

/** Runs the WebView fetch on the main thread, then releases the waiting thread whatever happens. */
public final class UserAgentFetchTask implements Runnable {
    public final WebViewUserAgentFetcher fetcher;
    public final CountDownLatch latch;

    public UserAgentFetchTask(WebViewUserAgentFetcher fetcher, CountDownLatch latch) {
        this.fetcher = fetcher;
        this.latch = latch;
    }

    @Override
    public void run() {
        // The waiter has no timeout, so the latch is counted down even if the WebView fails.
        try {
            fetcher.fetch();
        } finally {
            latch.countDown();
        }
    }
}

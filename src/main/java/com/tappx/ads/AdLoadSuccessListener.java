package com.tappx.ads;

public final class AdLoadSuccessListener implements LoadListener {

    public final AdRefreshCallback adapter;

    public AdLoadSuccessListener(AdRefreshCallback adapter) {
        this.adapter = adapter;
    }

    /**
     * A null response or missing settings counts as a failure. With settings, the failure count is
     * reset before scheduling.
     */
    @Override
    public final void onSuccess(Object result) {
        AdLoadRequest response = (AdLoadRequest) result;
        ActionSettings settings = response == null ? null : response.settings;
        boolean hasSettings = settings != null;

        if (hasSettings) {
            AdRefreshListener listener = new AdRefreshListener(response, settings);

            AdRefreshScheduler scheduler = adapter.scheduler;
            scheduler.started = false;
            scheduler.failures = 0;

            if (response.ads.isEmpty()) {
                scheduleNoContentRefresh(listener);
            } else {
                scheduleRefreshAfterRender(listener);
            }
        } else {
            scheduleErrorRefresh();
        }
    }

    /**
     * At most two retries, 20 s apart. failures goes 0→1 and schedules, 1→2 and schedules, then
     * 2→3 and stops until it is reset.
     */
    private void scheduleErrorRefresh() {
        AdRefreshScheduler scheduler = this.adapter.scheduler;
        scheduler.started = false;
        if (++scheduler.failures > 2) {
            return;
        }
        scheduler.scheduleRefresh(20000L);
    }

    private void scheduleRefreshAfterRender(AdRefreshListener listener) {
        AdRefreshScheduler scheduler = this.adapter.scheduler;
        scheduler.listener = listener;
        scheduler.onVisibilityChanged(listener.settings);

        // Refreshes are scheduled only if visible is set after the visibility update.
        if (!scheduler.visible) {
            return;
        }

        ActionSettings settings = listener.settings;
        long ttl = 0;
        // ttl is the largest ad delay. No positive delay means no refresh. Otherwise ttl is at
        // least 20000 ms.
        for (ParsedAd ad : listener.response.ads) {
            ttl = Math.max(ttl, ad.delay);
        }
        if (ttl <= 0) {
            return;
        } else {
            ttl = Math.max(20000L, ttl);
        }
        long minDelay = settings.minDelay;
        long maxDelay = settings.maxDelay;
        // Uniform in [minDelay, maxDelay] plus ttl. maxDelay must be at least minDelay or nextInt
        // throws. Example: 1000..3000 with ttl 20000 gives 21000..23000.
        long randomTime = scheduler.random.generator.nextInt((int) (maxDelay - minDelay + 1L)) + minDelay + ttl;

        scheduler.scheduleRefresh(randomTime);
    }

    private void scheduleNoContentRefresh(AdRefreshListener listener) {
        AdRefreshScheduler scheduler = this.adapter.scheduler;
        scheduler.onVisibilityChanged(listener.settings);

        if (!scheduler.visible) {
            return;
        }
        ActionSettings settings = listener.settings;
        // With a requestKey, the key-specific bounds are used and the key is stored. maxTime <= 0
        // disables the refresh.
        long minTime = settings.requestKey == null ? settings.minDelay : settings.minDelayWithKey;
        long maxTime = settings.requestKey == null ? settings.maxDelay : settings.maxDelayWithKey;
        scheduler.requestKey = settings.requestKey;
        if (maxTime <= 0) {
            return;
        }

        // Uniform in [minTime, maxTime]. Example: 5000..8000 gives 5000..8000 inclusive.
        long randomTime = scheduler.random.generator.nextInt((int) (maxTime - minTime + 1L)) + minTime;

        scheduler.scheduleRefresh(randomTime);
    }
}

/*
 * Base WebView for ad creatives. It locks down file and content access, moves loadUrl calls onto
 * the main thread, and feeds lifecycle and visibility changes to an AdTracker built at
 * construction. Attach, detach and visibility events reach the tracker only through
 * eventsListener, which is cast to AdTracker. Visibility flips also go to the observer held by a
 * VisibilityForwarder listener. destroy detaches the view at once but, while a tracker exists,
 * delays the WebView teardown by one second.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.Map;

public abstract class AdWebView extends TouchWebView {

    public static boolean firstInstanceCreated;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final AdTracker tracker;

    public VisibilityChangedListener visibilityListener;

    public boolean visible;

    public WebViewEventsListener eventsListener;

    public AdWebView(Context context) {
        // Built on the application context, so the view does not hold on to the Activity that
        // created it.
        super(context.getApplicationContext());
        this.setFlag(false);
        this.getSettings().setAllowFileAccess(false);
        this.getSettings().setAllowContentAccess(false);
        this.getSettings().setAllowFileAccessFromFileURLs(false);
        this.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.setWebChromeClient(new AdWebChromeClient());
        if (!firstInstanceCreated) {
            this.getContext();
            firstInstanceCreated = true;
        }
        this.visible = this.getVisibility() == View.VISIBLE;
        // The SDK settings must already be available, because the tracker's viewability session is
        // created from the configured appId.
        final AppConfig settings = (AppConfig) TappxSdk.getInstance(context).settings.get();
        this.tracker = new AdTracker(this, new ViewabilitySession(AdSessionHost.create(settings.appId), this));
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    public void setWebviewEventsListener(WebViewEventsListener listener) {
        this.eventsListener = listener;
    }

    public final void setFlag(boolean turn) {}

    public final void enableMediaAutoplay() {
        this.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public final void loadUrl(String url) {
        // Off the main thread the load is posted to the main handler instead of running here, so
        // callers on any thread may use loadUrl.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            super.loadUrl(url);
            return;
        }
        LoadUrlTask mainThreadTask = new LoadUrlTask(this, url);
        MainThread.mainHandler.post(mainThreadTask);
    }

    @Override
    public final void loadUrl(String url, Map headers) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            super.loadUrl(url, headers);
            return;
        }
        LoadUrlWithHeadersTask mainThreadTask = new LoadUrlWithHeadersTask(this, url, headers);
        MainThread.mainHandler.post(mainThreadTask);
    }

    /**
     * These static helpers reach WebView.loadUrl directly and skip the thread check in the
     * overrides above.
     */
    public static void callSuperLoadUrl(AdWebView webView, String url) {
        webView.superLoadUrl(url);
    }

    public static void callSuperLoadUrlWithHeaders(AdWebView webView, String url, Map headers) {
        webView.superLoadUrl(url, headers);
    }

    public final void destroyWebView() {
        super.destroy();
    }

    @Override
    public final void destroy() {
        ViewUtils.removeFromParent(this);
        this.removeAllViews();
        if (this.tracker != null) {
            // The real WebView destroy is posted to run one second later, while removal from the
            // parent happens immediately.
            DelayedDestroyTask task = new DelayedDestroyTask(this);
            this.handler.postDelayed(task, 1000L);
        } else {
            super.destroy();
        }
        // Breaks the link between the tracker and this view by clearing its events listener, so
        // later lifecycle callbacks no longer reach the tracker.
        AdTracker tracker = this.tracker;
        if(tracker != null) {
            if(tracker.webView != null) {
                tracker.webView.setWebviewEventsListener(null);
            }
            tracker.webView = null;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any eventsListener must be an AdTracker or the cast fails. The attach event is sent only
        // once the tracker has started.
        WebViewEventsListener listener = this.eventsListener;
        if (listener != null) {
            AdTracker tracker = (AdTracker) listener;
            if (tracker.started) {
                tracker.handleEvent(2);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Event 3 is sent before the superclass detaches the view.
        WebViewEventsListener listener = this.eventsListener;
        if (listener != null) {
            ((AdTracker) listener).handleEvent(3);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean curVisible = visibility == View.VISIBLE;
        // The observer hears only real changes between visible and not visible, while the tracker
        // below is updated on every call.
        if (visible != curVisible) {
            visible = curVisible;
            VisibilityChangedListener visibilityListener = this.visibilityListener;
            if (visibilityListener != null) {
                // The visibility listener must be a VisibilityForwarder; the observer is taken
                // from its owner.
                VisibilityObserver observer = ((VisibilityForwarder) visibilityListener).owner.visibilityObserver;
                if (observer != null) {
                    observer.onVisibilityChanged(curVisible);
                }
            }
        }
        WebViewEventsListener listener = this.eventsListener;
        if (listener != null) {
            AdTracker tracker = (AdTracker) listener;
            tracker.visible = visibility == View.VISIBLE;
            tracker.handleEvent(4);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to the brand-safety library before normal dispatch.
        DetectTouchUtils.viewOnTouch("com.tappx", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void superLoadUrl(String url) {
        super.loadUrl(url);
    }

    private void superLoadUrl(String url, Map headers) {
        super.loadUrl(url, headers);
    }
}

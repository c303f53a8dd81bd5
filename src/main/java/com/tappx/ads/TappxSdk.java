/*
 * Holds the SDK's shared services for one process. The constructor builds the lock, job queue,
 * event hub and the private tappx preferences directly. Every other service is wrapped in a
 * LazyValue whose factory receives this SDK, so the services can reach each other through it. The
 * constructor ends by calling init, which reads settings and posts the refresh start to the main
 * thread. getInstance keeps a single instance tied to the application context.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class TappxSdk {
    public final Context app;
    public final LazyValue adAdapter;
    public final LazyValue pendingRequests;
    public final LazyValue clock;
    public final SyncLock mutex;
    public final LazyValue adLoader;
    public final EventHub eventHub;
    public final LazyValue eventSender;
    public final LazyValue bidTracker;
    public final LazyValue rulesProvider;
    public final JobQueue jobQueue;
    public final RefreshGate refreshGate;
    public final LazyValue sessionStats;
    public final SharedPreferences preferences;
    public final LazyValue sessionProvider;
    public final LazyValue settings;
    public final LazyValue requestFactory;

    public final LazyValue creativeCache;

    public final LazyValue dataSource;
    // The preloading slots, shared by every ad object of this SDK.
    public final LazyValue adCache;

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    public static volatile TappxSdk instance = null;

    /**
     * Uses the main looper, so anything posted here runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TappxSdk(Context context) {
        mutex = new SyncLock();
        jobQueue = new JobQueue(new EmptySetHolder());
        eventHub = new EventHub();
        app = context;
        preferences = context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
        eventSender = new LazyValue(new HttpClientFactory(this));
        adAdapter = new LazyValue(new AdLoaderFactory(this));
        adLoader = new LazyValue(new AdComponentProvider(this));
        pendingRequests = new LazyValue(new SessionStoreFactory(this));
        creativeCache = new LazyValue(new ReportWrapperFactory(this));
        settings = new LazyValue(new SettingsFactory(this));
        clock = new LazyValue(new ClockFactory(this));
        bidTracker = new LazyValue(new CacheStoreFactory(this));
        rulesProvider = new LazyValue(new LogServiceFactory(this));
        requestFactory = new LazyValue(new NetworkMonitorFactory(this));
        this.sessionStats = new LazyValue(new TimerFactory(this));
        sessionProvider = new LazyValue(new SessionStoreLoader(this));
        refreshGate = new RefreshGate(new RefreshStarterFactory(this));
        // createDataSource reads settings, so this holder depends on the settings holder built
        // above.
        this.dataSource = new LazyValue(() -> {
            return createDataSource();
        });
        adCache = new LazyValue(() -> new AdCache(this));
        init();
    }

    public static TappxSdk getInstance(Context context) {
        // The SDK keeps the application context rather than the caller's, so an activity passed in
        // is not retained.
        final Context app = context.getApplicationContext();
        TappxSdk sdk = instance;
        if (sdk == null) {
            // The second check under the class lock stops two threads that both saw null from each
            // building an SDK.
            synchronized (TappxSdk.class) {
                sdk = instance;
                if (sdk == null) {
                    instance = new TappxSdk(app);
                    return instance;
                }
            }
        }
        return sdk;
    }

    public final PrivacySource getPrivacySource() {
        Context app = this.app.getApplicationContext();
        // The same double-checked pattern applies to the static PrivacySource, so every SDK
        // instance shares one.
        if (PrivacySource.instance == null) {
            synchronized (PrivacySource.class) {
                if (PrivacySource.instance == null) {
                    PrivacySource.instance = new PrivacySource(app);
                }
            }
        }
        return PrivacySource.instance;
    }

    public final BidParser createDataSource() {
        return new BidResponseParser(new TextParser(), new KeyProvider(new ConfigKeys((AppConfig) settings.get())), new TimeProvider());
    }

    public final void init() {
        new StartupTask(app).execute();
        String appId = ((AppConfig) settings.get()).appId;
        AdSessionHost host = AdSessionHost.create(appId);
        // Throws NullPointerException if create returned null, before anything is queued.
        host.getClass();
        MainThread.runOnMainThread(new SessionRunnable(host));
        // Posting instead of calling delays the start until after the constructor has returned.
        mainHandler.post(() -> {
            startRefresh();
        });
    }
    
    public final void startRefresh()
    {
        // The started flag makes start run at most once. The flag is not locked, and this is
        // called only from the main handler.
        if (!refreshGate.started) {
            refreshGate.started = true;
            ((RefreshStarter)refreshGate.starter.get()).start();
        }
    }
}

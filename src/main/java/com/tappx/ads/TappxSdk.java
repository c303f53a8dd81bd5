package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * A single process-wide instance holds the shared SDK services.
 */
public final class TappxSdk {
    public final Context app;
    public final LazyValue adLoader;
    public final LazyValue cacheStore;
    public final LazyValue clock;
    public final SyncLock mutex;
    public final LazyValue eventTracker;
    public final EventHub httpClient;
    public final LazyValue httpClient2;
    public final LazyValue imageLoader;
    public final LazyValue logger;
    public final JobQueue jobQueue;
    public final RefreshGate networkMonitor;
    public final LazyValue parserPool;
    public final SharedPreferences preferences;
    public final LazyValue sessionStore;
    public final LazyValue settings;
    public final LazyValue timer;

    public final LazyValue loader;

    public final LazyValue dataSource;
    // The preloading slots, shared by every ad object of this SDK.
    public final LazyValue adCache;

    /**
     * Volatile, so the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile TappxSdk instance = null;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TappxSdk(Context context) {
        mutex = new SyncLock();
        jobQueue = new JobQueue(new EmptySetHolder());
        httpClient = new EventHub();
        app = context;
        preferences = context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
        httpClient2 = new LazyValue(new HttpClientFactory(this));
        adLoader = new LazyValue(new AdLoaderFactory(this));
        eventTracker = new LazyValue(new AdComponentProvider(this));
        cacheStore = new LazyValue(new SessionStoreFactory(this));
        loader = new LazyValue(new ReportWrapperFactory(this));
        settings = new LazyValue(new SettingsFactory(this));
        clock = new LazyValue(new ClockFactory(this));
        imageLoader = new LazyValue(new CacheStoreFactory(this));
        logger = new LazyValue(new LogServiceFactory(this));
        timer = new LazyValue(new NetworkMonitorFactory(this));
        this.parserPool = new LazyValue(new TimerFactory(this));
        sessionStore = new LazyValue(new SessionStoreLoader(this));
        networkMonitor = new RefreshGate(new RefreshStarterFactory(this));
        // Reads settings through createDataSource, which builds the response parser.
        this.dataSource = new LazyValue(() -> {
            return createDataSource();
        });
        adCache = new LazyValue(() -> new AdCache(this));
        // Must stay last, because init reads settings and the other fields must already be
        // assigned.
        init();
    }

    public static TappxSdk getInstance(Context context) {
        // Only the application context is stored, so the singleton never holds an activity.
        final Context app = context.getApplicationContext();
        TappxSdk sdk = instance;
        if (sdk == null) {
            synchronized (TappxSdk.class) {
                sdk = instance;
                if (sdk == null) {
                    // The constructor runs under the class lock, so a second caller gets this same
                    // instance.
                    instance = new TappxSdk(app);
                    return instance;
                }
            }
        }
        return sdk;
    }

    public final PrivacySource getFileCache() {
        Context app = this.app.getApplicationContext();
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
        // Reads the app config from settings each time a data source is built.
        return new BidResponseParser(new TextParser(), new KeyProvider(new ConfigKeys((AppConfig) settings.get())), new TimeProvider());
    }

    public final void init() {
        new StartupTask(app).execute();
        String appId = ((AppConfig) settings.get()).appId;
        AdSessionHost host = AdSessionHost.create(appId);
        host.getClass();
        MainThread.runOnMainThread(new SessionRunnable(host));
        // Posted to the main looper, so refresh starts after the constructor returns.
        mainHandler.post(() -> {
            startRefresh();
        });
    }
    
    public final void startRefresh()
    {
        final RefreshGate refreshGate = this.networkMonitor;
        // The started flag makes start run at most once. The flag is not locked, and this is
        // called only from the main handler.
        if (!refreshGate.started) {
            refreshGate.started = true;
            ((RefreshStarter)refreshGate.starter.get()).start();
        }
    }
}

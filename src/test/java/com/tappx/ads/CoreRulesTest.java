/*
 * Unit checks of small SDK helpers under Robolectric: LazyValue retrying after null, the cache's
 * expiry cleanup task, mapping rotation to screen orientation, AdSettings surviving a Parcel, the
 * Play services info provider and the privacy preferences round trip. Each test builds its object
 * directly and reads package-private fields instead of going through the SDK singleton.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcel;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void lazyValueAsksAgainAfterNullAndThenKeepsTheValue() {
        final int[] calls = {0};
        // The supplier returns null on the first call and "made" from the second; three gets make
        // only two calls, so null is not kept but a value is.
        LazyValue value = new LazyValue(() -> ++calls[0] < 2 ? null : "made");
        assertNull(value.get());
        assertEquals("made", value.get());
        assertEquals("made", value.get());
        assertEquals(2, calls[0]);
    }

    @Test
    public void expiryCleanerDropsExpiredEntriesAndStopsWhenEmpty() {
        ReportWrapper cache = new ReportWrapper(new ReportData());
        // Entries keep their expiry in timestamp: "old" expired a second ago, "new" expires in a
        // minute.
        cache.entries.put("old", creative(System.currentTimeMillis() - 1000));
        cache.entries.put("new", creative(System.currentTimeMillis() + 60000));
        // Posting first shows the task keeps its pending run while entries remain: after the run
        // only "new" is left and the task is still queued.
        cache.handler.postDelayed(cache.cleanupTask, 60000);
        cache.cleanupTask.run();
        assertEquals(1, cache.entries.size());
        assertTrue(cache.entries.containsKey("new"));
        assertTrue(cache.handler.hasCallbacks(cache.cleanupTask));

        // With every entry expired, the run empties the map and leaves no pending task.
        cache.entries.put("new", creative(System.currentTimeMillis() - 1));
        cache.cleanupTask.run();
        assertTrue(cache.entries.isEmpty());
        assertFalse(cache.handler.hasCallbacks(cache.cleanupTask));
    }

    @Test
    public void undefinedOrientationLocksPortraitNotUpsideDown() {
        // Rotation 0 with an undefined orientation gives plain portrait; rotation 270 in landscape
        // gives reverse landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ScreenUtils.toScreenOrientation(Surface.ROTATION_0, Configuration.ORIENTATION_UNDEFINED));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                ScreenUtils.toScreenOrientation(Surface.ROTATION_270, Configuration.ORIENTATION_LANDSCAPE));
    }

    @Test
    public void adSettingsSurviveTheParcel() {
        AdSettings settings = new AdSettings();
        settings.position = 5;
        settings.orientation = 3;
        settings.muted = true;
        settings.htmlConfig = new HtmlAdConfig();
        settings.htmlConfig.clickUrl = "http://c";
        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // Rewinding makes the read start at the first written byte; without it createFromParcel
        // would read from the end of the data.
        parcel.setDataPosition(0);
        AdSettings back = AdSettings.CREATOR.createFromParcel(parcel);
        assertEquals(5, back.position);
        assertEquals(3, back.orientation);
        assertTrue(back.muted);
        assertEquals("http://c", back.htmlConfig.clickUrl);
    }

    @Test
    public void playServicesInfoUsesTheFreshCachedIdAndTheIntegerVersion() {
        Context base = RuntimeEnvironment.getApplication();
        final Resources real = base.getResources();
        // Play services ships its version as an integer resource.
        final Resources res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return "google_play_services_version".equals(name) && "integer".equals(type) ? 42 : 0;
            }

            @Override
            public int getInteger(int id) {
                return id == 42 ? 12451000 : super.getInteger(id);
            }
        };
        // The provider reads resources through this wrapper, so it sees the overridden lookups.
        PlayServicesInfoProvider provider = new PlayServicesInfoProvider(new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return res;
            }
        });
        // Seeding the store with a response means no fetch happens while the stored entry is
        // fresh.
        provider.adIdFetcher.store.setResponse(new AdvertisingInfo("ad-id", true));
        PlayServicesInfo info = provider.collectPlayServicesInfo();
        assertEquals("ad-id", info.advertisingId);
        assertTrue(info.limitAdTracking);
        // The integer 12451000 comes back as the string "12451000".
        assertEquals("12451000", info.bundledVersion);

        // Past maxAge the id is fetched again, which fails without the library.
        provider.adIdFetcher.store.mTimestamp = System.currentTimeMillis() - AdConstants.MAX_TIMEOUT_MS - 1;
        assertNull(provider.collectPlayServicesInfo().advertisingId);
    }

    @Test
    public void privacyValuesAreReadBackUnderTheSameKeysAndNullClears() {
        Context context = RuntimeEnvironment.getApplication();
        // PrivacySource is expected to read what PrivacyPreferences wrote to this preferences
        // file, so each value set here must come back from collectPrivacy.
        SharedPreferences prefs = context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
        PrivacyPreferences privacy = new PrivacyPreferences(prefs);
        privacy.setGdprApplies(true);
        privacy.setGpp("gpp");
        privacy.setGppSid("2");
        PrivacyInfo info = new PrivacySource(context).collectPrivacy();
        assertEquals(Boolean.TRUE, info.flags.gdprApplies);
        assertEquals("gpp", info.status.gpp);
        assertEquals("2", info.status.gppSid);

        // Null removes the stored flag, which reads back as null rather than false.
        privacy.setGdprApplies(null);
        assertNull(new PrivacySource(context).collectPrivacy().flags.gdprApplies);
    }

    /**
     * Only timestamp is set, since it is the field the cleanup compares with the current time.
     */
    private static TimedCreative creative(long expiry) {
        TimedCreative creative = new TimedCreative();
        creative.timestamp = expiry;
        return creative;
    }
}

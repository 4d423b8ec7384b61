/*
 * Exercises the ad scheduling through the launcher activity and the static AdManager calls, then
 * checks the counters and preferences they leave behind. Each test seeds a remote config whose
 * staying21 or staying22 line picks the network, the wait, and the unit, and then launches. That
 * line has eight comma fields in the order CopyTest parses them: show limit, delay in ms, click
 * limit, start, frequency, daily cap, network, and unit id. Ad state outlives a single launch,
 * since fbInterstitial is read as a static field, so each launch must seed a fresh count for its
 * config to be taken.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.config;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.launch;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.prefs;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.seedRemote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Native graphics mode gives decoded and drawn bitmaps real pixels, which the activity's preview
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest {
    @Before
    public void setUp() {
        // Without this, a node seeded by an earlier test would feed this test's launch.
        Fixtures.clearRemote();
    }

    /**
     * The count must differ from the locally stored one, or the launch keeps its local config (see
     * RemoteConfigTest). A first launch stores 100, so 7 and 8 are taken.
     */
    private static WallpaperChooserActivity launchWith(long count, String staying21, String staying22) {
        collection remote = config();
        remote.staying21 = staying21;
        remote.staying22 = staying22;
        seedRemote(count, remote);
        return launch();
    }

    /**
     * This is the value that "enormous" must equal once an ad has actually been shown.
     */
    private static String shown() {
        return prefs().getString("blvd", null);
    }

    @Test
    public void admobOnLoadWithAWaitTimeShowsAfterTheWaitScreen() {
        // Start 0 and frequency 1 make the first launch request due, and the 1500 ms delay puts a
        // wait screen before the show.
        WallpaperChooserActivity activity = launchWith(7, "5,1500,5,0,1,101,admob,launch-unit", null);

        ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WaitActivity.class.getName(), wait.intent.getComponent().getClassName());
        // The wait screen gets the delay as a long extra, so 1500 arrives unchanged.
        assertEquals(1500, wait.intent.getLongExtra("curricula", 0));
        // While the wait screen is open nothing is shown yet, because "enormous" still equals
        // "misuse". Yet the show is already counted at request time.
        assertEquals(prefs().getString("misuse", null), prefs().getString("enormous", null));
        assertEquals(1, AdManager.getShowCount(activity, "launch"));

        // Returning RESULT_OK from the wait screen is what triggers the actual show.
        shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, new Intent());

        assertEquals(shown(), prefs().getString("enormous", null));
    }

    @Test
    public void facebookAndUnityShowStraightFromTheirLoadCallbacks() throws Exception {
        // With delay 0 there is no wait screen, and Facebook shows straight from its load
        // callback.
        launchWith(7, "5,0,5,0,1,101,facebook,launch-placement", null);
        // The interstitial lives in a private static field, so reflection is the only handle the
        // test has on it.
        Field slot = AdManager.class.getDeclaredField("fbInterstitial");
        slot.setAccessible(true);
        com.facebook.ads.InterstitialAd facebookAd = (com.facebook.ads.InterstitialAd) slot.get(null);
        assertNotNull(facebookAd);
        assertFalse("a shown ad is used up", facebookAd.isAdLoaded());

        // Count 8 differs from the 7 stored by the launch above. Reusing 7 would keep the Facebook
        // config.
        WallpaperChooserActivity activity = launchWith(8, "5,0,5,0,1,101,unity,game#launch-placement", null);
        // Unity reports a completed show through onUnityAdsFinish, which counts it.
        assertEquals(1, AdManager.getClickCount(activity, "launch"));
    }

    @Test
    public void unityAdLoadingForShowIsStillShownAfterAReadinessCheck() {
        // This launch has no ad line, so the Unity load below is the only one in flight.
        WallpaperChooserActivity activity = launch();
        AdManager.setNetwork("unity");
        AdManager.loadInterstitial("game#loading-placement", activity, 0L, "loading");
        // The readiness check runs while the load callback is still pending. Idling afterwards
        // proves the check does not stop the show, which counts one click.
        AdManager.isAdReady(activity);
        Fixtures.idle();
        assertEquals(1, AdManager.getClickCount(activity, "loading"));
    }

    @Test
    public void preloadedAdIsReadyForItsScreenAndShowsOnceTheGalleryPassesItsThreshold() {
        // Each row holds network, delay, and unit. Only a nonzero delay puts a wait screen between
        // the threshold and the show.
        String[][] networks = {{"admob", "1500", "gallery-unit"}, {"facebook", "0", "gallery-placement"},
                {"unity", "0", "game#gallery-placement"}};
        for (int n = 0; n < networks.length; n++) {
            String[] network = networks[n];
            // The count 7 + n is new each round, so every launch replaces the config left by the
            // previous round.
            WallpaperChooserActivity activity = launchWith(7 + n, null,
                    "5," + network[1] + ",5,0,1,101," + network[0] + "," + network[2]);
            // The staying22 ad is preloaded at launch and reported ready for the chooser screen.
            assertTrue(network[0], AdManager.isAdReady(activity));
            // Asked from a fresh earns screen, readiness is false even though the same ad is
            // loaded.
            assertFalse(AdManager.isAdReady(Robolectric.buildActivity(earns.class).create().get()));
            // This is the baseline, since earlier rounds may already have counted gallery shows.
            long fled = AdManager.getShowCount(activity, "gallery");

            Gallery gallery = activity.findViewById(R.id.acrylic);
            // Building sixteen views, wrapping by modulo over the gallery count, carries the
            // gallery past its threshold, and exactly one more show is counted.
            for (int i = 0; i < 16; i++)
                gallery.getAdapter().getView(i % gallery.getCount(), null, gallery);
            assertEquals(fled + 1, AdManager.getShowCount(activity, "gallery"));
            // Only the AdMob row has a nonzero delay, so only it needs the wait screen answered.
            if (!network[1].equals("0")) {
                ShadowActivity.IntentForResult wait = shadowOf(activity).getNextStartedActivityForResult();
                assertEquals(WaitActivity.class.getName(), wait.intent.getComponent().getClassName());
                shadowOf(activity).receiveResult(wait.intent, Activity.RESULT_OK, new Intent());
            }

            assertEquals(shown(), prefs().getString("enormous", null));
            assertFalse("a shown ad is used up", AdManager.isAdReady(activity));
        }
    }

    @Test
    public void shouldShowAdCountsRequestsFromTheStartByTheFrequencyUnderTheDailyCap() {
        WallpaperChooserActivity activity = launch();
        // The stored amount for key "p" is 4, below the cap of 5, so only start and frequency
        // decide.
        prefs().edit().putLong("amountp", 4).apply();
        StringBuilder due = new StringBuilder();
        for (int i = 0; i < 7; i++)
            due.append(AdManager.shouldShowAd(activity, "p", 2L, 3L, 5L) ? 'y' : 'n');
        assertEquals("nnynnyn", due.toString());

        // Raised to the cap of 5 the answer is false. The eighth request is still counted, so
        // "mazdap" reaches 8.
        prefs().edit().putLong("amountp", 5).apply();
        assertFalse(AdManager.shouldShowAd(activity, "p", 2L, 3L, 5L));
        assertEquals(8, prefs().getLong("mazdap", 0));
    }

    @Test
    public void dailyCountersReadTodaysKeys() {
        WallpaperChooserActivity activity = launch();
        // Daily keys join a prefix, the date as yyyyMMdd, and the ad key: "fled" for shows and
        // "sind" for clicks. The key from another day must be ignored, so "p" reads 4 rather than
        // 9.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        prefs().edit().putLong("fled" + today + "p", 4).putLong("sind" + today + "p", 2)
                .putLong("fled19991231p", 9).apply();
        assertEquals(4, AdManager.getShowCount(activity, "p"));
        assertEquals(2, AdManager.getClickCount(activity, "p"));
        // A key with no entry for today reads as 0.
        assertEquals(0, AdManager.getShowCount(activity, "q"));
    }
}

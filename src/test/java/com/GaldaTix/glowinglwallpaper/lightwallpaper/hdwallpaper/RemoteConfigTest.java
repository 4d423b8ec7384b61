/*
 * Checks how a launch reconciles the remote node with the local config. A remote count different
 * from the local "wuar" replaces the "rage" JSON and applies it on the same launch. A count equal
 * to the local one, or 999, keeps the local config and leaves the node as seeded. The last test
 * follows how madhusudan and augustine set the "uday" and "salvation" flags and whether the launch
 * ad is skipped.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.config;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.launch;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.prefs;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.seedRemote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteConfigTest {
    /** An AdMob ad on launch: due on the first request, no wait screen. */
    static final String ADMOB_NOW = "5,0,5,0,1,101,admob,launch-unit";

    @Before
    public void setUp() {
        Fixtures.clearRemote();
    }

    /**
     * The local config is the "rage" preference parsed as JSON by Gson.
     */
    private static collection local() {
        return new Gson().fromJson(prefs().getString("rage", ""), collection.class);
    }

    @Test
    public void remoteNodeWithAnotherCountReplacesTheLocalConfigAndIsApplied() {
        collection remote = config();
        remote.staying21 = ADMOB_NOW;
        // Seven differs from the 100 that a first launch would push, so this node wins.
        seedRemote(7, remote);

        WallpaperChooserActivity activity = launch();

        assertEquals(7, prefs().getLong("wuar", 0));
        assertEquals(ADMOB_NOW, local().staying21);
        // The new staying21 line takes effect at once: the ad is shown and counted on this very
        // launch.
        assertEquals(prefs().getString("blvd", null), prefs().getString("enormous", null));
        assertEquals(1, AdManager.getShowCount(activity, "launch"));
    }

    @Test
    public void sameCountOr999KeepsTheLocalConfigAndLeavesTheRemoteNode() {
        // A first launch on an empty tree stores count 100 locally and pushes the defaults.
        launch();
        collection remote = config();
        remote.staying21 = ADMOB_NOW;
        // 100 matches the local count, and 999 is also passed over.
        for (long count : new long[]{100, 999}) {
            seedRemote(count, remote);

            WallpaperChooserActivity activity = launch();

            assertEquals(100, prefs().getLong("wuar", 0));
            // The defaults carry an empty ad line, which stays in place.
            assertEquals("", local().staying21);
            // The node still holds what was seeded, so the launch did not push the local config
            // over it.
            assertEquals(ADMOB_NOW, Fixtures.remote().entries.staying21);
            assertEquals(0, AdManager.getShowCount(activity, "launch"));
        }
    }

    @Test
    public void applyConfigClearsUdayAboveTheRollAndSkipsAdsForTheBatchId() {
        collection remote = config();
        // A madhusudan of 0 makes the launch store false under both flags.
        remote.madhusudan = 0;
        seedRemote(7, remote);
        launch();
        assertFalse(prefs().getBoolean("uday", true));
        assertFalse(prefs().getBoolean("salvation", true));

        remote = config();
        // An augustine equal to the stored "inherently" value, with madhusudan back at 100, sets
        // both flags true. The launch ad is then skipped even though its line is due.
        remote.augustine = prefs().getString("inherently", null);
        remote.staying21 = ADMOB_NOW;
        seedRemote(8, remote);
        WallpaperChooserActivity activity = launch();
        assertTrue(prefs().getBoolean("uday", false));
        assertTrue(prefs().getBoolean("salvation", false));
        assertEquals(0, AdManager.getShowCount(activity, "launch"));
        // With no ad shown, "enormous" takes the "chatter" value instead of "blvd".
        assertEquals(prefs().getString("chatter", null), prefs().getString("enormous", null));
    }
}

/*
 * Checks the earns screen that a set wallpaper opens, starting with its button and label texts.
 * The first Rate click opens this app's store page and records 1 under "premature". When a store
 * app resolves the "strength" link, Rate targets that app's package. Once rated, Rate opens
 * criterion instead, and denoted finishes the screen.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.launch;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EarnsTest {
    private earns screen;

    @Before
    public void setUp() {
        Fixtures.clearRemote();
        // Clicking the set button first stores "Wallpaper set" under "samir" (see
        // WallpaperChooserActivityTest), the text this screen's baldev label shows.
        launch().findViewById(R.id.metre).performClick();
        screen = Robolectric.buildActivity(earns.class).setup().get();
    }

    @Test
    public void showsItsTextsAndRateOpensThisAppsStorePageOnce() {
        assertEquals("Rate", ((Button) screen.findViewById(R.id.gradual)).getText().toString());
        assertEquals("Later", ((Button) screen.findViewById(R.id.shout)).getText().toString());
        assertEquals("Enjoying it? Rate us", ((TextView) screen.findViewById(R.id.treats)).getText().toString());
        assertEquals("Wallpaper set", ((TextView) screen.findViewById(R.id.baldev)).getText().toString());

        screen.findViewById(R.id.gradual).performClick();

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With no app resolving the "strength" link, Rate falls back to the "rockville" prefix
        // plus the package name.
        assertEquals(Uri.parse(prefs().getString("rockville", null) + screen.getPackageName()), store.getData());
        // The first rating is recorded as 1, which changes what the next Rate click does.
        assertEquals(1, prefs().getLong("premature", 0));
    }

    @Test
    public void rateOpensTheStoreAppWhenItHandlesTheLink() {
        // Registering a ResolveInfo for exactly this VIEW intent makes the package manager report
        // a handler in the "widely" package.
        String storePackage = prefs().getString("widely", null);
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.name = "StoreActivity";
        storeApp.activityInfo.applicationInfo = new ApplicationInfo();
        storeApp.activityInfo.applicationInfo.packageName = storePackage;
        storeApp.activityInfo.packageName = storePackage;
        Uri link = Uri.parse(prefs().getString("strength", null) + screen.getPackageName());
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), storeApp);

        screen.findViewById(R.id.gradual).performClick();

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(link, store.getData());
        // The started intent keeps the "strength" link but is aimed at the store app's package.
        assertEquals(storePackage, store.getComponent().getPackageName());
    }

    @Test
    public void onceRatedRateOpensTheMoreAppsScreen() {
        screen.findViewById(R.id.gradual).performClick();
        // This drains the store intent so the next read sees only the second click's intent.
        shadowOf(screen).getNextStartedActivity();

        screen.findViewById(R.id.gradual).performClick();

        assertEquals(criterion.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitClosesTheScreen() {
        screen.findViewById(R.id.denoted).performClick();
        assertTrue(screen.isFinishing());
    }
}

/*
 * Opens the criterion screen after a launch has filled the app's preferences. It checks that the
 * screen's texts come from stored strings and that its entry icon and share item build store
 * intents from them. It also checks that the jagamohana and exits buttons finish the screen.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.launch;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CriterionTest {
    private criterion screen;

    @Before
    public void setUp() {
        Fixtures.clearRemote();
        // The launch comes first so the preferences hold the strings this screen reads.
        launch();
        screen = Robolectric.buildActivity(criterion.class).setup().get();
    }

    @Test
    public void entryIconOpensTheStorePageOfItsPackage() {
        // The labels show the stored "aluminum" and "falcon" strings as they are.
        assertEquals(prefs().getString("aluminum", null), ((TextView) screen.findViewById(R.id.immune)).getText().toString());
        assertEquals(prefs().getString("falcon", null), ((TextView) screen.findViewById(R.id.crude)).getText().toString());

        screen.findViewById(R.id.duck).performClick();

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the "rockville" prefix followed by the stored "asus" package.
        assertEquals(Uri.parse(prefs().getString("rockville", null) + prefs().getString("asus", null)), store.getData());
    }

    @Test
    public void shareMenuItemSendsTheAppsStoreLink() {
        MenuItem share = shadowOf(screen).getOptionsMenu().findItem(R.id.action_share);

        screen.onOptionsItemSelected(share);

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the same prefix followed by this app's own package name.
        assertEquals(prefs().getString("rockville", null) + screen.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensWithNoStoredSettings() {
        // Removing the stored "rage" config must not stop the screen from opening or filling its
        // labels.
        prefs().edit().remove("rage").apply();
        criterion other = Robolectric.buildActivity(criterion.class).setup().get();
        assertEquals(prefs().getString("falcon", null), ((TextView) other.findViewById(R.id.crude)).getText().toString());
    }

    @Test
    public void closeAndExitsFinishTheScreen() {
        screen.findViewById(R.id.jagamohana).performClick();
        assertTrue(screen.isFinishing());

        // A second screen is needed because the first is already finishing.
        criterion other = Robolectric.buildActivity(criterion.class).setup().get();
        other.findViewById(R.id.exits).performClick();
        assertTrue(other.isFinishing());
    }
}

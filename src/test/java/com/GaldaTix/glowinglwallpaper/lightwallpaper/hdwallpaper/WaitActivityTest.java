/*
 * Checks the wait screen. It shows the "harshad" text, finishes with RESULT_OK once the
 * "curricula" delay has passed, and stays open when started without extras.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaitActivityTest {
    @Test
    public void showsItsMessageAndFinishesWithOkAfterItsTime() {
        Intent intent = new Intent().putExtra("curricula", 1500L).putExtra("harshad", "Loading ad...");
        WaitActivity screen = Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
        // The message is the first child of the layout placed in the content frame.
        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading ad...", ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString());

        // After 1000 of the 1500 ms the screen is still open. Another 600 ms makes 1600, which
        // passes the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void withoutExtrasItStaysOpen() {
        // With no delay extra, even a minute of idle time never finishes the screen.
        WaitActivity screen = Robolectric.buildActivity(WaitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(screen.isFinishing());
    }
}

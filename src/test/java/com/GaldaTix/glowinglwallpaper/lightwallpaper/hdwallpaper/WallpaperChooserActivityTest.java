/*
 * Drives the launcher activity end to end. A launch decodes settings into preferences, fills the
 * gallery from the horton array, and pushes default config with count 100 to the remote node.
 * Selecting an item redraws the preview. The metre, frequently, and cabernet buttons set, save,
 * and share the current wallpaper. Setting and saving each store a message under "samir", raise a
 * counter, and open the earns screen.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.idle;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.launch;
import static com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper.Fixtures.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperChooserActivityTest {
    @Before
    public void setUp() {
        Fixtures.clearRemote();
    }

    @Test
    public void launchDecodesSettingsFillsGalleryAndPushesDefaults() {
        WallpaperChooserActivity activity = launch();
        SharedPreferences prefs = prefs();
        // The launch stores its decoded settings as strings, so 100 reads back as "100".
        assertEquals("100", prefs.getString("vinay", null));
        assertEquals("Loading ad...", prefs.getString("harshad", null));
        assertEquals("admob", prefs.getString("islanders", null));

        Gallery gallery = activity.findViewById(R.id.acrylic);
        // The gallery has one item per name in the horton array.
        assertEquals(activity.getResources().getStringArray(R.array.horton).length, gallery.getCount());

        // After a first launch the local count and the pushed node's timestamp are both 100.
        assertEquals(100, prefs.getLong("wuar", 0));
        collection local = new Gson().fromJson(prefs.getString("rage", ""), collection.class);
        assertEquals(100, local.madhusudan);
        assertEquals("release", local.augustine);
        EntryHolder remote = Fixtures.remote();
        assertEquals(100, remote.timestamp);
        assertEquals(10, remote.entries.browsers);
    }

    @Test
    public void selectingAWallpaperShowsItInThePreview() {
        WallpaperChooserActivity activity = launch();
        Gallery gallery = activity.findViewById(R.id.acrylic);
        ImageView preview = activity.findViewById(R.id.degrees);
        // Only pixel (0,0) is compared, so the first two wallpapers must differ there for the next
        // assertion to mean anything.
        int first = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);

        gallery.setSelection(1);
        // Idling runs the selection callback and its decode before the preview is read.
        idle();

        int shown = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
        assertNotEquals(first, shown);
        // The expected pixel comes from decoding the second resource directly.
        assertEquals(wallpaper(1).getPixel(0, 0), shown);
    }

    @Test
    public void setPutsTheWallpaperInPlaceCountsItAndOpensTheRateScreen() {
        WallpaperChooserActivity activity = launch();
        long sector = prefs().getLong("sector", 0);

        // With nothing selected, set uses the wallpaper at position 0.
        activity.findViewById(R.id.metre).performClick();

        WallpaperManager manager = WallpaperManager.getInstance(activity);
        Bitmap set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        assertEquals(wallpaper(0).getPixel(0, 0), set.getPixel(0, 0));
        // "territory" goes from 0 to 1 on a fresh run, while "sector" is checked relative to its
        // value before the click.
        assertEquals(1, prefs().getLong("territory", 0));
        assertEquals(sector + 1, prefs().getLong("sector", 0));
        assertEquals("Wallpaper set", prefs().getString("samir", null));
        assertStarted(activity, earns.class);
    }

    @Test
    public void saveWithPermissionWritesToDownloadsAndAddsAMediaEntry() throws IOException {
        // The permission is granted before launch so the click saves at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperChooserActivity activity = launch();

        activity.findViewById(R.id.frequently).performClick();

        assertSaved(activity);
        long size = savedFile().length();
        // A second save leaves the same length, so the file is replaced rather than appended to.
        activity.findViewById(R.id.frequently).performClick();
        assertEquals("a second save replaces the file", size, savedFile().length());
    }

    @Test
    public void saveWithoutPermissionAsksForItAndSavesOnceGranted() throws IOException {
        WallpaperChooserActivity activity = launch();

        activity.findViewById(R.id.frequently).performClick();

        // Without the permission, the click only asks for write access and writes nothing until a
        // result comes back.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertFalse(savedFile().exists());
        // Feeding a granted result back through the callback runs the pending save.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSaved(activity);
    }

    @Test
    public void shareSendsAContentUriOfTheProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperChooserActivity activity = launch();

        activity.findViewById(R.id.cabernet).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the app's package name, which the provider must declare to serve the
        // file.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        // The shared image is written to images/image_hd.png in the cache, and the URI's last
        // segment names that file.
        File file = new File(new File(activity.getCacheDir(), "images"), "image_hd.png");
        assertTrue(file.length() > 0);
        assertEquals(uri.getLastPathSegment(), file.getName());
    }

    /**
     * The expected wallpaper is looked up as a drawable by its name in the horton array.
     */
    private static Bitmap wallpaper(int position) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String name = res.getStringArray(R.array.horton)[position];
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static void assertStarted(WallpaperChooserActivity activity, Class<?> screen) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static File savedFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wallpaper_glow_blue_hd.png");
    }

    private static void assertSaved(WallpaperChooserActivity activity) throws IOException {
        File saved = savedFile();
        byte[] expected;
        // The saved file must match the glow_blue resource byte for byte, so the resource is
        // written as is rather than redrawn.
        try (InputStream in = activity.getResources().openRawResource(R.drawable.glow_blue)) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The first insert registers the file in the external image collection, with "_data"
        // holding its absolute path.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        assertEquals("Saved to Downloads/wallpaper_glow_blue_hd.png", prefs().getString("samir", null));
        // The save counter reads 1 because each test starts with fresh preferences.
        assertEquals(1, prefs().getLong("vamana", 0));
        assertStarted(activity, earns.class);
    }
}

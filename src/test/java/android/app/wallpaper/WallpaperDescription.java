// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager refers to this class, which
// android-all 15 lacks, so setWallpaper would fail with NoClassDefFoundError without it.
package android.app.wallpaper;

public class WallpaperDescription {
}

package android.app.wallpaper;

/** Test-only: Robolectric 4.18.1's WallpaperManager shadow names this class, which android-all 35 lacks. */
public final class WallpaperDescription {
}

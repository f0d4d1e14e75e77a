package android.app.wallpaper;

/**
 * Host fix, tests only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in a
 * method signature, so on SDK 35 the shadow fails to load without it. Nothing calls it.
 */
public final class WallpaperDescription {
}

package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, which the
 * SDK 35 framework jar lacks, so the shadow can't load there; this empty class lets it load.
 */
public final class WallpaperDescription {
}

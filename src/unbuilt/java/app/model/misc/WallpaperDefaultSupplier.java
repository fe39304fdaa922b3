/*
 * Function0 that returns Wallpaper.getDefaultWallpapers(), calling it again on each invoke().
 */
package app.model.misc;

import com.velmerel.model.Wallpaper;

import kotlin.jvm.functions.Function0;

public final class WallpaperDefaultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Wallpaper.getDefaultWallpapers();
    }
}

/*
 * Function0 that returns Wallpaper.getAlt(), calling it again on every invoke().
 */
package app.model.misc;

import com.velmerel.model.Wallpaper;

import kotlin.jvm.functions.Function0;

public final class WallpaperAltSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Wallpaper.getAlt();
    }
}

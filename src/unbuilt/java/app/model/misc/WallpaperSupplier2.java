/*
 * Function0 that returns Wallpaper.getDefault(), calling it again on every invoke().
 */
package app.model.misc;

import com.velmerel.model.Wallpaper;

import kotlin.jvm.functions.Function0;

public final class WallpaperSupplier2 implements Function0 {
    @Override
    public final Object invoke() {
        return Wallpaper.getDefault();
    }
}

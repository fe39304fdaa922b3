/*
 * Packs a raw long bitmask into the ComponentInfoFlags that ActivityInfoResolver passes to
 * getActivityInfo.
 */
package app.screen;

import android.content.pm.PackageManager;

public abstract class ComponentFlagsFactory {
    public static PackageManager.ComponentInfoFlags createComponentInfoFlags(long flags) {
        return PackageManager.ComponentInfoFlags.of(flags);
    }
}

/*
 * Wraps a raw long bitmask as the ResolveInfoFlags that ActivityResolver.resolveActivity takes.
 */
package app.screen;

import android.content.pm.PackageManager;

public abstract class ResolveInfoFlagsFactory {
    public static PackageManager.ResolveInfoFlags createResolveInfoFlags(long flags) {
        return PackageManager.ResolveInfoFlags.of(flags);
    }
}

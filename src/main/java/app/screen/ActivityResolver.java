/*
 * Forwards an intent and ResolveInfoFlags to PackageManager.resolveActivity, returning its best
 * match, or null when nothing matches.
 */
package app.screen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public abstract class ActivityResolver {
    public static ResolveInfo resolveActivity(PackageManager pm, Intent intent, PackageManager.ResolveInfoFlags flags) {
        return pm.resolveActivity(intent, flags);
    }
}

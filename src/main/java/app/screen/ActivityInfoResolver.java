/*
 * Static wrapper around PackageManager.getActivityInfo taking ComponentInfoFlags; an unknown
 * component throws PackageManager.NameNotFoundException to the caller.
 */
package app.screen;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public abstract class ActivityInfoResolver {
    public static ActivityInfo getActivityInfo(PackageManager pm, ComponentName component, PackageManager.ComponentInfoFlags flags) throws PackageManager.NameNotFoundException {
        return pm.getActivityInfo(component, flags);
    }
}

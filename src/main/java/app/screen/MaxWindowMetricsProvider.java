/*
 * Static pass-through returning WindowManager's maximum window metrics, whose insets
 * WindowInsetsProvider can read.
 */
package app.screen;

import android.view.WindowManager;
import android.view.WindowMetrics;

public abstract class MaxWindowMetricsProvider {
    public static WindowMetrics getMaximumWindowMetrics(WindowManager wm) {
        return wm.getMaximumWindowMetrics();
    }
}

/*
 * Reads the WindowInsets carried by a WindowMetrics, such as the one MaxWindowMetricsProvider
 * returns.
 */
package app.screen;

import android.view.WindowInsets;
import android.view.WindowMetrics;

public abstract class WindowInsetsProvider {
    public static WindowInsets getWindowInsets(WindowMetrics metrics) {
        return metrics.getWindowInsets();
    }
}

/*
 * Returns the WindowInsets type mask for system bars, used to select bar insets.
 */
package app.screen;

import android.view.WindowInsets;

public abstract class SystemBarsTypeProvider {
    public static int getSystemBarsType() {
        return WindowInsets.Type.systemBars();
    }
}

/*
 * Reports whether an object is an Android VibratorManager; null gives false.
 */
package app.device;

import android.os.VibratorManager;

public abstract class VibratorCheck {
    public static boolean isVibratorManager(Object obj) {
        return obj instanceof VibratorManager;
    }
}

/*
 * Small test-data action: generates the non-premium set, then reports success with a toast.
 */
package app.dormero

import com.velmerel.managers.ToastManager

internal class ToolkitOwnDataJob {
    suspend fun run() {
        generateTestData(false)
        ToastManager.show("Data generated successfully")
    }
}

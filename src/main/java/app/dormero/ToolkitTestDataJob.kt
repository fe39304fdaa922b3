/*
 * Big test-data action: generates the premium set, then reports success with a toast.
 */
package app.dormero

import com.velmerel.managers.ToastManager

internal class ToolkitTestDataJob {
    suspend fun run() {
        generateTestData(true)
        ToastManager.show("Data generated successfully")
    }
}

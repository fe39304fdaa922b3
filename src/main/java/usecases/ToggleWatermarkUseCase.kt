package usecases

import com.velmerel.managers.PremiumManager
import com.velmerel.managers.SettingsManager

/**
 * Shows or hides the watermark of shared pictures and gives the new visibility. Hiding it is for
 * premium users: for the others it fails and the watermark stays.
 */
class ToggleWatermarkUseCase {
    fun execute(): Result<Boolean> {
        val visible = SettingsManager.isWatermarkEnabled()
        if (visible && !PremiumManager.isPremium()) {
            return Result.failure(IllegalStateException("Hiding the watermark needs premium"))
        }
        SettingsManager.setWatermarkEnabled(!visible)
        return Result.success(!visible)
    }
}

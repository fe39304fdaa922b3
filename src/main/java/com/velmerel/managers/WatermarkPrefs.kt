package com.velmerel.managers

/**
 * The watermark of shared pictures as the share flow's switch reads it: its visibility (the
 * setting the share screens keep) and whether the user may switch it (premium; the others are
 * offered the premium screen that removes it).
 */
object WatermarkPrefs {

    /** Whether the switch may be used now: the stored purchase state. */
    fun loadShown(): Boolean = PremiumManager.isPremium()

    fun isShown(): Boolean = SettingsManager.isWatermarkEnabled()

    fun setShown(shown: Boolean) = SettingsManager.setWatermarkEnabled(shown)
}

package vn

import android.content.Context
import com.velmerel.managers.SettingsManager

/** Whether the user has premium: the stored premium state only. */
fun Context.isPremium(): Boolean = SettingsManager.isTrue()

/*
 * Keeps the chosen launcher icon name in shared preferences and switches which launcher component
 * the package manager enables. `selectedIconName` reads the stored name, and the icon list and
 * selected icon are derived from it on every access. Turning icon mode on enables the icon-0
 * splash component and disables the onboarding splash. Choosing an icon resets the old component,
 * saves the new name, then enables the new component. Component names come from the icon name with
 * "_show" removed, and every change passes DONT_KILL_APP.
 */
package com.velmerel.managers

import com.velmerel.managers.ServiceLocator as AppContainer
import com.velmerel.managers.Analytics as AnalyticsManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.edit
import app.model.misc.AppIcon
import icons.AppIconCatalog
import com.velmerel.managers.ServiceLocator.getPreferences

object AppIconManager {

    /**
     * Read fresh on each access; when nothing is stored the default "appicon0_show" is returned.
     */
    val selectedIconName: String?
        get() = getPreferences(AppContainer.context).getString("app_icon_selectedcom.hrd.vocabulary", "appicon0_show")

    /**
     * Each catalog entry is copied with `iconSelected` true only when its name equals the stored
     * name.
     */
    val allIcons: List<AppIcon>
        get() = AppIconCatalog
            .allIcons
            .map { it.copy(iconSelected = it.name == selectedIconName) }

    /**
     * If the stored name matches no entry, the first catalog icon is used; `first()` throws when
     * the catalog is empty.
     */
    val selectedIcon: AppIcon
        get() = allIcons.firstOrNull { it.name == selectedIconName } ?: allIcons.first()

    val isOnboardingLauncherDisabled: Boolean
        get() {
            // The runtime setting reports COMPONENT_ENABLED_STATE_DEFAULT until something changes
            // it, so this is true only after a call such as `enableAppIconLauncher` disables the
            // onboarding splash.
            val componentState = AppContainer.context.packageManager.getComponentEnabledSetting(
                ComponentName(
                    "com.velmerel.vocabulary",
                    "com.velmerel.view.onboarding.OnboardingSplashActivity"
                )
            )
            return componentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }

    fun enableAppIconLauncher(context: Context) {
        AnalyticsManager.trackEvent("Change Icon Mode")
        AnalyticsManager.trackEvent("App Icon Screen - Activate Button Tapped")
        // The icon-0 component is enabled before the onboarding splash is disabled.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "com.velmerel.vocabulary",
                "com.velmerel.view.onboarding.SplashScreenActivity_appicon0"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "com.velmerel.vocabulary",
                "com.velmerel.view.onboarding.OnboardingSplashActivity"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        // Sets the flag that `isIconChangeEnabled` reads.
        saveIconsActivated(true)
    }

    fun selectIcon(context: Context, appIcon: AppIcon) {
        AnalyticsManager.trackEventWithPair(
            "Selected Icon",
            "Icon" to appIcon.iconName.orEmpty()
        )
        AnalyticsManager.trackEventWithPair(
            "App Icon Screen - Icon Selected",
            "Icon" to appIcon.iconName.orEmpty()
        )

        // The name is turned into a component suffix, e.g. "appicon0_show" becomes "appicon0",
        // giving "SplashScreenActivity_appicon0".
        val previousSuffix = selectedIconName!!.replace("_show", "")

        // DEFAULT rather than DISABLED hands the old component back to its manifest state.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "com.velmerel.vocabulary",
                "com.velmerel.view.onboarding.SplashScreenActivity_$previousSuffix"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.DONT_KILL_APP
        )
        // Stored before the new component is enabled, in the same "_show" form that the next call
        // strips.
        saveSelectedIconName(appIcon.iconName ?: "")
        val nextSuffix = (appIcon.iconName ?: "").replace("_show", "")
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                "com.velmerel.vocabulary",
                "com.velmerel.view.onboarding.SplashScreenActivity_$nextSuffix"
            ),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        // Runs last, after both component changes.
        ShortcutManager.showShortcuts(context)
    }

    /**
     * Returns the current icon's component to its manifest state and stores "appicon0_show" again.
     * It enables no component and leaves the activation flag as it is. It does nothing when no
     * name is read.
     */
    fun resetIcon(context: Context) {
        val suffix = selectedIconName?.replace("_show", "")
        suffix?.let {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(
                    "com.velmerel.vocabulary",
                    "com.velmerel.view.onboarding.SplashScreenActivity_$it"
                ),
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.DONT_KILL_APP
            )
            saveSelectedIconName("appicon0_show")
        }
    }

    fun saveSelectedIconName(iconName: String) {
        getPreferences(AppContainer.context).edit {
            putString("app_icon_selectedcom.hrd.vocabulary", iconName)
        }
    }

    fun saveIconsActivated(activated: Boolean) {
        getPreferences(AppContainer.context).edit {
            putBoolean("app_icons_activatedcom.hrd.vocabulary", activated)
        }
    }

    /** Whether the icon change mode is on (the app icon launcher aliases took over the launcher). */
    fun isIconChangeEnabled(): Boolean =
        getPreferences(AppContainer.context).getBoolean("app_icons_activatedcom.hrd.vocabulary", false)

    /**
     * Same flag as `saveIconsActivated`.
     */
    fun setIconChangeEnabled(enabled: Boolean) = saveIconsActivated(enabled)

    /** Every icon, the selected one marked. */
    fun getAppIcons(): List<AppIcon> = allIcons

    fun getCurrentIconName(): String? = selectedIconName

    fun setCurrentIconName(iconName: String) = saveSelectedIconName(iconName)
}

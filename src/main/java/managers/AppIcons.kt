package managers

import androidx.core.content.edit
import app.model.misc.AppIcon
import com.velmerel.managers.AppIconManager
import com.velmerel.managers.ServiceLocator

/**
 * The icon picked on the onboarding's icon step, before it is applied: kept apart from the
 * launcher's icon (AppIconManager) so that browsing the list switches nothing.
 */
object AppIconHelper {

    private const val KEY_PICKED = "onboarding_app_icon_picked"

    private fun preferences() = ServiceLocator.getPreferences(ServiceLocator.getContext())

    /** Remembers [iconKey] as the picked icon. */
    fun saveIcon(iconKey: String) = preferences().edit { putString(KEY_PICKED, iconKey) }

    /** The picked icon's key; the launcher's icon until the user picks one. */
    fun pickedIcon(): String? = preferences().getString(KEY_PICKED, null) ?: AppIconManager.selectedIconName

    /** Every icon, the picked one marked. */
    fun availableIcons(): List<AppIcon> {
        val picked = pickedIcon()
        return AppIconManager.allIcons.map { it.copy(iconSelected = it.iconKey == picked) }
    }
}

/** The launcher's icon: which it is, and switching it. */
object AppIconSettings {

    fun current(): AppIcon = AppIconManager.selectedIcon

    /**
     * Makes [icon] the launcher's icon (its launcher alias takes over). Keeping the icon the app
     * starts with changes nothing.
     */
    fun setCurrent(icon: AppIcon) {
        val context = ServiceLocator.getContext()
        if (!AppIconManager.isIconChangeEnabled()) {
            if (icon.name == AppIconManager.selectedIcon.name) return
            AppIconManager.enableAppIconLauncher(context)
        }
        AppIconManager.selectIcon(context, icon)
    }
}

/** The launcher icons the app has, by name. */
class AppIconLookup {

    /** The icon named [name]; the launcher's icon when no icon has that name. */
    fun findIcon(name: String): AppIcon =
        AppIconManager.allIcons.firstOrNull { it.name == name || it.iconName == name } ?: AppIconManager.selectedIcon
}

/** The app's services that the onboarding screens use. */
object AppServices {

    fun appIconManager(): AppIconLookup = AppIconLookup()
}

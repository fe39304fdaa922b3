package icons

import android.content.Intent
import android.content.pm.PackageManager
import app.model.misc.AppIcon
import com.velmerel.managers.ServiceLocator
import com.velmerel.vocabulary.R

/**
 * The app icons the user can pick: one per launcher alias the manifest declares, named
 * "SplashScreenActivity_" plus the icon's name (for example SplashScreenActivity_appicon0 is the
 * icon "appicon0_show"), enabled or not, with the alias's own icon.
 */
object AppIconCatalog {

    private const val ALIAS_PREFIX = "com.velmerel.view.onboarding.SplashScreenActivity_"

    val allIcons: List<AppIcon>
        get() {
            val context = ServiceLocator.getContext()
            val launcher = Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.packageName)
            return context.packageManager
                .queryIntentActivities(launcher, PackageManager.MATCH_DISABLED_COMPONENTS)
                .map { it.activityInfo }
                .filter { it.name.startsWith(ALIAS_PREFIX) }
                .sortedBy { it.name }
                .map { info ->
                    val name = info.name.removePrefix(ALIAS_PREFIX) + "_show"
                    AppIcon(name = name, icon = info.iconResource.takeIf { it != 0 } ?: R.drawable.ic_app_icon)
                }
        }
}

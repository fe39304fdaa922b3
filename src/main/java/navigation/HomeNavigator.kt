package navigation

import android.content.Context
import android.content.Intent

/**
 * The intent that opens the home (QuotesHomeActivity, named by class name) from the onboarding
 * screens; each caller finishes its own screen after starting it.
 */
object HomeNavigator {

    private const val HOME_ACTIVITY = "com.velmerel.view.quotes.QuotesHomeActivity"

    fun intent(context: Context): Intent =
        Intent().setClassName(context.packageName, HOME_ACTIVITY)

    fun createIntent(context: Context): Intent = intent(context)

    fun homeIntent(context: Context): Intent = intent(context)
}

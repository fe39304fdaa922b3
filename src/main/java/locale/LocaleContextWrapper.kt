package locale

import android.content.Context
import android.content.ContextWrapper
import app.core.ContextUtils

/**
 * Wraps a context so that its resources resolve in the language chosen in the app (AppCompat's
 * application locales); with no language chosen it resolves as the system does.
 */
class LocaleContextWrapper(context: Context) : ContextWrapper(ContextUtils.localized(context))

/*
 * Extension helpers for screens: they start and finish activities with vertical, horizontal or no
 * transition, set the app locale and night mode from SettingsManager, and measure the window with
 * an API-level branch. They also send analytics screen views and events, and show snackbars.
 * Starting with a Vertical or Horizontal type always passes the intent through
 * PendingIntentFlags.withTransition. Below API 34, an ActivityTransitionHelper options bundle is
 * added as well. Snackbars take one of two paths: a Compose body inside the Snackbar view, or an
 * inflated layout bound through SnackbarBinding.
 */
package app.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import app.icons.ConfigurationCheck
import app.icons.SnackbarComposeHost
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimenIds
import app.resources.RawIds
import app.theme.ActionSnackbarComposable
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.velmerel.managers.Analytics
import com.velmerel.managers.LanguageManager
import com.velmerel.managers.SettingsManager
import com.velmerel.utils.visible
import databinding.SnackbarBinding

/**
 * Vertical and Horizontal go to the helpers at the end of this file. None calls startActivity with
 * the intent unchanged.
 */
fun Context.startActivityWithTransition(
    intent: Intent,
    transitionType: TransitionType
){
    when (transitionType) {
        TransitionType.Vertical -> startVerticalTransition(intent)
        TransitionType.Horizontal -> startHorizontalTransition(intent)
        TransitionType.None -> startActivity(intent)
    }

}

/**
 * In spite of the name, this sets the application locale. On first launch it stores the default
 * language and clears the first-language flag, so later calls keep whatever language was saved
 * after that.
 */
fun applyThemeSettings() {
    if (SettingsManager.isFirstLanguage) {
        SettingsManager.setLanguage(LanguageManager.getDefaultLanguage())
        SettingsManager.clearFirstLanguage()
    }
    val appCompatThemeMode = LocaleListCompat.forLanguageTags(SettingsManager.getLanguage())

    AppCompatDelegate.setApplicationLocales(
        appCompatThemeMode,
    )
}

/**
 * Only explicit YES or NO is ever set, so the app never follows the system dark-mode setting.
 */
fun updateNightMode() {
    if (SettingsManager.isDarkMode()) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}

/**
 * Both branches return the full window or display size with no system-bar insets removed. API 30+
 * reads currentWindowMetrics bounds. Older versions read getRealMetrics of the default display.
 */
fun Context.getWindowSize(): Size {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowManager: WindowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val bounds = windowManager.currentWindowMetrics.bounds
        return Size(bounds.width(), bounds.height())
    } else {
        val displayMetrics = DisplayMetrics()
        val windowManager: WindowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}

/**
 * The AttrIds pair is passed straight through as the enter and exit animation resources.
 */
fun Activity.finishActivity() {
    this.finishWithAnimation(AttrIds.finishEnter to AttrIds.finishExit)
}

/**
 * The default None maps to 0 to 0, which asks for no animation on close.
 */
fun Activity.finishWithTransition(
    transitionType: TransitionType = TransitionType.None
) {
    when (transitionType) {
        TransitionType.Vertical -> this.finishWithAnimation(ActivityTransitionHelper.verticalFinishAnimations(this))
        TransitionType.Horizontal -> this.finishWithAnimation(ActivityTransitionHelper.horizontalFinishAnimations(this))
        TransitionType.None -> this.finishWithAnimation(0 to 0)
    }
}

/**
 * On API 34+ the close override is registered before finish(). On older versions
 * overridePendingTransition is called right after finish(), which is the order that API expects.
 */
private fun Activity.finishWithAnimation(animations: Pair<Int, Int>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_CLOSE,
            animations.first,
            animations.second
        )
        finish()
    } else {
        finish()
        overridePendingTransition(animations.first, animations.second)
    }
}

/**
 * Reads meta-data from this activity's own manifest entry. API 33+ uses the ComponentInfoFlags
 * overload. Returns null when the entry has no meta-data bundle or the key is absent.
 */
fun Activity.getActivityMetaString(key: String): String? {
    val ai: ActivityInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.getActivityInfo(
            componentName,
            PackageManager.ComponentInfoFlags.of(
                PackageManager.GET_META_DATA.toLong()
            )
        )
    } else {
        @Suppress("DEPRECATION")
        packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
    }
    return ai.metaData?.getString(key)
}

/**
 * An explicit screenName wins, and the manifest "screen_name" meta-data is the fallback. When both
 * are null, nothing is sent.
 */
fun Activity.logScreenView(
    screenName: String? = null,
    params: Map<String, Any> = emptyMap()
) {
    val finalScreenName = screenName ?: getActivityMetaString("screen_name")
    finalScreenName?.let {
        Analytics.sendScreenView(it, params)
    }
}

/**
 * Same name resolution as logScreenView, but it reports an event instead of a view.
 */
fun Activity.logScreenEvent(
    screenName: String? = null,
    params: Map<String, Any> = emptyMap()
) {
    val finalScreenName = screenName ?: getActivityMetaString("screen_name")
    finalScreenName?.let {
        Analytics.sendScreenEvent(it, params)
    }
}

/**
 * On API 30+ the top and bottom system-bar insets are subtracted from the window bounds, for
 * example 2400 - 100 - 48 = 2252. Older versions use getMetrics rather than getRealMetrics, so
 * this value can differ from getWindowBounds.
 */
fun Activity.getUsableHeight(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = getWindowManager().currentWindowMetrics
        val insets = windowMetrics.getWindowInsets()
            .getInsets(WindowInsets.Type.systemBars())

        val bounds = windowMetrics.bounds

        return bounds.height() - insets.top - insets.bottom
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        getWindowManager().defaultDisplay.getMetrics(displayMetrics)
        displayMetrics.heightPixels
    }
}

/**
 * Gives the same total size as getWindowSize, but through the activity's own window manager, with
 * no insets removed.
 */
fun Activity.getWindowBounds(): Size {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = getWindowManager().currentWindowMetrics

        val bounds = windowMetrics.bounds

        return Size(bounds.width(), bounds.height())
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        getWindowManager().defaultDisplay.getRealMetrics(displayMetrics)
        Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}

/**
 * Horizontal counterpart of getUsableHeight. For example, a 2400-wide landscape window with a 126
 * right inset gives 2274.
 */
fun Activity.getUsableWidth(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = getWindowManager().currentWindowMetrics
        val insets = windowMetrics.getWindowInsets()
            .getInsets(WindowInsets.Type.systemBars())

        val bounds = windowMetrics.bounds

        return bounds.width() - insets.left - insets.right
    } else {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        getWindowManager().defaultDisplay.getMetrics(displayMetrics)
        displayMetrics.widthPixels
    }
}

/**
 * Does nothing when the context is not an Activity or the content view is missing. The Compose
 * path needs no custom bitmap and an enabled ConfigurationCheck, because showToonSnackbar has no
 * bitmap parameter; a customIcon always takes the inflated-layout path.
 */
fun Context.showSnackbar(
    message: String,
    @DrawableRes icon: Int? = null,
    customIcon: Bitmap? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
    duration: Int = Snackbar.LENGTH_LONG,
    contentDescription: String? = null
) {
    if (this is Activity) {
        val containerView = findViewById<View>(android.R.id.content) ?: return

        if (customIcon == null && ConfigurationCheck.isEnabled(ConfigurationCheck.current())) {
            showToonSnackbar(
                context = this,
                container = containerView,
                message = message,
                contentDescription = contentDescription,
                icon = icon,
                actionLabel = actionLabel,
                onAction = onAction,
                duration = duration,
                onDismiss = {}
            )
        } else {
            // The layout is inflated without a parent and later added inside the Snackbar's own
            // view. For that reason the Snackbar is made with empty text and the message is shown
            // in txtMessage.
            val snackbarLayout = View.inflate(this, RawIds.snackbar, null)
            val binding = SnackbarBinding.bind(snackbarLayout)

            val snackbar = Snackbar.make(containerView, "", duration)

            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                    super.onDismissed(snackbar, event)
                }
            })

            snackbar.view.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    ColorIds.snackbarBackground
                )
            )

            val snackbarLayoutTransient = snackbar.view as ViewGroup
            snackbarLayoutTransient.addView(binding.root)

            binding.txtMessage.text = message

            // The drawable icon and the bitmap image are independent, so both can be shown
            // together.
            if (icon != null) {
                binding.icon.setImageResource(icon)
                binding.icon.visible()
            }

            if (customIcon != null) {
                binding.image.visible()
                binding.image.setImageBitmap(customIcon)
            }

            // The button appears only when both a label and a callback are given. A tap runs the
            // callback and then dismisses the bar.
            if (actionLabel != null && onAction != null) {
                binding.btnAction.visible()
                binding.btnAction.text = actionLabel
                binding.btnAction.setOnClickListener {
                    onAction()
                    snackbar.dismiss()
                }
            }

            // WRAP_CONTENT lets the bar shrink to its content. The Compose path uses MATCH_PARENT
            // instead.
            val params = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            snackbar.view.layoutParams = params

            val layoutParams = snackbar.view.layoutParams as FrameLayout.LayoutParams
            // Centres the bar at the bottom, lifted by the shared snackbar bottom-margin
            // dimension.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            layoutParams.bottomMargin = resources.getDimensionPixelSize(DimenIds.snackbarBottomMargin)
            snackbar.view.layoutParams = layoutParams

            snackbar.show()
        }
    }
}

/**
 * Hosts a ComposeView inside a plain Snackbar shell. onDismiss runs for every dismiss event,
 * whether from a timeout, a swipe or a tap.
 */
fun showToonSnackbar(
    context: Context,
    container: View,
    message: String,
    contentDescription: String?,
    icon: Int?,
    actionLabel: String?,
    onAction: (() -> Unit)?,
    duration: Int,
    onDismiss: () -> Unit
) {
    val snackbar = Snackbar.make(container, "", duration)

    snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE)
    snackbar.addCallback(object : Snackbar.Callback() {
        override fun onDismissed(bar: Snackbar?, event: Int) {
            super.onDismissed(bar, event)
            onDismiss()
        }
    })

    // The Snackbar is created first so the composable can capture it and dismiss it on tap.
    val composeView = ComposeView(context).apply {
        setContent {
            composeSnackbarBody(
                actionLabel = actionLabel,
                message = message,
                contentDescription = contentDescription,
                icon = icon,
                onAction = onAction,
                snackbar = snackbar
            )
        }
    }

    snackbar.view.setBackgroundColor(
        ContextCompat.getColor(
            context,
            ColorIds.snackbarBackground
        )
    )
    // Padding is zeroed so the Compose content fills the bar and its own horizontal padding is the
    // only inset.
    snackbar.view.setPadding(0, 0, 0, 0)

    val snackbarLayoutTransient = snackbar.view as ViewGroup
    snackbarLayoutTransient.addView(composeView)

    val layoutParams = snackbar.view.layoutParams as FrameLayout.LayoutParams
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    layoutParams.bottomMargin = context.resources.getDimensionPixelSize(DimenIds.snackbarBottomMargin)
    snackbar.view.layoutParams = layoutParams

    snackbar.show()
}

/**
 * Wraps the action button in SnackbarComposeHost.Host and passes every argument through unchanged.
 */
@Composable
private fun composeSnackbarBody(
    actionLabel: String?,
    message: String,
    contentDescription: String?,
    icon: Int?,
    onAction: (() -> Unit)?,
    snackbar: Snackbar
) {
    SnackbarComposeHost.Host {
        composeActionButton(
            actionLabel = actionLabel,
            message = message,
            contentDescription = contentDescription,
            icon = icon,
            onAction = onAction,
            snackbar = snackbar
        )
    }
}

@Composable
private fun composeActionButton(
    actionLabel: String?,
    message: String,
    contentDescription: String?,
    icon: Int?,
    onAction: (() -> Unit)?,
    snackbar: Snackbar
) {
    // The action label is only shown when there is an action to run
    val displayedAction = onAction?.let { actionLabel }
    // onClick is always set, so tapping the snackbar dismisses it even when there is no action.
    ActionSnackbarComposable.ActionSnackbar(
        text = message,
        modifier = Modifier.padding(horizontal = 16.dp),
        contentDescription = contentDescription,
        icon = icon,
        rightText = displayedAction,
        onClick = {
            invokeAndDismiss(onAction, snackbar)
        }
    )
}

/**
 * onAction is null-safe here, while the dismiss always runs.
 */
private fun invokeAndDismiss(
    onAction: (() -> Unit)?,
    snackbar: Snackbar
) {
    onAction?.invoke()
    snackbar.dismiss()
}

/**
 * Both branches wrap the intent the same way. Only below API 34 is an ActivityTransitionHelper
 * enter-options bundle passed to startActivity.
 */
fun Context.startVerticalTransition(intent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val transitionIntent = PendingIntentFlags.withTransition(
            intent,
            TransitionType.Vertical
        )
        startActivity(transitionIntent)
    } else {
        val transitionIntent = PendingIntentFlags.withTransition(
            intent,
            TransitionType.Vertical
        )
        startActivity(
            transitionIntent,
            ActivityTransitionHelper.verticalEnterOptions(this).toBundle()
        )
    }
}

/**
 * Mirrors startVerticalTransition with the horizontal type and options, so changes should be made
 * to both.
 */
fun Context.startHorizontalTransition(intent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val transitionIntent = PendingIntentFlags.withTransition(
            intent,
            TransitionType.Horizontal
        )
        startActivity(transitionIntent)
    } else {
        val transitionIntent = PendingIntentFlags.withTransition(
            intent,
            TransitionType.Horizontal
        )
        startActivity(
            transitionIntent,
            ActivityTransitionHelper.horizontalEnterOptions(this).toBundle()
        )
    }
}

/*
 * Base class for activities: it wraps the context in ResourcesContextWrapper, applies the entry
 * transition read by ScreenAnimationCompat, sets edge-to-edge system bars, and adds two Compose
 * overlays to the content root in callbacks posted from onCreate. The floating button is posted
 * first and the update gate second, so the gate host is added later and draws above it. The update
 * gate reads resumedState, which onPause and onResume flip, and launches through the
 * activity-result launcher. Its result comes back to handleUpdateResult, which may close the task
 * depending on expectedResult.
 */
package app.base

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.icons.SnackbarComposeHost
import app.theme.DormeroFloatingButton
import app.resources.ResourcesContextWrapper
import app.session.SessionTracker
import app.config.BrochaConfig
import com.velmerel.managers.DormeroOverlayManager
import com.velmerel.managers.SettingsManager
import com.velmerel.view.dormero.ToolkitActivity
import com.velmerel.view.onboarding.OnboardingSplashActivity
import app.screen.Logger
import app.screen.TransitionType
import app.activityflow.UpdateGate
import ads.AdsManager2

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Result code passed to SessionTracker along with each update result; it stays 0 until
     * setExpectedResult is called.
     */
    private var expectedResult: Int = 0
    private val screenAnimation = ScreenAnimationCompat()
    
    /**
     * Compose state read by UpdateGate, so the gate recomposes whenever the activity enters or
     * leaves the resumed state.
     */
    private val resumedState = mutableStateOf(false)

    /**
     * Sets the result code that [handleUpdateResult] checks before finishing the task.
     */
    fun setExpectedResult(code: Int) {
        expectedResult = code
    }

    private fun handleUpdateResult(result: ActivityResult) {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        if (SessionTracker.shouldFinishAfterResult(result.resultCode, expectedResult)) {
            finishAffinity()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // These lines only log; the ResourcesContextWrapper step below is what changes behaviour.
        Logger.debug("RESOURCES",  "newBase is ${newBase.javaClass.simpleName}")
        Logger.debug("RESOURCES","attachBaseContext on ${javaClass.simpleName}")
        Logger.debug("RESOURCES","Is baseContext a ContextWrapper? ${baseContext is ContextWrapper}")
        Logger.debug("RESOURCES","Is baseContext a ContextThemeWrapper? ${baseContext is ContextThemeWrapper}")
        val wrappedContext = ResourcesContextWrapper(newBase)
        // Passing the wrapper to super makes it the activity's base context, so resources and
        // configuration requests go through ResourcesContextWrapper from the start.
        super.attachBaseContext(wrappedContext)
    }
    /**
     * Registered in a property initializer, during construction, because the Activity Result API
     * allows registration only before the activity is started.
     */
    private val launcher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ::handleUpdateResult,
        )

    /**
     * Subclasses may override; by default only OnboardingSplashActivity skips the gate.
     */
    protected open fun shouldShowUpdateGate(): Boolean = this !is OnboardingSplashActivity

    protected open fun isOnboardingSplash(): Boolean = this is OnboardingSplashActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the AppCompat delegate is handed the wrapped context
        // before its own setup.
        delegate.attachBaseContext2(ResourcesContextWrapper(this))
        super.onCreate(savedInstanceState)
        // Must run in onCreate, because the transition override on API 34+ takes effect only while
        // the activity is opening.
        setupScreenTransition(this, savedInstanceState)
        SessionTracker.markStarted()

        // The onboarding splash gets light bars with dark icons; every other screen gets
        // transparent bars through setupDefaultTransition.
        if (this is OnboardingSplashActivity) {
            setupOnboardingWindow()
        } else {
            setupDefaultTransition()
        }
        AdsManager2.onActivityCreated(this)

        // Ensure ViewTree owners are set up BEFORE Compose initializes
        initializeViewTreeOwners()

        // Posted so the overlay is added after onCreate, including a subclass's setContentView,
        // has finished; the content FrameLayout then already holds the screen's views.
        window.decorView.post {
            invokeDormeroOverlay()
        }

        // Posted after the floating button, so this host is added to the content root after it and
        // draws above it.
        window.decorView.post {
            invokeUpdateGate()
        }
    }

    override fun onPause() {
        // Cleared before super.onPause, so the gate sees the activity as paused while the pause is
        // still in progress.
        resumedState.value = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Set only after super.onResume has completed.
        resumedState.value = true
        // The three SessionTracker calls run in this order on every resume.
        SessionTracker.run {
            resumeSession()
            pauseTracking()
            refresh()
        }
    }

    open fun setupOnboardingWindow() {
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
            // Hidden bars return briefly when the user swipes from a screen edge.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Every touch that no view consumed is reported as handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = true

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    open fun setupDefaultTransition() {
        // SystemBarStyle.auto with transparent light and dark scrims leaves both bars fully
        // transparent, and the icon colour follows the system theme.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb()),
            navigationBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb())
        )
    }

    open fun setupScreenTransition(activity: BaseActivity, savedInstanceState: Bundle?) {
        screenAnimation.setupEnterTransition2(activity, savedInstanceState)
    }

    fun applySystemBarColor(color: Color) {
        // The app's own dark-mode setting decides the style, not the system theme: dark gives
        // light icons, light gives dark icons, both over the given colour.
        val isDarkMode = SettingsManager.isDarkMode()
        if (isDarkMode)
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.dark(color.toArgb()),
                navigationBarStyle = SystemBarStyle.dark(color.toArgb())
            )
        else
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.light(color.toArgb(), color.toArgb()),
                navigationBarStyle = SystemBarStyle.light(color.toArgb(), color.toArgb())
            )
    }

    open fun finishActivityWithTransition(activity: BaseActivity) {
        screenAnimation.finishWithTransition2(activity)
    }

    open fun getScreenTransition(): TransitionType = screenAnimation.transition

    /**
     * Show a Compose-based floating button that can be dragged on top of every screen.
     * Safe to call multiple times - it will add the overlay only once.
     */
    fun addDormeroOverlay() {
        // Either switch turns the button off for this screen.
        if (!DormeroOverlayManager.isEnabled(this)) return
        if (BrochaConfig.isDisabled) return

        val root = findViewById<FrameLayout>(android.R.id.content) ?: return
        val tag = "dormero_overlay"
        // The tag lookup means repeated calls add at most one button per content root.
        if (root.findViewWithTag<ComposeView>(tag) != null) return

        // Provide default position once if the user has not moved the button yet
        if (DormeroOverlayManager.position() == Offset.Unspecified) {
            // Defaults are in density-independent units: at density 2.75 the saved start is (55,
            // 330) pixels, 20dp from the left and 120dp from the top.
            val density = resources.displayMetrics.density
            DormeroOverlayManager.savePosition(Offset(20f * density, density * 120f))
        }

        val dormeroButton = ComposeView(this).apply {
            this.tag = tag
            // The composition is disposed when the hosting view tree's lifecycle is destroyed, so
            // it does not outlive this activity.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Anchored top-start, so translationX and translationY are offsets from the content's
            // top-left corner.
            layoutParams = FrameLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT,
                Gravity.TOP or Gravity.START
            )

            // Restore last known position
            translationX = DormeroOverlayManager.position().x
            translationY = DormeroOverlayManager.position().y

            // Each drag adds dx and dy to the current translation and saves the new offset, so
            // later screens read it from position() and place their button in the same spot.
            setContent {
                // Drag listener that moves & persists the view
                DormeroFloatingButton(
                    onClick = {
                        val intent = Intent(context, ToolkitActivity::class.java)
                        startActivity(intent)
                    },
                    onDrag = { dx, dy ->
                        translationX += dx
                        translationY += dy
                        DormeroOverlayManager.savePosition(Offset(translationX, translationY))
                    }
                )
            }
        }

        root.addView(dormeroButton)
    }

    @Composable
    private fun updateGateDialog() {
        // Gets the live resumedState holder rather than its value, so UpdateGate reads the current
        // state on each recomposition.
        UpdateGate(
            activity = this,
            isResumed = resumedState,
            launcher = launcher,
            shouldShowUpdateGate = shouldShowUpdateGate(),
        )
    }

    private fun addUpdateGateOverlay() {
        // This uses the same tag guard as the floating button, so a second call adds no second
        // host.
        val root = findViewById<FrameLayout>(android.R.id.content) ?: return
        if (root.findViewWithTag<ComposeView>(UPDATE_GATE_OVERLAY_TAG) != null) return
        val updateGateHost = ComposeView(this).apply {
            tag = UPDATE_GATE_OVERLAY_TAG
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            layoutParams = FrameLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT,
                Gravity.TOP or Gravity.START,
            )
            setContent {
                attachUpdateGateOverlay()
            }
        }
        root.addView(updateGateHost)
    }

    /** Hosts the update gate dialog inside the snackbar host. */
    @Composable
    private fun attachUpdateGateOverlay() {
        SnackbarComposeHost(isOnboardingSplash = isOnboardingSplash()) {
            updateGateDialog()
        }
    }

    private fun invokeUpdateGate() = addUpdateGateOverlay()

    private fun invokeDormeroOverlay() = addDormeroOverlay()

    private companion object {
        const val UPDATE_GATE_OVERLAY_TAG = "update_gate_overlay"
    }
}

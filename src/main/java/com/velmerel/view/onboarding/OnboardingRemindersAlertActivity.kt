/*
 * Asks the user to allow reminders, then opens the home screen whatever the answer. On Android 13
 * and later continue requests POST_NOTIFICATIONS unless it is already granted; earlier versions go
 * straight on. The "not ready" text skips the request entirely.
 */
package com.velmerel.view.onboarding

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.screen.BaseActivity
import com.velmerel.utils.fadeIn
import com.velmerel.vocabulary.R
import databinding.OnboardingRemindersAlertBinding
import helpers.PermissionUtils
import com.velmerel.managers.Analytics
import navigation.HomeNavigator

class OnboardingRemindersAlertActivity : BaseActivity() {

    private val binding: OnboardingRemindersAlertBinding by lazy {
        OnboardingRemindersAlertBinding.inflate(layoutInflater)
    }

    /**
     * Registered in a property initializer because a result launcher must be registered before the
     * activity is started; the callback ignores whether permission was granted.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            navigateNext()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Onboarding Reminders Alert - Viewed")

        setupSystemBars()
        resetIdleTimer()

        setupListeners()
        setupImage()
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@OnboardingRemindersAlertActivity, R.color.white)
        }
        animateViews()
    }

    private fun setupListeners() {
        binding.btnContinue.setOnClickListener {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that there is
            // nothing to request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    navigateNext()
                } else {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            } else {
                navigateNext()
            }
        }

        binding.txtNotReady.setOnClickListener {
            navigateNext()
        }
    }

    private fun setupImage() {
        // New params make the image fill its parent, and CENTER_CROP scales it to cover that area,
        // cutting off whatever overflows.
        binding.imageBackground.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.imageBackground.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Every exit from this screen ends here, and finish removes it from the back stack.
     */
    private fun navigateNext() {
        startActivity(HomeNavigator.homeIntent(this))
        disableTransitionAnimation()
        finish()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        resetIdleTimer()
    }

    fun animateViews() {
        binding.txtTitle.fadeIn(800L, 500L)
        binding.txtMessage.fadeIn(600L, 1400L)
        binding.btnContinue.fadeIn(600L, 2000L)
        binding.txtNotReady.fadeIn(600L, 2600L)
    }

}

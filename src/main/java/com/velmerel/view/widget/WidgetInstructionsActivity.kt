/*
 * Shows the steps for adding a home-screen widget, replacing the first step on some manufacturers'
 * devices and inserting the app name into the third step. Back and close both return home, and
 * close uses the saving variant.
 */
package com.velmerel.view.widget

import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import app.screen.BaseActivity
import vf.goHome
import vf.goHomeAndSave
import ze.ActivityWidgetInstructionsBinding
import java.util.Locale

class WidgetInstructionsActivity : BaseActivity() {

    private val binding by lazy { ActivityWidgetInstructionsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        Analytics.track("View Configuration Widget")

        setupListeners()
        updateManufacturerText()
    }

    private fun updateManufacturerText() {

        // The manufacturer is lowercased with Locale.ROOT so the match does not depend on the
        // device language. Any name containing either substring gets the alternate first step.
        if (Build.MANUFACTURER.lowercase(Locale.ROOT).contains("huawei") ||
            Build.MANUFACTURER.lowercase(Locale.ROOT).contains("xiaomi")
        ) {
            binding.textStep1.text = getString(R.string.add_widget_step1_special_device)
        }

        binding.textStep3.text = getString(R.string.add_widget_step3, getString(R.string.app_name))
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            goHome()
            finishScreen()
        }

        binding.buttonClose.setOnClickListener {
            goHomeAndSave()
            finishScreen()
        }
    }
}

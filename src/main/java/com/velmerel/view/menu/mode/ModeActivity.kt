/*
 * Shows the theme modes from a string array resource and, on selection, stores the chosen mode,
 * reports RESULT_OK and returns to QuotesHomeActivity. The close button and back both record the
 * action before closing the screen.
 */
package com.velmerel.view.menu.mode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import app.screen.BaseActivity
import app.screen.closeScreen
import bindings.ActivityModeBinding
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import helpers.trackBackPressed
import helpers.trackChange
import helpers.trackClose
import layouts.applyLinearLayout
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import modelist.ModeAdapter

class ModeActivity : BaseActivity(), ModeAdapter.Listener {

    private val binding: ActivityModeBinding by lazy {
        ActivityModeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.trackScreen("App Theme Screen - Viewed")
        setupListeners()
        setupList()
    }

    private fun setupListeners() {
        binding.closeButton.setOnClickListener { onCloseClicked() }
        onBackPressedDispatcher.addCallback {
            trackBackPressed()
            closeScreen()
        }
    }

    private fun setupList() {
        binding.listMode.applyLinearLayout()
        // The spread copies the resource array into a mutable ArrayList; the Int the adapter
        // reports back is passed unchanged to setThemeMode.
        val modes = arrayListOf(*resources.getStringArray(R.array.mode_views))
        val adapter = ModeAdapter(modes, this)
        binding.listMode.adapter = adapter
    }

    private fun onCloseClicked() {
        trackClose()
        closeScreen()
    }

    override fun onModeSelected(mode: Int) {
        SubscriptionPrefs.setThemeMode(mode, applicationContext)
        // The result is set before navigating so that it is already in place if this activity is
        // finished by the flags below.
        setResult(Activity.RESULT_OK, Intent())
        trackChange()
        val intent = Intent(this, QuotesHomeActivity::class.java).apply {
            // CLEAR_TOP finishes activities above an existing QuotesHomeActivity, this one
            // included, and SINGLE_TOP hands the intent to that instance instead of creating
            // another.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
    }
}

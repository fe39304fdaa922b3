/*
 * Shows the notifications help page in a WebView with the same zoom and viewport settings as the
 * main help page. Unlike FaqActivity, it installs no WebViewClient, does no URL localization and
 * applies no dark-theme setting. Both the back action and the back button close the screen.
 */
package com.velmerel.view.menu

import android.os.Bundle
import androidx.activity.addCallback
import app.screen.BaseActivity
import com.velmerel.vocabulary.R
import vf.prepareBackExit
import vf.prepareCloseExit
import app.screen.closeScreen
import databinding.WebViewBinding
import com.velmerel.managers.Analytics

class FaqNotifications : BaseActivity() {

    private val binding by lazy { WebViewBinding.inflate(layoutInflater) }

    private fun setupWebView() {
        binding.webView.apply {
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = true
            // The page is always the single fixed resource URL, whatever the language.
            loadUrl(getString(R.string.help_notifications))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Faq Notifications View")

        setupListeners()
        setupWebView()
    }

    private fun setupListeners() {
        onBackPressedDispatcher.addCallback {
            prepareBackExit()
            closeScreen()
        }
        binding.buttonBack.setOnClickListener {
            prepareCloseExit()
            closeScreen()
        }
    }
}

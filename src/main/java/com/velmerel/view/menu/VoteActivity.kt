/*
 * Shows the feature-voting web page inside a WebView whose force-dark mode follows the app's
 * dark-mode setting where the WebView supports it. onCreate sets the content view, logs the view
 * event, applies dark mode, wires the back and close handlers and then configures and loads the
 * page; the back gesture and the close button both run their helper action and then close the
 * screen.
 */
package com.velmerel.view.menu

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.screen.BaseActivity
import com.velmerel.vocabulary.R
import databinding.WebViewBinding
import com.velmerel.managers.SettingsManager
import helpers.performBackAction
import helpers.performCloseAction
import com.velmerel.managers.Analytics
import urls.UrlLocalizer

class VoteActivity : BaseActivity() {
    
    /**
     * Lazy inflation happens on first access in setContentView, and every later access reuses that
     * instance, so the WebView configured below is the one on screen.
     */
    private val binding by lazy { WebViewBinding.inflate(layoutInflater) }
    
    /**
     * Activity lifecycle methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        
        Analytics.logEvent("Faq View")
        
        // Without the feature the page keeps default rendering; with it, FORCE_DARK_ON is used
        // only when SettingsManager reports dark mode, otherwise FORCE_DARK_OFF.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(
                binding.webView.settings,
                if (!SettingsManager.isDarkMode()) WebSettingsCompat.FORCE_DARK_OFF else WebSettingsCompat.FORCE_DARK_ON
            )
        }
        
        setupListeners()
        setupWebView()
    }
    
    /**
     * Setup methods
     */
    private fun setupWebView() = with(binding) {
        title.text = getString(R.string.profile_settings_cell_vote_on_next_features)
        
        webView.settings.apply {
            // Pinch zoom is allowed but the on-screen zoom buttons are hidden; wide viewport with
            // overview mode fits the page to the screen width.
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
        }
        
        // The resource URL is passed through UrlLocalizer with this activity as context before
        // loading.
        val url = UrlLocalizer.localize(this@VoteActivity, getString(R.string.vote_feature_url))
        webView.loadUrl(url)
    }
    
    private fun setupListeners() = with(binding) {
        // This callback replaces default back handling, so leaving always goes through
        // performBackAction and closeActivity.
        onBackPressedDispatcher.addCallback {
            performBackAction(this@VoteActivity)
            closeActivity()
        }
        btnClose.setOnClickListener { onButtonClick(it) }
    }
    
    /**
     * Action methods
     */
    private fun onButtonClick(btnClose: View) {
        performCloseAction(this@VoteActivity)
        closeActivity()
    }
}

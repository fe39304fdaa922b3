/*
 * Shows the help pages in a WebView and sends every link tap through UrlLocalizer before loading
 * it in the same view. The start page gets an "es/" suffix when the stored language is Spanish.
 * onCreate logs a view event, applies force dark where supported, wires both exits to closeScreen,
 * and only then configures and loads the page.
 */
package com.velmerel.view.menu

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.screen.BaseActivity
import com.velmerel.vocabulary.R
import common.isDarkTheme
import vf.prepareBackExit
import vf.prepareCloseExit
import app.screen.closeScreen
import databinding.WebViewBinding
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import urls.UrlLocalizer

class FaqActivity : BaseActivity() {

    private val binding by lazy { WebViewBinding.inflate(layoutInflater) }

    private fun setupWebView() {
        binding.webView.apply {
            // Pinch zoom stays available without on-screen zoom buttons. The wide viewport
            // together with overview mode fits the page to the screen width.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = true

            webViewClient = object : WebViewClient() {
                // Returning true marks the navigation as handled, so the WebView does not load the
                // raw URL itself. Only the localized form, localizeUrl(X) for a tapped link X, is
                // loaded into this view.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                    val url = UrlLocalizer.localizeUrl(this@FaqActivity, request.url.toString())
                    view?.loadUrl(url)
                    return true
                }
            }

            val language = SubscriptionPrefs.getLanguage()
            // A prefix check, so both "es" and a regional tag such as "es-MX" get the Spanish
            // path. Every other language loads the base help URL.
            if (language.startsWith("es")) {
                loadUrl(getString(R.string.help_url) + "es/")
            } else {
                loadUrl(getString(R.string.help_url))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Analytics.logEvent("Faq View")

        // Follow the app's dark theme inside the help page
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            WebSettingsCompat.setForceDark(binding.webView.settings, if (isDarkTheme()) 2 else 0)
        }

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

package com.velmerel.view.menu

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import app.screen.BaseActivity
import app.screen.closeScreen
import com.velmerel.model.SecondaryApp
import com.velmerel.utils.hideViews
import com.velmerel.vocabulary.R
import vf.prepareBackExit
import vf.prepareCloseExit
import databinding.AppItemBinding
import databinding.MonkeyTapsBinding
import com.velmerel.managers.Analytics
import managers.ExternalLinks

/**
 * Lists a fixed set of other apps as inflated rows, each of which opens that app's store page when
 * tapped. onCreate wires the exits and the community-link row, fills the app list, and then passes
 * that row and the "more" heading to hideViews. A tapped row first tries a market: URI and falls
 * back to the web store page if no activity can handle it.
 */
class MonkeyTapsActivity : BaseActivity() {

    private lateinit var binding: MonkeyTapsBinding

    private fun populateApps() {
        val secondaryApps = getApps()
        // Clearing first means repeated calls never duplicate rows.
        binding.linearApps.removeAllViews()

        secondaryApps.forEach {
            // Each app gets a fresh row binding. The click lambda renames its View parameter to
            // `_` so that `it` still refers to this row's app.
            AppItemBinding.inflate(layoutInflater).apply {
                root.setTitle(it.title)
                root.setIcon(it.icon)
                root.setOnClickListener { _ ->
                    Analytics.logEvent("Studio - Other Apps")
                    // startActivity throws ActivityNotFoundException when nothing on the device
                    // handles market: URIs, which triggers the https fallback for the same
                    // package.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${it.packageName}")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=${it.packageName}")
                            )
                        )
                    }
                }
                binding.linearApps.addView(root)
            }
        }
    }

    /**
     * The list order is the display order. Titles come from string resources, so they follow the
     * current locale.
     */
    private fun getApps() : List<SecondaryApp> {
        val secondaryApps = arrayListOf<SecondaryApp>()
        secondaryApps.add(SecondaryApp(getString(R.string.motivation_ad), R.drawable.ic_motivation, "com.example.motivation"))
        secondaryApps.add(SecondaryApp(getString(R.string.iam_ad), R.drawable.ic_iam, "com.example.iam"))
        secondaryApps.add(SecondaryApp(getString(R.string.facts_ad),R.drawable.ic_facts, "com.example.facts"))
        secondaryApps.add(SecondaryApp(getString(R.string.loving_kindness_ad),R.drawable.ic_lk, "com.example.lk"))
        secondaryApps.add(SecondaryApp(getString(R.string.moodlight_ad),R.drawable.ic_moodlight, "com.example.moodlight"))
        return secondaryApps
    }

    private fun hideSections() {
        hideViews(
            binding.relativeSlack,
            binding.txtMoreSection
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MonkeyTapsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.logEvent("Studio View")

        setupListeners()
        populateApps()
        // Runs after setupListeners, so relativeSlack keeps its click listener even though it is
        // passed to hideViews.
        hideSections()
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
        // Logs the tap, then hands the community URL to ExternalLinks with this activity as
        // context.
        binding.relativeSlack.setOnClickListener {
            Analytics.logEvent("Studio - Slack")
            ExternalLinks.openUrl(this, "https://community.example/slack/")
        }
    }

}

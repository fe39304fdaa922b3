/*
 * Shows the themes of one section, lets the user pick one and hands the pick back to the calling
 * screen through setResult. The view model's state flow fills the title and the list, and its
 * current value supplies the section and theme name for the result intent. A pick goes through
 * selectTheme, which sends it down one path: the premium screen, an asset download, finishing at
 * once, or the reward-ad flow. A finished download comes back through the fragment result listener
 * and ends the screen with that theme, and an OK result from a launched screen makes the view
 * model reload.
 */
package com.velmerel.view.themes.section

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ads.AdEvents
import ads.BannerListener
import ads.RewardFallback
import ads.grantRewardWithoutAd
import ads.isAdAvailable
import ads.isRewardCandidate
import ads.onAdReward
import ads.showRewardedAd
import app.screen.BaseActivity
import app.screen.navigateBack
import com.velmerel.background.BackgroundProgressFragment
import app.model.misc.BackgroundType
import com.velmerel.model.Theme
import com.velmerel.model.isAnimated
import com.velmerel.utils.bindScrollDivider
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.themes.ThemeContext
import databinding.ActivityCategoryThemesBinding
import events.ThemeEvent
import helpers.IntentExtras
import helpers.performBackAction as handleBackClick
import helpers.performCloseAction as handleCloseClick
import extensions.hasThemeAssets
import helpers.launchIntent
import utils.logDebug
import extensions.logError
import extensions.lazyValue as simpleLazy
import kotlinx.coroutines.launch
import managers.AdsHelper
import com.velmerel.managers.Analytics
import managers.CancelHelper
import com.velmerel.managers.SubscriptionPrefs
import themesection.ThemesAdapter
import themesection.ThemesState
import themesection.ThemesViewModel

class CategoryThemesActivity : BaseActivity(), BannerListener {

    private var section: String? = null
    /**
     * Set together with sectionSize from the Selected event; finishWithTheme adds the position
     * extras only when both are non-null.
     */
    var themePosition: Int? = null
    var sectionSize: Int? = null
    private var theme: Theme? = null
    private var dialog: AppCompatDialog? = null

    private val viewModel: ThemesViewModel by viewModels()

    private val binding by simpleLazy { ActivityCategoryThemesBinding.inflate(layoutInflater) }

    /**
     * Built on first access, which happens in onCreate after section is read from the intent, so
     * the adapter gets that value. Assigning the adapter before that read would pass null.
     */
    private val themeAdapter by lazy { ThemesAdapter(section) { event ->
        if (event is ThemeEvent.Selected) {
            themePosition = event.position
            sectionSize = event.size
            selectTheme(event.theme)
        }
    } }

    /**
     * Only RESULT_OK causes a reload; a cancelled premium screen leaves the list as it is.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        section = intent.getStringExtra("section")

        // Logged only on a fresh start, so recreation with saved state does not count the view
        // twice.
        if (savedInstanceState == null) {
            // The caller must put a ThemeContext under "type"; a missing or other-typed extra
            // makes this cast throw.
            val type = intent.getSerializableExtra("type") as ThemeContext
            Analytics.logEvent(
                "View all themes", mapOf(
                    "Category" to intent.getStringExtra("section"),
                    "Context" to type
                )
            )
        }

        binding.themeList.adapter = themeAdapter
        bindScrollDivider(binding.themeList, lifecycle, binding.linearDivider)

        binding.closeButton.setOnClickListener { onCloseClicked() }

        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and restarts if it falls
            // below that and comes back.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { state -> renderState(state) }
            }
        }

        onBackPressedDispatcher.addCallback {
            handleBackClick(this@CategoryThemesActivity)
            navigateBack()
        }

        // The download fragment posts its Theme under this key. The listener is tied to this
        // activity's lifecycle, so it also receives results delivered after recreation.
        supportFragmentManager.setFragmentResultListener("theme-assets-download", this) { requestKey, result ->
            onThemeAssetsResult(requestKey, result)
        }
    }

    private fun renderState(state: ThemesState) {
        // An error ends the screen without calling setResult, so the caller gets no theme.
        if (state.error != null) {
            logError(state.error)
            finish()
            return
        }

        binding.title.text = state.title?.titleLanguage
        themeAdapter.submit(state.themes)
    }

    private fun onCloseClicked() {
        handleCloseClick(this)
        navigateBack()
    }

    private fun onThemeAssetsResult(requestKey: String, result: Bundle) {
        // API 33 and later use the typed getSerializable. Older versions cast safely, so a missing
        // or wrong value becomes null and finishWithTheme returns a null "result".
        val theme = if (Build.VERSION.SDK_INT >= 33) {
            result.getSerializable("theme", Theme::class.java)
        } else {
            result.getSerializable("theme") as? Theme
        }
        finishWithTheme(theme)
    }

    private fun selectTheme(theme: Theme) {
        viewModel.selectTheme(theme)
        this.theme = theme
        // Branch order matters. A non-premium user never reaches the download check with an
        // animated theme. The video asset check comes before the premium shortcut, so premium
        // users also download missing assets first.
        when {
            isAnimated(theme) && !SubscriptionPrefs.isPremium() -> {
                val intent = Intent(this, PremiumActivity::class.java)
                intent.putExtra(IntentExtras.EXTRA_ORIGIN, "Theme")
                // The same key is written twice, so the extra that goes out is "Animated".
                intent.putExtra(IntentExtras.EXTRA_ORIGIN, "Animated")
                launchIntent(resultLauncher, this, intent)
            }

            theme.backgroundTheme?.type == BackgroundType.video && !hasThemeAssets(theme, this) ->
                BackgroundProgressFragment
                    .newInstance(theme)
                    .show(supportFragmentManager, "download-theme")

            SubscriptionPrefs.isPremium() -> finishWithTheme(theme)

            else -> {
                // Counts theme picks; an ad is offered once the configured frequency is reached
                SubscriptionPrefs.rewardCount++

                when {
                    // Example: with adFrequency 3 and an ad available, the third non-premium pick
                    // opens the reward dialog. The counter is not reset here, so every later pick
                    // also meets the threshold.
                    isAdAvailable(SubscriptionPrefs.config.themes.waterfall) &&
                            SubscriptionPrefs.rewardCount >= SubscriptionPrefs.config.themes.adFrequency ->
                        dialog = AdsHelper.showRewardDialog(this, "Ad Rewarded Themes") { action, origin ->
                            handleRewardAction(action, origin)
                        }

                    // Reached when no ad is available or the count is still below the frequency.
                    isRewardCandidate(SubscriptionPrefs.config.themes.waterfall, this) -> {
                        logDebug("AdsManager", "No Themes ad available, but user reward candidate")
                        AdEvents.logRewardCandidate("Ad Rewarded Themes")
                        grantRewardWithoutAd(this)
                    }

                    else -> showRewardAd()
                }
            }
        }
    }

    private fun handleRewardAction(action: String, origin: String) {
        when (action) {
            "premium" -> {
                val intent = Intent(this, PremiumActivity::class.java)
                intent.putExtra(IntentExtras.EXTRA_ORIGIN, origin)
                intent.putExtra(IntentExtras.EXTRA_SELECTION, viewModel.state.value.themeName)
                resultLauncher.launch(intent)

                // The dialog is dismissed after the premium screen is launched, and only while
                // this activity is not finishing.
                if (!isFinishing) dialog?.dismiss()
            }

            "watch" -> showRewardedAd(this, this)
        }
    }

    fun showRewardAd() {
        // Only modes 0 and 1 show a dialog; any other value shows nothing and leaves the screen
        // open.
        when (RewardFallback.resolveMode(this)) {
            0 -> AdsHelper.showFallbackDialog(this, ::handleDownload)
            1 -> AdsHelper.showAppDownloadDialog(this, "com.velmerel.motivation", null) { downloadAppClick, _ ->
                handleDownload(downloadAppClick)
            }
        }
    }

    /**
     * Both branches finish with the theme stored by selectTheme; a non-empty action is first
     * passed to CancelHelper.
     */
    private fun handleDownload(action: String) {
        if (action.isNotEmpty()) {
            CancelHelper.handleClick(action, this)
            finishWithTheme(theme)
        } else {
            finishWithTheme(theme)
        }
    }

    /**
     * "result" carries the Theme itself, unlike finishWithResult, which sends the theme name
     * string under the same key.
     */
    private fun finishWithTheme(theme: Theme?) {
        val intent = Intent().apply {
            putExtra("result", theme)
            putExtra("section", viewModel.state.value.section)
            themePosition?.let { position ->
                sectionSize?.let { size ->
                    putExtra("theme_position", position)
                    putExtra("section_size", size)
                }
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finishScreen()
    }

    fun finishWithResult() {
        val intent = Intent().apply {
            putExtra("result", viewModel.state.value.themeName)
            putExtra("section", viewModel.state.value.section)
        }
        setResult(Activity.RESULT_OK, intent)
        finishScreen()
    }

    /**
     * The ad reward is handled on every banner callback, whatever the value of loaded.
     */
    override fun showBanner(loaded: Boolean, adUnitId: String) {
        onAdReward(this, adUnitId)
    }

    companion object
}

/*
 * Lets the user switch the launcher icon by toggling which SplashScreenActivity alias is enabled
 * through PackageManager. A one-time change-mode button swaps the onboarding launcher for the
 * appicon0 alias and sets a flag; once that flag is set, the icon list is shown and the adapter
 * reports taps through invoke. selectIcon stores the tapped icon in selectedIcon and picks a path:
 * direct apply for premium users, a rewarded-ad dialog, a reward fallback or an unlock dialog.
 * applySelectedIcon reads selectedIcon, so every path that reaches it depends on selectIcon having
 * run first.
 */
package com.velmerel.view.menu.appicons

import adapter.AppIconsAdapter
import ads.AdTracker
import ads.RewardedAdListener
import ads.RewardedAdManager
import ads.UnlockOptionProvider
import ads.onRewardEarned
import ads.onRewardFallback
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialog
import app.screen.BaseActivity
import app.model.misc.AppIcon
import com.velmerel.utils.hide
import com.velmerel.utils.show
import com.velmerel.vocabulary.R
import databinding.ActivityAppIconBinding
import helpers.IntentExtras
import app.screen.Logger
import helpers.performBackAction
import helpers.performCloseAction
import com.velmerel.managers.Analytics
import com.velmerel.managers.AppIconManager
import managers.AppRefresher
import managers.DialogManager
import managers.ExternalLinks
import com.velmerel.managers.IntentFactory as PremiumIntentFactory
import com.velmerel.managers.SettingsManager

/**
 * Implementing the function type lets this activity itself be handed to AppIconsAdapter as its tap
 * callback.
 */
class AppIconActivity : BaseActivity(),
    (AppIcon) -> Unit,
    RewardedAdListener {
    
    private lateinit var binding: ActivityAppIconBinding
    private lateinit var appIconsAdapter: AppIconsAdapter
    
    /**
     * Kept so onRewardAction can dismiss the reward dialog after it launches the premium screen.
     */
    private var rewardDialog: AppCompatDialog? = null
    private var selectedIcon: AppIcon? = null
    
    /**
     * Registered as a property initializer because the Activity Result API needs registration
     * before the activity starts; a non-OK result leaves the icon unchanged.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            selectedIcon?.let { applySelectedIcon() }
        }
    }
    
    /**
     * Activity lifecycle methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppIconBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setupClickListeners()
        setupIconList()
    }
    
    /**
     * Setup methods
     */
    private fun setupIconList() = with(binding) {
        // appIconsAdapter is assigned only in this branch, and applySelectedIcon reads it, so
        // applying relies on this branch having run.
        if (AppIconManager.isIconChangeEnabled()) {
            linearStartChange.hide()
            listIcons.show()
            appIconsAdapter = AppIconsAdapter(this@AppIconActivity).also { adapter ->
                listIcons.adapter = adapter
                adapter.submitList(AppIconManager.getAppIcons())
            }
        } else {
            linearStartChange.show()
            listIcons.hide()
        }
        imageAppIcon.setImageResource(R.drawable.ic_app_icon)
    }
    
    private fun setupClickListeners() = binding.run {
        onBackPressedDispatcher.addCallback {
            performBackAction(this@AppIconActivity)
            closeActivity()
        }
        btnClose.setOnClickListener { onDismissClick(it) }
        btnChangeIcons.setOnClickListener { onChangeModeClick(it) }
    }
    
    /**
     * Action methods
     */
    private fun onDismissClick(btnClose: View) {
        performCloseAction(this@AppIconActivity)
        closeActivity()
    }
    
    private fun onChangeModeClick(btnChangeIcons: View) {
        Analytics.logEvent("Change Icon Mode")
        // DONT_KILL_APP keeps the process alive while the components switch. The screen isn't
        // rebuilt here, because setupIconList reads the flag only from onCreate.
        packageManager.run {
            setComponentEnabledSetting(
                ComponentName(
                    "com.velmerel.vocabulary",
                    "com.velmerel.view.onboarding.SplashScreenActivity_appicon0"
                ),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            
            setComponentEnabledSetting(
                ComponentName(
                    "com.velmerel.vocabulary",
                    "com.velmerel.view.onboarding.OnboardingSplashActivity"
                ),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
        AppIconManager.setIconChangeEnabled(true)
    }
    
    fun selectIcon(appIcon: AppIcon) {
        selectedIcon = appIcon
        // The counter grows on every selection, premium users included, and is saved before the ad
        // check reads it: with adFrequency 3, a counter going from 2 to 3 meets the threshold.
        SettingsManager.setAppIconCounter(SettingsManager.getAppIconCounter() + 1)
        
        if (SettingsManager.isPremium()) {
            applySelectedIcon()
        } else {
            // An ad is offered only when the app-icons waterfall has an ad ready and the counter
            // threshold is met; either failing moves on to the fallback checks.
            val shouldShowAd = RewardedAdManager.isAdAvailable(
                SettingsManager.getRemoteConfig().appIcons.waterfall
            ) && SettingsManager.getAppIconCounter() >= SettingsManager.getRemoteConfig().appIcons.adFrequency
            
            if (shouldShowAd) {
                rewardDialog = DialogManager.showRewardDialog(
                    this,
                    "Ad Rewarded App Icon",
                    ::onRewardAction
                )
                
            } else if (RewardedAdManager.isRewardCandidate(SettingsManager.getRemoteConfig().appIcons.waterfall, this)) {
                // With no ad ready but the user a reward candidate, the event is logged and
                // onRewardFallback handles the reward instead.
                Logger.log("AdsManager", "No Themes ad available, but user reward candidate")
                AdTracker.logAdEvent("Ad Rewarded App Icon")
                onRewardFallback(this)
            } else {
                showUnlockOptions()
            }
        }
    }
    
    /**
     * callback methods
     */
    override fun invoke(appIcon: AppIcon) {
        selectIcon(appIcon)
    }
    
    override fun onRewardedAdResult(rewarded: Boolean, adUnitId: String) {
        onRewardEarned(this, adUnitId)
    }
    
    /**
     * Plain methods
     */
    fun applySelectedIcon() {
        // The double-bang operator throws if called before selectIcon; getCurrentIconName must
        // also be non-null.
        val icon = selectedIcon!!
        Analytics.logEventWithProperty("Selected Icon", "Icon" to icon.name)
        // Resets the launcher alias of the current icon and enables the one of the selected icon
        val name = AppIconManager.getCurrentIconName()!!
        // Alias names drop the "_show" part, so a stored name like "appicon2_show" maps to
        // SplashScreenActivity_appicon2, which is reset to its manifest-declared state.
        val oldAliasSuffix = name.replace("_show", "")
        packageManager.setComponentEnabledSetting(
            ComponentName("com.velmerel.vocabulary", "com.velmerel.view.onboarding.SplashScreenActivity_$oldAliasSuffix"),
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
            PackageManager.DONT_KILL_APP
        )
        // The new name is saved before its alias is enabled, and the adapter list is rebuilt at
        // the end so it reflects the new current icon.
        AppIconManager.setCurrentIconName(selectedIcon!!.name!!)
        val newIconName = selectedIcon!!.name!!
        val newAliasSuffix = newIconName.replace("_show", "")
        packageManager.setComponentEnabledSetting(
            ComponentName("com.velmerel.vocabulary", "com.velmerel.view.onboarding.SplashScreenActivity_$newAliasSuffix"),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        Toast.makeText(this, getString(R.string.app_icon_updated), Toast.LENGTH_SHORT).show()
        AppRefresher.refresh(this)
        appIconsAdapter.submitList(AppIconManager.getAppIcons())
    }
    
    fun showUnlockOptions() {
        // Option 0 shows the unlock dialog and option 1 promotes another app; any other value
        // shows nothing and the icon is not applied.
        when (UnlockOptionProvider.getOption(this)) {
            0 -> {
                DialogManager.showUnlockDialog(this) { onUnlockAction(it) }
            }
            1 -> {
                DialogManager.showAppPromotionDialog(
                    this,
                    "com.velmerel.motivation",
                    null
                ) { downloadAppClick, _ -> onUnlockAction(downloadAppClick) }
            }
        }
    }
    
    private fun onUnlockAction(downloadAppClick: String) {
        // A non-empty string is treated as a link and opened first; in both branches the icon is
        // applied.
        if (downloadAppClick.isNotEmpty()) {
            ExternalLinks.open(downloadAppClick, this)
            applySelectedIcon()
        } else {
            applySelectedIcon()
        }
    }
    
    private fun onRewardAction(action: String, origin: String) {
        // "premium" opens the premium screen via resultLauncher, which applies the icon on
        // RESULT_OK; "watch" shows a rewarded ad with this activity as listener. Other actions do
        // nothing.
        if (action == "premium") {
            val intent = PremiumIntentFactory.createIntent(this)
            intent.putExtra(IntentExtras.ORIGIN, origin)
            resultLauncher.launch(intent)
            // The dismiss is skipped while the activity is finishing.
            if (isFinishing.not())
                rewardDialog?.dismiss()
        } else if (action == "watch") {
            RewardedAdManager.showRewardedAd(this@AppIconActivity, this)
        }
    }
}

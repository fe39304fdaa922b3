/*
 * Shows the settings screen and routes each row tap to another screen, a web page, the store, an
 * email app, the in-app review flow or a sign-in or sign-out action, logging analytics events
 * along the way. onCreate inflates the layout, sets row titles and visibility, and attaches
 * listeners; onResume refreshes the login row from the current Firebase user. Screens whose
 * outcome matters are opened with startActivityForResult behind a shared clickEnabled flag.
 * onActivityResult clears that flag and, for some request and result codes, passes a result back
 * to this screen's caller and finishes. Leaving by the back gesture or the back button first shows
 * a paywall.
 */
package com.velmerel.view.menu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.velmerel.model.TranslationType
import com.velmerel.utils.show
import com.velmerel.view.menu.settings.login.LoginActivity
import com.velmerel.view.menu.language.LanguageActivity
import com.velmerel.view.menu.mode.ModeActivity
import com.velmerel.view.menu.mute.MuteWordActivity
import com.velmerel.view.menu.name.AddNameActivity
import com.velmerel.view.menu.settings.subscription.ManageSubscriptionActivity
import com.velmerel.view.menu.tags.TagsPreferenceActivity
import com.velmerel.view.sounds.SoundSettingsActivity
import com.velmerel.view.voices.VoiceSettingsActivity
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.ShareManager as AppShare
import com.velmerel.managers.SubscriptionPrefs
import managers.WebLinks
import app.screen.BaseActivity
import app.screen.closeScreen
import providers.TranslationTypeProvider
import vf.ActivityExtensions
import vf.AppUtils
import helpers.PermissionUtils
import databinding.ActivitySettingsBinding

class SettingsActivity : BaseActivity() {

    private lateinit var binding : ActivitySettingsBinding
    /**
     * Shared by the rows that launch for a result (tags, gender identity, mute words, language,
     * mode). It is set false when one starts, so repeated taps open only one screen, and set true
     * again in onActivityResult whatever the outcome.
     */
    private var clickEnabled = true

    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.logEvent("Settings View")
        
        // Order matters: setupClickListeners runs after this, so any listener it sets on the same
        // row replaces one set here.
        configurePremiumSection()
        setupClickListeners()
        configureShareSection()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so after LoginActivity signs a user in, the row
        // switches to Logout without recreating the activity.
        updateAuthButton()
    }

    private fun setupClickListeners() {
        // Back button con callback para mostrar paywall
        onBackPressedDispatcher.addCallback {
            ActivityExtensions.showPaywallFromBack(this@SettingsActivity)
            closeScreen()
        }

        binding.backButton.setOnClickListener { openPaywall(it) }
        binding.relativeRate.setOnClickListener { rateAppOrStore(it) }
        binding.relativeFeedback.setOnClickListener { onFeedbackClicked(it) }
        binding.relativeFaq.setOnClickListener { openFaq(it) }
        binding.relativeManagePremium.setOnClickListener { openManageSubscription(it) }
        binding.relativeHelpCenter.setOnClickListener { openHelpCenter(it) }
        binding.relativeCommunity.setOnClickListener { openCommunity(it) }
        binding.relativeNewsletter.setOnClickListener { openNewsletter(it) }
        binding.relativeWebsite.setOnClickListener { openWebsite(it) }
        binding.relativeSocialMedia.setOnClickListener { openSocialMedia(it) }

        binding.relativeName.setOnClickListener { openEditName(it) }
        binding.relativeLanguage.setOnClickListener { openLanguageSettings(it) }
        binding.relativeMode.setOnClickListener { openModeSettings(it) }
        // The voices row is visible only when the translation type is VOICE; its listener is
        // attached even while the row is hidden.
        binding.relativeVoices.setVisibility(if (TranslationTypeProvider.getTranslationType() == TranslationType.VOICE) View.VISIBLE else View.GONE)
        binding.relativeVoices.setOnClickListener { openVoiceSettings(it) }
        binding.relativeTags.setOnClickListener { openTagsPreferences(it) }
        binding.relativeGenderIdentity.setOnClickListener { openGenderIdentity(it) }
        binding.relativeMuteWords.setOnClickListener { openMuteWords(it) }

        // Legal
        binding.relativePrivacyPolicy.setOnClickListener { openPrivacyPolicy(it) }
        binding.relativeTerms.setOnClickListener { openTerms(it) }

        binding.relativeMonkeyTaps.setOnClickListener { openMonkeyTaps(it) }
        binding.relativeShare.setOnClickListener { shareApp(it) }

        binding.relativeVote.setOnClickListener { openVote(it) }

        // Sound settings
        binding.relativeSounds.setOnClickListener { openSoundSettings(it) }

        val listOfDisabledViewsIfFacts = listOf(binding.loginSectionTitle, binding.loginContent)
        listOfDisabledViewsIfFacts.forEach { v -> v.setVisibility(if (listOf("vocabulary", "facts").contains("vocabulary")) View.VISIBLE else View.GONE) }
    }

    private fun openHelpCenter(view: View) = WebLinks.openHelpCenter(this)
    private fun openCommunity(view: View) = WebLinks.openCommunity(this)
    private fun openNewsletter(view: View) = WebLinks.openNewsletter(this)
    private fun openWebsite(view: View) = WebLinks.openWebsite(this)
    private fun openSocialMedia(view: View) = WebLinks.openSocialMedia(this)

    /**
     * Request code 6 is shared by the tags, gender identity and mute words screens;
     * onActivityResult does nothing for it beyond re-enabling clicks.
     */
    private fun openTagsPreferences(view: View) {
        if (clickEnabled) {
            clickEnabled = false
            startActivityForResult(Intent(this, TagsPreferenceActivity::class.java), 6)
            slideInRight()
        }
    }

    private fun openGenderIdentity(view: View) {
        if (clickEnabled) {
            clickEnabled = false
            startActivityForResult(Intent(this, GenderIdentityActivity::class.java), 6)
            slideInRight()
        }
    }

    private fun openMuteWords(view: View) {
        if (clickEnabled) {
            clickEnabled = false
            startActivityForResult(Intent(this, MuteWordActivity::class.java), 6)
            slideInRight()
        }
    }

    private fun openPrivacyPolicy(view: View) {
        Analytics.logEvent("Settings - Privacy Policy Touched")
        val url = getString(R.string.privacy_policy_url)
        openUrl(url)
    }

    private fun openTerms(view: View) {
        Analytics.logEvent("Settings - Terms Touched")
        val url = getString(R.string.terms_and_conditions_url)
        openUrl(url)
    }

    private fun openMonkeyTaps(view: View) {
        Analytics.logEvent("Settings - MonkeyTaps")
        startActivity(Intent(this, MonkeyTapsActivity::class.java))
        slideInRight()
    }

    private fun shareApp(view: View) {
        Analytics.logEvent("Settings - Share this app")
        AppShare.shareApp(this)
    }

    private fun openVote(view: View) {
        Analytics.logEvent("Settings - Vote On Next Features")
        startActivity(Intent(this, VoteActivity::class.java))
        slideInRight()
    }

    private fun openSoundSettings(view: View) {
        Analytics.logEvent("Settings - Sounds Button Tapped")
        startActivity(Intent(this, SoundSettingsActivity::class.java))
        slideInRight()
    }

    /**
     * Same paywall-then-close path as a back press, but it goes through showPaywall rather than
     * showPaywallFromBack.
     */
    private fun openPaywall(view: View) {
        ActivityExtensions.showPaywall(this)
        closeScreen()
    }

    /**
     * Users already marked as having rated go straight to the store listing; everyone else gets
     * the in-app review flow, which may itself end at the listing.
     */
    private fun rateAppOrStore(view: View) {
        if (SubscriptionPrefs.hasRated()) {
            openPlayStoreListing()
        } else {
            requestReview()
        }
    }

    private fun onFeedbackClicked(view: View) {
        sendFeedbackEmail()
    }

    private fun openFaq(view: View) {
        Analytics.logEvent("Settings - FAQ")
        startActivity(Intent(this, FaqActivity::class.java))
        slideInRight()
    }

    /**
     * Opens the subscription screen only when PermissionUtils reports a store. Otherwise a short
     * toast appears and no analytics event is logged.
     */
    private fun openManageSubscription(view: View) {
        if (PermissionUtils.isStoreAvailable(this)) {
            Analytics.logEvent("Settings - Manage Premium")
            startActivity(Intent(this, ManageSubscriptionActivity::class.java))
            slideInRight()
        } else {
            Toast.makeText(this, getString(R.string.premium_subscription_store_not_available_message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the address and lets the system pick the app that opens it.
     */
    private fun openUrl(url : String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Callback for results of activities launched through [resultLauncher] */
    private object ResultCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            // The result code is read but not acted on
            result.resultCode
        }
    }

    /**
     * Title and listener are replaced together so the tap matches the label. With a null user the
     * row reads Login and opens LoginActivity; with a signed-in user it reads Logout and signs
     * out.
     */
    private fun updateAuthButton() {
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            binding.relativeLogin.setTitle("Login")
            binding.relativeLogin.setOnClickListener { openLogin(it) }
        } else {
            binding.relativeLogin.setTitle("Logout")
            binding.relativeLogin.setOnClickListener { signOut(it) }
        }
    }

    private fun openLogin(view: View)  {
        Analytics.logEvent("Settings Screen - Login Cell Tapped")
        startActivity(Intent(this, LoginActivity::class.java))
        slideInRight()
    }

    private fun signOut(view: View) {
        Analytics.logEvent("Settings Screen - Logout Cell Tapped")
        FirebaseAuth.getInstance().signOut()
        // Refreshes the row at once, because signing out in place does not pass through onResume.
        updateAuthButton()
    }

    private fun openEditName(view : View) {
        Analytics.logEvent("Settings Screen - Edit Name Cell Tapped")
        startActivity(Intent(this, AddNameActivity::class.java))
        slideInRight()
    }

    /**
     * The event is logged before the guard, so a second tap while the first launch is pending is
     * counted but opens nothing.
     */
    private fun openLanguageSettings(view: View) {
        Analytics.logEvent("Settings - Language")
        if (clickEnabled) {
            clickEnabled = false
            startActivityForResult(Intent(this, LanguageActivity::class.java), 1)
            slideInRight()
        }
    }

    private fun openModeSettings(view: View) {
        if (clickEnabled) {
            clickEnabled = false
            startActivityForResult(Intent(this, ModeActivity::class.java), 4)
            slideInRight()
        }
    }

    private fun openVoiceSettings(view: View) {
        startActivity(Intent(this, VoiceSettingsActivity::class.java))
        slideInRight()
    }

    /**
     * Unlike the tap handlers, this logs its event each time the screen is created. It also hides
     * the language, community and name rows and shows the tags row.
     */
    private fun configureShareSection() {
        Analytics.logEvent("Shared")
        
        // Configure share button
        binding.relativeShare.setTitle(getString(R.string.share, getString(R.string.app_name)))
        
        binding.relativeLanguage.setVisibility(View.GONE)
        binding.relativeTags.setVisibility(View.VISIBLE)
        binding.relativeCommunity.setVisibility(View.GONE)

        binding.relativeName.setVisibility(View.GONE)

        // The feedback row is made visible only for premium users; otherwise it keeps its layout
        // visibility.
        if (SubscriptionPrefs.isPremium()) binding.relativeFeedback.setVisibility(View.VISIBLE)
    }
    
    private fun configurePremiumSection() {
        val lang = SubscriptionPrefs.language()
        // This is a substring test: a language value such as "en" or "en-GB" shows the vote row,
        // and any other value leaves the row's layout visibility unchanged.
        val containsEN = lang.contains("en")

        if (containsEN) {
            binding.relativeVote.show()
        }
        // Configure manage subscription button title
        binding.relativeManagePremium.setTitle(
            if (SubscriptionPrefs.isPremium()) getString(R.string.manage_premium)
            else getString(R.string.manage_premium)
        )
        
        binding.relativeFaq.setOnClickListener { dismissVoteSection(it) }
    }
    
    private fun dismissVoteSection(view: View) {
        binding.relativeCommunity.visibility = View.GONE
    }
    
    /**
     * clickEnabled is reset first so every return, including a cancel, unlocks the guarded rows.
     * Example: ModeActivity returns RESULT_OK for request 4, so the caller receives RESULT_OK with
     * change_mode set to true and this screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        clickEnabled = true
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> { // Language changed
                        // Language change: the caller gets RESULT_OK with an empty intent. Request
                        // 6 or any other code with RESULT_OK does nothing.
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                        slideInRight()
                    }
                    4 -> { // Mode changed
                        val intent = Intent().apply { putExtra("change_mode", true) }
                        // Both language and mode changes return RESULT_OK, so the change_mode
                        // extra is how the caller tells them apart.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        slideInRight()
                    }
                }
            }
            else -> {
                when (resultCode) {
                    5 -> {
                        // Result code 5 from any child screen is forwarded unchanged to this
                        // screen's caller, and then this screen closes too.
                        this.setResult(5, Intent())
                        finish()
                        slideInRight()
                    }
                }
            }
        }
    }

    // --- in-app review
    private fun requestReview() {
        Analytics.logEvent("Settings - Review")
        // Only exceptions thrown synchronously here are caught. The request task's outcome is
        // handled in onReviewFlowReady, which does nothing when the task is unsuccessful.
        try {
            val manager = ReviewManagerFactory.create(this)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                onReviewFlowReady(manager, task)
            }
        } catch (e: ActivityNotFoundException) {
            openPlayStoreListing()
        }
    }

    private fun onReviewFlowReady(
        manager: ReviewManager,
        task: Task<*>,
    ) {
        if (task.isSuccessful) {
            // A successful requestReviewFlow task carries a ReviewInfo, which launchReviewFlow
            // needs to show the dialog.
            val reviewInfo = task.result as ReviewInfo
            val flow = manager.launchReviewFlow(this, reviewInfo)
            flow.addOnCompleteListener { onReviewFlowFinished(it) }
        }
    }

    /**
     * Runs once the review flow completes, whatever the user did there. If hasRated is now true
     * the store listing opens as well, and in either case the review is marked as shown.
     */
    private fun onReviewFlowFinished(it: Task<*>) {
        if (SubscriptionPrefs.hasRated()) openPlayStoreListing()
        SubscriptionPrefs.markReviewShown()
    }

    private fun openPlayStoreListing() {
        try {
            // Marked before launching, so it counts even when the market intent fails and the web
            // fallback opens instead.
            SubscriptionPrefs.markReviewShown()
            // The market scheme targets an installed store app. When nothing handles it, the catch
            // opens the same listing over https.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.velmerel.vocabulary")
            ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.vocabulary")
                )
            )
        }
    }

    private fun sendFeedbackEmail() {
        Analytics.logEvent("Settings - Email")
        val appName = getString(R.string.app_name)
        val subject = "${getString(R.string.feedback)} $appName (Android app)"
        val emailContent = AppUtils.deviceInfo()
        // Builds a mailto URI from the contact address, the encoded subject (feedback label, app
        // name and "(Android app)") and a body of blank lines followed by encoded device info.
        val data = "mailto:${getString(R.string.contact_email)}" +
                "?subject=${Uri.encode(subject)}" +
                "&body=\n\n\n${Uri.encode(emailContent)}\n"
        val intent = Intent(Intent.ACTION_SENDTO).apply { this.data = Uri.parse(data) }
        // A chooser lets the user pick an email app instead of relying on a default handler.
        startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
    }
}

/*
 * Shows one promotional block inside an ad screen. The block is either a Google native ad taken
 * from NativeAdCache or a house promotion: other apps, social networks, premium sections or a
 * widget. On view creation, loadWaterfallAds walks the configured waterfall in order and hands the
 * first entry it can render to one show… method. Each show… method inflates a layout and appends
 * it to binding.llContainer. showConfiguredAd and showRandomAd pick a promotion at run time, from
 * PromotionManager or from weighted cross-promotion prefs. showSectionsAd starts a Timer whose
 * only handle is sectionsTimer, and onDestroyView cancels that timer.
 */
package com.velmerel.view.quotes

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.tabs.TabLayout
import com.velmerel.model.AdType
import com.velmerel.model.FirebaseAd
import com.velmerel.utils.customviews.ViewPagerWrap
import com.velmerel.utils.hideView
import com.velmerel.utils.hideViews
import com.velmerel.utils.showView
import com.velmerel.vocabulary.R
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import kf.AppOpener
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import qe.NativeAdCache
import qe.PromotionManager
import wh.SectionsAdapter
import ze.QuoteAdBinding

/**
 * Must be hosted by QuotesHomeActivity, because several listeners cast activity to it with !! and
 * would throw under any other host.
 */
class QuoteAdFragment : Fragment() {

    /**
     * The binding is inflated on first access and kept for the fragment's whole life, not per
     * view. So onCreateView returns the same root each time the view is recreated.
     */
    private val bindingLazy = lazy {
        QuoteAdBinding.inflate(layoutInflater)
    }

    private val binding: QuoteAdBinding by bindingLazy
    /**
     * Index of the next pager page for the sections slideshow. It starts at 1 because the pager
     * already shows page 0, so the first tick advances to the second page.
     */
    private var sectionIndex: Int = 1
    
    /**
     * Only logs the tap. It is attached to the native ad view after setNativeAd in showNativeAd.
     */
    private val adClickListener = View.OnClickListener {
        Analytics.logEvent("Native Ad Touched")
    }

    /**
     * Fills the native ad views and registers them with the NativeAdView. A null ad, meaning the
     * cached entry was invalid or not a NativeAd, falls back to showConfiguredAd instead.
     */
    private fun showNativeAd(nativeAd: NativeAd?, adFirebase: FirebaseAd) {
        // These three views start hidden on the native path. The linearAdmob visibility is also
        // what isAdmobVisible reports.
        hideViews(binding.linearAdmob, binding.viewAdmobBig, binding.btnRemoveAds)

        if (nativeAd == null) {
            return showConfiguredAd()
        }

        // Each optional asset is written and shown only when the ad supplies it. Views for missing
        // assets keep whatever visibility the layout gave them.
        nativeAd.headline?.let { binding.adHeadlineBig.text = it }
        nativeAd.body?.let {
            showView(binding.adBodyBig)
            binding.adBodyBig.text = it
        }
        nativeAd.callToAction?.let {
            showView(binding.adCallToActionBig)
            binding.adCallToActionBig.text = it
        }
        nativeAd.icon?.let {
            showView(binding.adAppIconBig)
            binding.adAppIconBig.setImageDrawable(it.drawable)
        }
        nativeAd.starRating?.let {
            showView(binding.adStarsBig)
            binding.adStarsBig.rating = it.toFloat()
        }
        nativeAd.adChoicesInfo?.let { adChoicesInfo ->
            showView(binding.viewAdChoiceBig)
            // images[0] assumes the ad-choices info carries at least one image whenever it is
            // present.
            adChoicesInfo.images[0]?.let { image ->
                binding.adChoicesIcon.setImageDrawable(image.drawable)
            }
        }

        binding.nativeAdView.mediaView = binding.mediaView
        binding.nativeAdView.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        // Asset views are registered before setNativeAd so the ads SDK can associate them with the
        // ad. The advertiser view is registered even though its text is not set here.
        binding.nativeAdView.headlineView = binding.adHeadlineBig
        binding.nativeAdView.bodyView = binding.adBodyBig
        binding.nativeAdView.callToActionView = binding.adCallToActionBig
        binding.nativeAdView.iconView = binding.adAppIconBig
        binding.nativeAdView.starRatingView = binding.adStarsBig
        binding.nativeAdView.advertiserView = binding.adAdvertiserBig

        binding.nativeAdView.setNativeAd(nativeAd)
        // Set after setNativeAd, so the log listener is the last click listener placed on the
        // container view.
        binding.nativeAdView.setOnClickListener(adClickListener)
    }

    /**
     * Runs from onCreate, before any view exists. Touching binding here is what first inflates the
     * layout.
     */
    private fun setupListeners() {
        binding.btnHomeMenu.setOnClickListener {
            (activity as QuotesHomeActivity?)!!.openMenu()
        }

        // The remove-ads button opens the premium screen with "Ad Remove Ads" as its source label.
        binding.btnRemoveAds.setOnClickListener {
            Analytics.logEvent("Native Admob ad - Remove Ads Button Tapped")
            val homeActivity = activity as QuotesHomeActivity?
            homeActivity!!.openPremium("Ad Remove Ads")
        }
    }

    /**
     * Returns the root inflated by the lazy binding rather than inflating with inflater and
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
        binding.root

    /**
     * Stops the section slideshow so no further pager updates are posted once the view is gone.
     * sectionsTimer is null unless showSectionsAd ran.
     */
    override fun onDestroyView() {
        sectionsTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Public query for the host. It is true only when linearAdmob is VISIBLE, which the native ad
     * path itself never sets.
     */
    fun isAdmobVisible(): Boolean =
        binding.linearAdmob.visibility == View.VISIBLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bare access forces the lazy binding to exist before anything else uses it.
        binding
        Analytics.logEvent("Show Ad")

        // Resets the shared ad counter to 0 each time this screen is shown.
        SubscriptionPrefs.setAdCounter(0)
        // Clears earlier promotions, since the binding outlives the view and every show… method
        // only appends.
        binding.llContainer.removeAllViews()
        loadWaterfallAds()
    }

    /**
     * Renders one of the sibling-app promotions into the shared daily ad layout. Any AdType
     * without its own branch gets the moodlight promotion from the else branch.
     */
    private fun showSecondaryAppAd(type: AdType) {
        Analytics.logEventWithProperty("Secondary App Ad Viewed", "App" to "vocabulary")
        // Inflating with a null parent drops the layout's root layout params. addView then uses
        // the container's defaults.
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_ad_daily, null)
        val btnAction = ViewCompat.requireViewById<Button>(adView, R.id.btnFirst)
        val image = ViewCompat.requireViewById<ImageView>(adView, R.id.header_icon)
        val txtTitle = ViewCompat.requireViewById<TextView>(adView, R.id.txtTitle)
        val txtMessage = ViewCompat.requireViewById<TextView>(adView, R.id.txtMessage)
        when (type) {
            AdType.motivation -> {
                image.setImageResource(R.drawable.ic_promotion_motivation)
                txtTitle.text = getString(R.string.ad_motivation_title)
                txtMessage.text = getString(R.string.ad_motivation_message)
                // The button label is the "download" string followed by the app's name, separated
                // by a space.
                btnAction.text = "${getString(R.string.download)} ${getString(R.string.motivation)}"
                btnAction.setOnClickListener {
                    AppOpener.openApp("com.velmerel.motivation", requireActivity())
                }
            }
            AdType.iam -> {
                image.setImageResource(R.drawable.ic_promotion_iam)
                txtTitle.text = getString(R.string.ad_iam_title)
                txtMessage.text = getString(R.string.ad_iam_message)
                btnAction.text = "${getString(R.string.download)} ${getString(R.string.iam)}"
                btnAction.setOnClickListener {
                    AppOpener.openApp("com.velmerel.iam", requireActivity())
                }
            }
            AdType.facts -> {
                image.setImageResource(R.drawable.ic_promotion_facts)
                txtTitle.text = getString(R.string.ad_facts_title)
                txtMessage.text = getString(R.string.ad_facts_message)
                btnAction.text = "${getString(R.string.download)} ${getString(R.string.facts)}"
                btnAction.setOnClickListener {
                    AppOpener.openApp("com.velmerel.facts", requireActivity())
                }
            }
            AdType.vocabulary -> {
                image.setImageResource(R.drawable.ic_promotion_vocabulary)
                txtTitle.text = getString(R.string.ad_vocabulary_title)
                txtMessage.text = getString(R.string.ad_vocabulary_message)
                btnAction.text = "${getString(R.string.download)} ${getString(R.string.vocabulary)}"
                btnAction.setOnClickListener {
                    AppOpener.openApp("com.velmerel.vocabulary", requireActivity())
                }
            }
            AdType.lovingKindness -> {
                image.setImageResource(R.drawable.ic_promotion_lk)
                txtTitle.text = getString(R.string.ad_lovingkindness_title)
                txtMessage.text = getString(R.string.ad_lovingkindness_message)
                btnAction.text = "${getString(R.string.download)} ${getString(R.string.loving_kindness)}"
                btnAction.setOnClickListener {
                    AppOpener.openApp("com.velmerel.lk", requireActivity())
                }
            }
            else -> {
                image.setImageResource(R.drawable.ic_promotion_moodlight)
                txtTitle.text = getString(R.string.popup_moodlight_promotion_title)
                txtMessage.text = getString(R.string.popup_moodlight_promotion_subtitle)
                btnAction.text = "${getString(R.string.download)} ${getString(R.string.moodlight)}"
                btnAction.setOnClickListener {
                    AppOpener.openApp("com.monkeytaps.moodlight", requireActivity())
                }
            }
        }

        binding.llContainer.addView(adView)
    }

    /**
     * Picks one promotion at random, weighted by the cross-promotion config. For example, with
     * motivation weight 2 and widget weight 1, sample is [motivation, motivation, widget], so
     * nextInt(3) picks motivation two times in three. A type that none of the checks below handles
     * shows nothing.
     */
    private fun showRandomAd() {
        // A null element list is treated as empty, and so are weights of 0 or less, because the
        // inner loop adds nothing for them.
        val list = SubscriptionPrefs.getCrossPromotion().elements ?: emptyList()
        // Each type appears as many times as its weight, so the pick is weighted
        val sample = arrayListOf<AdType>()
        list.forEach {
            for (x in 0 until it.weight) {
                sample.add(it.type)
            }
        }
        // Returns early because nextInt(0) would throw when no type has a positive weight.
        if (sample.isEmpty()) return
        val random = sample[Random().nextInt(sample.size)]
        // Unlike showConfiguredAd, this path does not clear or show llContainer first, except when
        // the pick is AdType.random, which routes through showConfiguredAd.
        if (random == AdType.moreApps) return showOurAppsAd()
        if (random == AdType.random) return showConfiguredAd()
        if (random == AdType.sections) return showSectionsAd()
        if (random == AdType.widget) return showWidgetAd()
        if (random == AdType.social_networks) return showFollowUsAd()
        if (random == AdType.instagram) return showFollowNetworkAd("isntagram")
        if (random == AdType.tiktok) return showFollowNetworkAd("tiktok")
        if (random == AdType.facebook) return showFollowNetworkAd("facebook")
        if (random == AdType.pinterest) return showFollowNetworkAd("pinterest")
        if (random == AdType.twitter) return showFollowNetworkAd("twitter")
        if (random == AdType.motivation) return showSecondaryAppAd(AdType.motivation)
        if (random == AdType.iam) return showSecondaryAppAd(AdType.iam)
        if (random == AdType.facts) return showSecondaryAppAd(AdType.facts)
        if (random == AdType.vocabulary) return showSecondaryAppAd(AdType.vocabulary)
        if (random == AdType.moodlight_presale) return showMoodlightPresaleAd()
        if (random == AdType.lovingKindness) return showSecondaryAppAd(AdType.lovingKindness)
    }

    /**
     * Asks PromotionManager for the next promotion key and dispatches on it. Any key not listed
     * renders nothing, but the container is still cleared and made visible.
     */
    private fun showConfiguredAd() {
        // Local copy so the lazy delegate is read once.
        val binding = binding
        binding.llContainer.removeAllViews()
        showView(binding.llContainer)

        // The keys are plain strings, not AdType values. "isntagram" must match the spelling that
        // showFollowNetworkAd compares against.
        when(PromotionManager.nextAdType(requireActivity())) {
            "sections" -> showSectionsAd()
            "network" -> showFollowUsAd()
            "widget" -> showWidgetAd()
            "isntagram" -> showFollowNetworkAd("isntagram")
            "tiktok" -> showFollowNetworkAd("tiktok")
            "facebook" -> showFollowNetworkAd("facebook")
            "pinterest" -> showFollowNetworkAd("pinterest")
            "twitter" -> showFollowNetworkAd("twitter")
            "our_apps" -> showOurAppsAd()
            "app" -> showNativeAppAd()
        }
    }

    /**
     * Same daily ad layout as the sibling-app promotions, but with the preorder call-to-action
     * text instead of a download label.
     */
    private fun showMoodlightPresaleAd() {
        Analytics.logEventWithProperty("Secondary App Ad Viewed", "App" to "vocabulary")
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_ad_daily, null)
        val btnAction = ViewCompat.requireViewById<Button>(adView, R.id.btnFirst)
        val image = ViewCompat.requireViewById<ImageView>(adView, R.id.header_icon)
        val txtTitle = ViewCompat.requireViewById<TextView>(adView, R.id.txtTitle)
        val txtMessage = ViewCompat.requireViewById<TextView>(adView, R.id.txtMessage)

        with(image) { setImageResource(R.drawable.ic_promotion_moodlight) }
        with(txtTitle) { text = getString(R.string.popup_moodlight_promotion_title) }
        with(txtMessage) { text = getString(R.string.popup_moodlight_promotion_subtitle) }
        with(btnAction) { text = getString(R.string.popup_moodlight_promotion_cta_preorder) }
        // The tap opens the same package as the moodlight fallback in showSecondaryAppAd.
        with(btnAction) { setOnClickListener { AppOpener.openApp("com.monkeytaps.moodlight", requireActivity()) } }

        binding.llContainer.addView(adView)
    }

    /**
     * Walks the read-quotes waterfall in order and renders only the first entry it can handle. The
     * return statements inside the inline forEach leave loadWaterfallAds itself, not just the
     * lambda. A null waterfall, or one with no handled entry, leaves the container empty.
     */
    private fun loadWaterfallAds() {
        SubscriptionPrefs.getAdsConfig().readQuotes.waterfall?.forEach {
            val type = AdType.of(it.type)
            // Logged for every entry the loop reaches, including admob entries that are then
            // skipped. A null ad unit id is logged as "".
            Analytics.logEventWithProperties("Ad - Viewed", mapOf(
                    "Origin" to "Ad Read Quote",
                    "Ad Unit Id" to (it.adUnitId ?: ""),
                    "Admob Name" to it.admobName,
                    "Type" to it.type?.name))

            if (type == AdType.admob) {
                // An admob entry is used only if its unit is already loaded in the cache.
                // Otherwise no branch below matches AdType.admob, so the loop moves on to the next
                // entry. For example, an unloaded admob entry followed by widget shows the widget.
                if (NativeAdCache.isLoaded(it.adUnitId ?: "")) {
                    // Takes the first cached ad with the same unit id. It passes null to
                    // showNativeAd unless that ad is valid and a NativeAd, which sends it to
                    // showConfiguredAd.
                    return showNativeAd(NativeAdCache.loadedAds()
                            .firstOrNull { ad -> ad.unitId() == (it.adUnitId ?: "") }
                            ?.let { ad -> if (ad.isValid() && ad.ad() is NativeAd) ad.ad() as NativeAd
                            else null }, it)
                }
            }

            // A random entry hands the choice to the weighted pick in showRandomAd instead of
            // PromotionManager.
            if (type == AdType.random) return showRandomAd()
            if (type == AdType.moreApps) return showOurAppsAd()
            if (type == AdType.sections) return showSectionsAd()
            if (type == AdType.widget) return showWidgetAd()
            if (type == AdType.social_networks) return showFollowUsAd()
            if (type == AdType.instagram) return showFollowNetworkAd("isntagram")
            if (type == AdType.tiktok) return showFollowNetworkAd("tiktok")
            if (type == AdType.facebook) return showFollowNetworkAd("facebook")
            if (type == AdType.pinterest) return showFollowNetworkAd("pinterest")
            if (type == AdType.twitter) return showFollowNetworkAd("twitter")
            if (type == AdType.native_app) return showNativeAppAd()
            if (type == AdType.moodlight_presale) return showMoodlightPresaleAd()
        }
    }

    /**
     * Reuses the daily ad layout, setting only the button's action. Image and texts stay as the
     * layout defines them.
     */
    private fun showNativeAppAd() {
        Analytics.logEventWithProperty("Secondary App Ad Viewed", "App" to "vocabulary")
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_ad_daily, null)
        val btnAction = ViewCompat.requireViewById<Button>(adView, R.id.btnFirst)
        val image = ViewCompat.requireViewById<ImageView>(adView, R.id.header_icon)
        val txtTitle = ViewCompat.requireViewById<TextView>(adView, R.id.txtTitle)
        val txtMessage = ViewCompat.requireViewById<TextView>(adView, R.id.txtMessage)
        with(btnAction) {
            setOnClickListener {
                AppOpener.openApp("com.velmerel.motivation", requireActivity())
            }
        }

        binding.llContainer.addView(adView)
    }

    /**
     * One follow card for a single network. The network argument must be one of the five keys
     * below, with "isntagram" spelled as shown; any other value leaves the layout defaults and a
     * tap that does nothing.
     */
    private fun showFollowNetworkAd(network: String) {
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_follow_network, null)
        val imgNetwork = ViewCompat.requireViewById<ImageView>(adView, R.id.imgNetwork)
        val txtNetwork = ViewCompat.requireViewById<TextView>(adView, R.id.txtNetwork)
        val linearNetwork = ViewCompat.requireViewById<LinearLayout>(adView, R.id.linearNetwork)
        when(network) {
            "twitter" -> {
                imgNetwork.setImageResource(R.drawable.ic_twitter_share)
                txtNetwork.text = getString(R.string.twitter)
            }
            "tiktok" -> {
                imgNetwork.setImageResource(R.drawable.ic_tiktok_share)
                txtNetwork.text = getString(R.string.tiktok)
            }
            "pinterest" -> {
                imgNetwork.setImageResource(R.drawable.ic_pinterest_share)
                txtNetwork.text = getString(R.string.pinterest)
            }
            "isntagram" -> {
                imgNetwork.setImageResource(R.drawable.ic_instagram_share)
                txtNetwork.text = getString(R.string.instagram)
            }
            "facebook" -> {
                imgNetwork.setImageResource(R.drawable.ic_facebook_share)
                txtNetwork.text = getString(R.string.facebook)
            }
        }

        // The network is matched again at tap time, so each tap records its tracking event before
        // opening that network.
        linearNetwork.setOnClickListener {
            when(network) {
                "twitter" -> {
                    PromotionManager.trackTwitterTap()
                    AppOpener.openTwitter(requireContext())
                }
                "tiktok" -> {
                    PromotionManager.trackTikTokTap()
                    AppOpener.openTikTok(requireContext())
                }
                "pinterest" -> {
                    PromotionManager.trackPinterestTap()
                    AppOpener.openPinterest(requireContext())
                }
                "isntagram" -> {
                    PromotionManager.trackInstagramTap()
                    AppOpener.openInstagram(requireContext())
                }
                "facebook" -> {
                    PromotionManager.trackFacebookTap()
                    AppOpener.openFacebook(requireContext())
                }
            }
        }
        binding.llContainer.addView(adView)
    }

    /**
     * Card listing all five networks. The icon and the label of each network share one listener,
     * so either target does the same tracking and opening.
     */
    private fun showFollowUsAd() {
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_follow_us, null)
        val imgInstagram = ViewCompat.requireViewById<ImageView>(adView, R.id.imgInstagram)
        val imgTiktok = ViewCompat.requireViewById<ImageView>(adView, R.id.imgTikTok)
        val imgFacebook = ViewCompat.requireViewById<ImageView>(adView, R.id.imgFacebook)
        val imgPinterest = ViewCompat.requireViewById<ImageView>(adView, R.id.imgPinterest)
        val imgTwitter = ViewCompat.requireViewById<ImageView>(adView, R.id.imgTwitter)
        val txtInstagram = ViewCompat.requireViewById<TextView>(adView, R.id.txtInstagram)
        val txtTiktok = ViewCompat.requireViewById<TextView>(adView, R.id.txtTiktok)
        val txtFacebook = ViewCompat.requireViewById<TextView>(adView, R.id.txtFacebook)
        val txtPinterest = ViewCompat.requireViewById<TextView>(adView, R.id.txtPinterest)
        val txtTwitter = ViewCompat.requireViewById<TextView>(adView, R.id.txtTwitter)
        val txtTitle = ViewCompat.requireViewById<TextView>(adView, R.id.txtTitle)

        val title = requireContext().getString(R.string.PROFILE_SETTINGS_HEADER_FOLLOW_US)
        // Forces sentence case on the title; for example "ABC DEF" becomes "Abc def". The string
        // must be non-empty for substring(0, 1) to succeed.
        txtTitle.text = title.substring(0, 1).uppercase(Locale.ROOT) + title.substring(1).lowercase(Locale.ROOT)

        val clickToInstagram = View.OnClickListener {
            PromotionManager.trackInstagramTap()
            AppOpener.openInstagram(requireContext())
        }
        val clickToTikTok = View.OnClickListener {
            PromotionManager.trackTikTokTap()
            AppOpener.openTikTok(requireContext())
        }
        val clickToFacebook = View.OnClickListener {
            PromotionManager.trackFacebookTap()
            AppOpener.openFacebook(requireContext())
        }
        val clickToPinterest = View.OnClickListener {
            PromotionManager.trackPinterestTap()
            AppOpener.openPinterest(requireContext())
        }
        val clickToTwitter = View.OnClickListener {
            PromotionManager.trackTwitterTap()
            AppOpener.openTwitter(requireContext())
        }
        imgInstagram.setOnClickListener(clickToInstagram)
        txtInstagram.setOnClickListener(clickToInstagram)
        imgTiktok.setOnClickListener(clickToTikTok)
        txtTiktok.setOnClickListener(clickToTikTok)
        imgFacebook.setOnClickListener(clickToFacebook)
        txtFacebook.setOnClickListener(clickToFacebook)
        txtPinterest.setOnClickListener(clickToPinterest)
        imgPinterest.setOnClickListener(clickToPinterest)
        txtTwitter.setOnClickListener(clickToTwitter)
        imgTwitter.setOnClickListener(clickToTwitter)

        binding.llContainer.addView(adView)
    }

    /**
     * Grid of sibling apps, each row opening its package through AppOpener.
     */
    private fun showOurAppsAd() {
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_ourapps, null)
        val relativeVocabulary = ViewCompat.requireViewById<LinearLayout>(adView, R.id.relativeVocabulary)
        val relativeMoodlight = ViewCompat.requireViewById<LinearLayout>(adView, R.id.relativeMoodlight)
        val relativeIam = ViewCompat.requireViewById<LinearLayout>(adView, R.id.relativeIam)
        val relativeMotivation = ViewCompat.requireViewById<LinearLayout>(adView, R.id.relativeMotivation)
        val relativeFacts = ViewCompat.requireViewById<LinearLayout>(adView, R.id.relativeFacts)

        // The vocabulary row is hidden because R comes from the com.velmerel.vocabulary package. Its
        // listener is still set, but a hidden row gets no taps.
        hideView(relativeVocabulary)
        relativeVocabulary.setOnClickListener { AppOpener.openApp("com.velmerel.vocabulary", requireActivity()) }
        relativeIam.setOnClickListener { AppOpener.openApp("com.velmerel.iam", requireActivity()) }
        relativeMoodlight.setOnClickListener {
            AppOpener.openApp("com.monkeytaps.moodlight", requireActivity()) }
        relativeFacts.setOnClickListener { AppOpener.openApp("com.velmerel.facts", requireActivity()) }
        relativeMotivation.setOnClickListener { AppOpener.openApp("com.velmerel.motivation", requireActivity()) }


        binding.llContainer.addView(adView)
    }

    /**
     * Only handle to the slideshow timer. A later showSectionsAd call replaces it, and
     * onDestroyView cancels whichever timer it holds at that point.
     */
    private var sectionsTimer: Timer? = null

    /**
     * Pager of premium sections that auto-advances every 3000 ms after a 3000 ms delay, with a tab
     * indicator and a go-premium button.
     */
    private fun showSectionsAd() {
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_ad_sections, null)
        val pagerSections = ViewCompat.requireViewById<ViewPagerWrap>(adView, R.id.pagerSections)
        val pagerIndicator = ViewCompat.requireViewById<TabLayout>(adView, R.id.pagerIndicator)
        val btnGoPremium = ViewCompat.requireViewById<Button>(adView, R.id.btnGoPremium)

        // Setup Adapter
        val allowedValues = ArrayList(PromotionManager.sectionItems(requireContext()))

        pagerSections.adapter = SectionsAdapter(
                allowedValues,
                requireContext()
        )
        // The limit equals the item count, so every section page stays alive instead of being
        // rebuilt while cycling.
        pagerSections.offscreenPageLimit = allowedValues.size
        pagerIndicator.setupWithViewPager(pagerSections)

        btnGoPremium.setOnClickListener {
            val homeActivity = activity as QuotesHomeActivity?
            homeActivity!!.openPremium("NativeAd")
        }

        // The Handler binds to the calling thread's looper. The timer thread only posts, so pager
        // changes run on that looper's thread.
        val handler = Handler()
        val update = Runnable {
            // Wraps before the page change. With 3 items the pages shown are 1, 2, 0, 1, 2, and so
            // on, since the index reaches 3 and resets to 0.
            if (sectionIndex == allowedValues.size) {
                sectionIndex = 0
            }

            // The post-increment shows the current index and then prepares the next one, animating
            // each move.
            pagerSections.setCurrentItem(sectionIndex++, true)
        }

        val timer = Timer()
        // java.util.Timer runs the task on its own background thread, which is why the update goes
        // through handler instead of touching views here.
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(update)
            }
        }, 3000, 3000)

        sectionsTimer = timer
        binding.llContainer.addView(adView)
    }

    /**
     * Static widget promotion with no listeners; the inflated layout is appended to the container
     * as is.
     */
    private fun showWidgetAd() {
        val adView = LayoutInflater.from(requireActivity())
                .inflate(R.layout.fragment_native_widget, null)

        binding.llContainer.addView(adView)
    }

}

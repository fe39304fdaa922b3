/*
 * Wraps the billing layer in one singleton. Most calls go to the repository from
 * BillingRepositoryProvider, while product, promo and SKU id lists are re-read from string
 * resources through getContext on every call. connectBillingClient only checks whether Play
 * Billing can be reached, using its own short-lived client. handlePurchasedProduct turns a
 * purchased product into the stored premium tier, subscription status and autorenewal status in
 * UserPreferences. It logs analytics events by comparing the tier read before the update with the
 * tier after it.
 */
package com.velmerel.managers

import android.app.Activity
import android.content.Context
import billing.BillingRepositoryProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.velmerel.Quotes
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName
import deeplink.DeepLinkParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import purchases.PurchaseInfo
import purchases.PurchaseResult
import purchases.PurchaseStatus
import purchases.PurchaseTracking
import purchases.PurchasedProduct
import purchases.SubscriptionMapper
import com.velmerel.vocabulary.R
import app.subscription.WinbackReminder
import sync.ProductSync
import com.velmerel.Quotes as ContextManager
import utils.format
import utils.logd
import utils.loge
import java.time.LocalDate
import kotlin.coroutines.resume

object BillingManager {

    /**
     * Suspends until either the setup callback or a disconnect arrives, then resumes with true
     * only for response code OK. The cont.isActive checks stop a second callback, or one after
     * cancellation, from resuming twice. Any exception thrown while building or connecting is
     * logged, and the call returns true.
     */
    suspend fun connectBillingClient(): Boolean {
        return try {
            suspendCancellableCoroutine<Boolean> { cont ->
                val billingClient = BillingClient.newBuilder(getContext())
                    // Purchase updates are not handled by this connection check
                    .setListener { _, _ -> }
                    .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts()
                            .build()
                    )
                    .build()
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // The connection is closed as soon as setup reports back, so this client
                        // is never used for anything beyond the check.
                        billingClient.endConnection()
                        if (cont.isActive) {
                            cont.resume(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        if (cont.isActive) {
                            cont.resume(false)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            loge(e)
            true
        }
    }

    /**
     * Matches by exact string against the three subscription ids only, so any id missing from that
     * list returns false.
     */
    fun isPremiumProduct(productIdentifier: String): Boolean {
        return productIdentifier in getSubscriptionIds()
    }

    private fun getSubscriptionIds() = listOf(
        getContext().getString(R.string.subscription_id_1),
        getContext().getString(R.string.subscription_id_2),
        getContext().getString(R.string.subscription_id_3)
    )

    /**
     * All thirteen resource strings are read again on each call, and the list order is fixed by
     * this listing.
     */
    fun getAllProductIds(): List<String> = listOf(
        getContext().getString(R.string.product_id_1),
        getContext().getString(R.string.product_id_2),
        getContext().getString(R.string.product_id_3),
        getContext().getString(R.string.product_id_4),
        getContext().getString(R.string.product_id_5),
        getContext().getString(R.string.product_id_6),
        getContext().getString(R.string.product_id_7),
        getContext().getString(R.string.product_id_8),
        getContext().getString(R.string.product_id_9),
        getContext().getString(R.string.product_id_10),
        getContext().getString(R.string.product_id_11),
        getContext().getString(R.string.product_id_12),
        getContext().getString(R.string.product_id_13)
    )

    fun getPromoProductIds(): List<String> = listOf(
        getContext().getString(R.string.promo_product_id_1),
        getContext().getString(R.string.promo_product_id_2)
    )

    suspend fun consumePurchase(
        purchaseToken: String
    ) =
        BillingRepositoryProvider.repository().consume(purchaseToken)

    suspend fun refresh(
        force: Boolean
    ): Boolean =
        BillingRepositoryProvider.repository().refresh(force = force)

    /**
     * Forwards to the repository and returns its result unchanged. Only an Error is logged,
     * labelled with the request title, or with the product id or an empty string if the title is
     * null.
     */
    suspend fun purchase(
        activity: Activity,
        productId: String,
        params: PurchaseRequest,
    ): PurchaseResult {
        logd("BillingManager", "purchase: $productId")
        val result = BillingRepositoryProvider.repository().purchaseProduct(activity, productId, params)
        if (result is PurchaseResult.Error) {
            Analytics.logError(
                "Error RevenueCat purchase product",
                result.message,
                params.title ?: params.productId.orEmpty(),
                emptyMap(),
            )
        }
        return result
    }

    /**
     * Unlike purchase, nothing is logged on error, and the repository's Result goes straight back
     * to the caller.
     */
    suspend fun purchaseAndWait(
        activity: Activity,
        productId: String,
        params: PurchaseRequest,
    ): Result<PurchaseResult?> {
        return BillingRepositoryProvider.repository().purchase(activity, productId, params)
    }

    /**
     * The currency is passed through as is, including the empty default. When the repository
     * returns no products, ProductFallback.empty() is returned instead.
     */
    suspend fun fetchProductDetails(
        currency: String = "",
    ): Collection<*> {
        val products = BillingRepositoryProvider.repository().queryProductDetails(currency)
        return products.ifEmpty {
            ProductFallback.empty()
        }
    }

    /**
     * A current promo's date takes precedence. The repository's purchase date is used only when
     * there is no promo or its date is null.
     */
    suspend fun getPurchaseDate(): LocalDate =
        DeepLinkParser.currentPromo()?.date()
            ?: BillingRepositoryProvider.repository().purchaseDate()

    /**
     * Syncs products first, then returns Premium with PurchasedProduct.None whenever
     * UserPreferences.isTrue is set, skipping the repository lookup.
     */
    suspend fun getPurchaseResult(productId: String): PurchaseStatus {
        ProductSync.sync(ContextManager.context)
        return if (UserPreferences.isTrue()) {
            PurchaseStatus.Premium(PurchasedProduct.None)
        } else {
            BillingRepositoryProvider.repository().fetchPurchaseResult(productId)
        }
    }

    /**
     * Returns early while a deep-link promo is active, so no preference is written. prev is read
     * before any write, so tier changes and trial transitions can be detected afterwards.
     */
    fun handlePurchasedProduct(purchasedProduct: PurchasedProduct) {
        if (DeepLinkParser.isPromoActive()) return

        val prev = UserPreferences.premiumTier
        when (purchasedProduct) {
            is PurchasedProduct.Trial -> {
                val lang = LanguageSettings.languageCode(UserPreferences.language)
                UserPreferences.premiumExpiresDate = purchasedProduct.startDate.time.format(lang, 0)
                UserPreferences.premiumPurchasedDate = purchasedProduct.endDate.time.format(lang, 0)

                // User started a trial, but switched to a yearly plan.
                if (
                    UserPreferences.premiumTier == Plan.trial.toString() &&
                    SubscriptionMapper.planType(purchasedProduct) == Plan.yearly
                ) {
                    // This check reads premiumTier before it is overwritten below. Only the first
                    // of the product's ids is saved, and first() throws if productIds is empty.
                    BillingRepositoryProvider.repository().saveTrialProduct(purchasedProduct.productIds.first())
                }

                UserPreferences.premiumTier = SubscriptionMapper.planType(purchasedProduct).name
                // A billing issue gives accountHold only when UserPreferences.isTrue is false;
                // otherwise the mapper's billing status name is stored.
                UserPreferences.subscriptionStatus =
                    if (purchasedProduct.billingIssue != null && !UserPreferences.isTrue()) {
                        "accountHold"
                    } else {
                        SubscriptionMapper.billingStatus(purchasedProduct).name
                    }
                updateSubscriptionStatus(SubscriptionMapper.subscriptionStatus(purchasedProduct).name)

                val newPlan = SubscriptionMapper.planType(purchasedProduct)
                // Transitions are judged against the string stored before this update. For
                // example, prev "trial" with new plan yearly logs TrialConverted, while trial to
                // none logs neither event.
                if (prev != "trial" && newPlan == Plan.trial) {
                    Analytics.trackEvent("TrialStarted")
                }
                if (prev == "trial" && newPlan != Plan.trial && newPlan != Plan.none) {
                    Analytics.trackEvent("TrialConverted")
                }

                // WinbackReminder.cancelWinback runs here only when UserPreferences.isTrue is set,
                // but the lifetime branch calls it unconditionally.
                if (UserPreferences.isTrue()) {
                    WinbackReminder.cancelWinback(ContextManager.context)
                }
            }

            is PurchasedProduct.Lifetime -> {
                // Lifetime writes fixed tier and status strings and stores the purchase date
                // formatted with the user's language code.
                UserPreferences.premiumTier = "lifetime"
                UserPreferences.subscriptionStatus = "subscribed"
                val language = LanguageSettings.languageCode(UserPreferences.language)
                UserPreferences.premiumPurchasedDate = purchasedProduct.date.time.format(language, 0)
                updateSubscriptionStatus("lifetime")
                WinbackReminder.cancelWinback(ContextManager.context)
            }

            else -> { // PurchasedProduct.None and any other unknown cases
                // Covers None and every other subtype. Status becomes expired if the user was
                // premium before, otherwise free, and prev is passed to
                // WinbackReminder.scheduleIfTrial with the context.
                UserPreferences.premiumTier = "none"
                updateSubscriptionStatus("none")
                UserPreferences.subscriptionStatus =
                    if (UserPreferences.isPreviousPremium) "expired" else "free"
                WinbackReminder.scheduleIfTrial(ContextManager.context, prev)
            }
        }

        // Compares the tier strings from before and after the update. Switching from trial to
        // yearly, for example, logs one Premium Tier Changed event carrying both values.
        if (prev != UserPreferences.premiumTier) {
            Analytics.logEvent("Premium Tier Changed", mapOf("Old Tier" to prev, "Tier" to UserPreferences.premiumTier))
        }
    }

    /**
     * Reads the old value before writing, so the event carries both the old and the new status.
     * The write always happens, so repeated calls with the same value log nothing after the first.
     */
    private fun updateSubscriptionStatus(newValue: String) {
        if (UserPreferences.subscriptionAutorenewalStatus != newValue) {
            Analytics.logEvent(
                "Subscription Status Changed",
                mapOf(
                    "NewStatus" to newValue, "OldStatus" to UserPreferences.subscriptionAutorenewalStatus
                )
            )
        }
        UserPreferences.subscriptionAutorenewalStatus = newValue
    }

    fun getSkuList(): List<String> = listOf(
        getContext().getString(R.string.sku_1),
        getContext().getString(R.string.sku_2),
        getContext().getString(R.string.sku_3),
        getContext().getString(R.string.sku_4),
        getContext().getString(R.string.sku_5),
        getContext().getString(R.string.sku_6)
    )

    fun trackPurchase(
        purchase: PurchaseInfo,
        params: PurchaseRequest,
        tracking: PurchaseTracking?,
    ) {
        // START_TRIAL is sent on every tracked purchase, regardless of params.trialDays.
        TikTokBusinessSdk.trackTTEvent(EventName.START_TRIAL)

        // The tracking argument is passed as googleAds and may be null.
        Analytics.logPurchase(
            "Premium Purchased",
            productId = params.productId,
            source = params.source,
            price = params.price,
            currency = params.currency,
            title = params.title,
            trialDays = params.trialDays,
            purchase = purchase,
            googleAds = tracking,
            campaign = params.campaign,
        )
    }

    suspend fun fetchSetup() = BillingRepositoryProvider.repository().fetchSetup()

    /**
     * All resource lookups in this object go through this context, so every id list depends on it
     * being available.
     */
    fun getContext(): Context =
        Quotes.getContext()

    /**
     * Hands the value unchanged to the repository's save.
     */
    fun updateUserState(value: Purchase) {
        BillingRepositoryProvider.repository().save(value)
    }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * At app start: asks the store in the background what the user owns, so the stored premium
     * state follows the store.
     */
    fun initialize(context: Context) {
        logd("BillingManager", "initialize: ${context.packageName}")
        scope.launch { refresh(force = false) }
    }

    /** Whether the stored purchase state says the user has an active purchase (no ads then). */
    fun hasPurchaseSubscriptions(): Boolean = UserPreferences.isTrue()

    /** The store's products as the offer checks read them (SKU, formatted price and name); none when the store lists none. */
    suspend fun productDetails(): List<billing.OfferInfo> =
        fetchProductDetails().filterIsInstance<billing.ProductInfo>()
            .map { billing.OfferInfo(it.productId, it.formattedPrice, it.productDetails.name) }

    /** The user's current product as the store reports it ([tag] names the asking screen). */
    suspend fun currentProduct(tag: String): app.billing.ProductResult {
        logd("BillingManager", "currentProduct: $tag")
        return BillingRepositoryProvider.repository().currentProduct(tag)
    }

    /** Restores the user's earlier purchases through the store and reports the product they give. */
    suspend fun restoreProducts(origin: String): app.billing.ProductResult {
        logd("BillingManager", "restoreProducts: $origin")
        return BillingRepositoryProvider.repository().restoreProducts(origin)
    }
}

/*
 * Stores per-product price strings and trial settings in the app's shared preferences and reads
 * store skus from string resources. Each getter and setter turns a sku into a short product id
 * through a resource table, then into a preference key, so reads and writes for one product meet
 * at the same key. getProducts gathers these values for every listed sku into ProductInfo records,
 * and findProduct searches them. purchaseUpdates watches the same preferences and emits whenever
 * any key there changes, dropping repeated values. The object holds no state of its own: every
 * lookup goes through the service locator's context.
 */
package com.velmerel.managers

import com.velmerel.managers.ServiceLocator as AppContainer
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.core.content.edit
import extensions.withOfferTag
import com.velmerel.vocabulary.R
import com.velmerel.managers.ServiceLocator.getPreferences

object SubscriptionProducts {

    /**
     * Keys are string resource ids, not skus, so the sku each one stands for is read from
     * resources at lookup time; the values are the short ids that go into preference keys.
     */
    private val productIdByResId = mapOf(
        R.string.inapp_lifetime     to "lifetime",
        R.string.inapp_annual       to "annual",
        R.string.inapp_annual_sale  to "annual_sale",
        R.string.inapp_monthly      to "monthly",
        R.string.inapp_annual_q2_24 to "annual_q224",
        R.string.inapp_annual_sale_q2_24 to "annual_sale_q224",
        R.string.inapp_monthly_q2_24     to "monthly_q224",
        R.string.inapp_ad_100_1          to "ad1",
        R.string.inapp_ad_100_2          to "ad2",
        R.string.inapp_ad_100_3          to "ad3",
        R.string.inapp_annual_testing    to "annual_testing",
        R.string.inapp_annual_post_onboarding to "annual_post_onboarding",
        R.string.inapp_yearly_trial      to "app_yearly_trial",
        R.string.inapp_yearly_no_trial   to "app_yearly__no_trial",
        R.string.inapp_monthly_no_trial  to "app_monthly_no_trial",
        R.string.inapp_yearly_sale_no_trial to "app_yearly_sale_no_trial",
        R.string.inapp_yearly_special_event_no_trial to "app_yearly_special_event_no_trial",
        R.string.inapp_yearly_trial_renewal    to "app_yearly_trial_s",
        R.string.inapp_monthly_no_trial_renewal to "app_monthly_no_trial_s",
        R.string.inapp_yearly_sale_no_trial_renewal to "app_yearly_sale_no_trial_s",
        R.string.inapp_yearly_special_event_no_trial_renewal to "app_yearly_special_event_no_trial_s",
        R.string.inapp_lifetime_renewal  to "lifetime_s",
    )

    /**
     * Read fresh from resources on every call, so it follows the current resource configuration.
     */
    fun getYearlyTrialSku(): String =
        AppContainer.getContext().getString(R.string.inapp_yearly_trial)

    fun getLifetimeSku(): String =
        AppContainer.getContext().getString(R.string.inapp_lifetime)

    /**
     * Built from the lifetime sku through withOfferTag, so it changes whenever the lifetime
     * resource does.
     */
    fun getBlackFridaySku(): String =
        withOfferTag(getLifetimeSku(), "black-friday-2026")

    /**
     * Only the skus in getAllProductNames can be found, and the first match wins; each call
     * rebuilds every ProductInfo, which reads several preferences per listed sku.
     */
    fun findProduct(sku: String): ProductInfo? =
        getProducts().find { it.sku == sku }

    /**
     * The product [sku] as this store keeps it, whether or not it is one of the listed products:
     * its trial time and the prices stored for it (blank while none is stored).
     */
    fun getProduct(sku: String): ProductInfo? = ProductInfo(
        sku = sku,
        trialTime = getTrialTime(sku),
        pref = getPref(sku),
        microPref = getMicroPref(sku),
        introPref = getIntroPref(sku),
        microIntroPref = getMicroIntroPref(sku)
    )

    private fun getContext(): Context = AppContainer.getContext()

    /**
     * The package text is appended after the id, e.g. prefix "pref_product_" and id "lifetime"
     * give "pref_product_lifetimecom.velmerel.vocabulary".
     */
    private fun buildPrefKey(prefix: String, productId: String): String =
        "$prefix$productId" + "com.velmerel.vocabulary"

    /**
     * Compares the name with each mapped resource string, ignoring case; a sku with no entry, such
     * as the alternate ones, is used as its own id, so its keys hold the full sku.
     */
    private fun resolveProductId(productName: String): String =
        productIdByResId.entries
            .find { productName.equals(getContext().getString(it.key), ignoreCase = true) }
            ?.value ?: productName

    private fun getAllProductNames(): List<String> {
        val ctx = getContext()
        // This order is the order of getProducts and so decides which entry findProduct returns
        // first when two resource strings are equal.
        return listOf(
            ctx.getString(R.string.inapp_lifetime),
            ctx.getString(R.string.inapp_annual),
            ctx.getString(R.string.inapp_annual_sale),
            ctx.getString(R.string.inapp_ad_100_1),
            ctx.getString(R.string.inapp_ad_100_2),
            ctx.getString(R.string.inapp_ad_100_3),
            ctx.getString(R.string.inapp_annual_q2_24),
            ctx.getString(R.string.inapp_annual_sale_q2_24),
            ctx.getString(R.string.inapp_monthly_q2_24),
            ctx.getString(R.string.inapp_annual_testing),
            ctx.getString(R.string.inapp_annual_post_onboarding),
            ctx.getString(R.string.inapp_annual_testing_alt),
            ctx.getString(R.string.inapp_annual_alt),
            ctx.getString(R.string.inapp_monthly_q2_24_alt),
            ctx.getString(R.string.inapp_monthly_no_trial_alt),
            ctx.getString(R.string.inapp_special_offer_alt),
            ctx.getString(R.string.inapp_special_offer),
            ctx.getString(R.string.inapp_yearly_trial),
            ctx.getString(R.string.inapp_yearly_no_trial),
            ctx.getString(R.string.inapp_monthly_no_trial),
            ctx.getString(R.string.inapp_yearly_sale_no_trial),
            ctx.getString(R.string.inapp_yearly_special_event_no_trial),
            ctx.getString(R.string.inapp_yearly_trial_renewal),
            ctx.getString(R.string.inapp_monthly_no_trial_renewal),
            ctx.getString(R.string.inapp_yearly_sale_no_trial_renewal),
            ctx.getString(R.string.inapp_yearly_special_event_no_trial_renewal),
            ctx.getString(R.string.inapp_lifetime_renewal))
    }

    /**
     * The lifetime sku, its alternate and its renewal sku, each read from resources on every call.
     */
    fun getPromoSkus(): List<String> =
        listOf(
            getLifetimeSku(),
            AppContainer.getContext().getString(R.string.inapp_lifetime_alt),
            AppContainer.getContext().getString(R.string.inapp_lifetime_renewal))

    // Microintro

    fun getMicroIntroPref(productName: String): String =
        getPreferences(getContext())
            .getString(buildPrefKey("pref_product_micro_intro_", resolveProductId(productName)), "")!!

    /**
     * Passing null removes the key, so the getter falls back to "". edit applies asynchronously:
     * the in-memory value changes at once, and the disk write follows later.
     */
    fun setMicroIntroPref(productName: String, value: String?) {
        getPreferences(getContext()).edit {
            putString(buildPrefKey("pref_product_micro_intro_", resolveProductId(productName)), value)
        }
    }

    // Intro

    fun getIntroPref(productName: String): String =
        getPreferences(getContext())
            .getString(buildPrefKey("pref_product_intro_", resolveProductId(productName)), "")!!

    /**
     * Same key scheme and null handling as the micro-intro setter, under the intro prefix.
     */
    fun setIntroPref(productName: String, value: String?) {
        getPreferences(getContext()).edit {
            putString(buildPrefKey("pref_product_intro_", resolveProductId(productName)), value)
        }
    }

    // Micro

    fun getMicroPref(productName: String): String =
        getPreferences(getContext())
            .getString(buildPrefKey("pref_product_micro_", resolveProductId(productName)), "")!!

    /**
     * Same key scheme and null handling, under the micro prefix.
     */
    fun setMicroPref(productName: String, value: String?) {
        getPreferences(getContext()).edit {
            putString(buildPrefKey("pref_product_micro_", resolveProductId(productName)), value)
        }
    }

    // Standard

    fun getPref(productName: String): String =
        getPreferences(getContext())
            .getString(buildPrefKey("pref_product_", resolveProductId(productName)), "")!!

    /**
     * The plain "pref_product_" prefix; this value is what ProductInfo.price returns.
     */
    fun setPref(productName: String, value: String?) {
        getPreferences(getContext()).edit {
            putString(buildPrefKey("pref_product_", resolveProductId(productName)), value)
        }
    }

    // Trial / environment

    fun getTrialTime(productName: String): Int {
        // A non-null environment code overrides the stored value for every product. Only without
        // one is the stored int used, and it is 0 if never set.
        return EnvironmentManager.getEnvironmentCode()?.toInt()
            ?: getPreferences(getContext())
                .getInt(buildPrefKey("pref_product_trial_time_", resolveProductId(productName)), 0)
    }

    /**
     * While an environment code is present, getTrialTime ignores the value written here.
     */
    fun setTrialTime(productName: String, time: Int) {
        getPreferences(getContext()).edit {
            putInt(buildPrefKey("pref_product_trial_time_", resolveProductId(productName)), time)
        }
    }

    // Trial period

    fun getTrialPeriodDays(productName: String): Int =
        getPreferences(getContext())
            .getInt(
                buildPrefKey("pref_product_trial_period_days_", resolveProductId(productName)),
                0
            )

    /**
     * A separate key from trial time; ProductInfo does not carry this value, so it is read only
     * through getTrialPeriodDays.
     */
    fun setTrialPeriodDays(productName: String, days: Int) {
        getPreferences(getContext()).edit {
            putInt(
                buildPrefKey("pref_product_trial_period_days_", resolveProductId(productName)),
                days
            )
        }
    }

    // Composite

    fun getProducts(): List<ProductInfo> =
        getAllProductNames().map { name ->
            ProductInfo(
                sku = name,
                trialTime = getTrialTime(name),
                pref = getPref(name),
                microPref = getMicroPref(name),
                introPref = getIntroPref(name),
                microIntroPref = getMicroIntroPref(name)
            )
        }

    /** A product as this store keeps it: its sku, trial time and stored (display and micro) prices. */
    data class ProductInfo(
        val sku: String,
        val trialTime: Int,
        val pref: String,
        val microPref: String,
        val introPref: String,
        val microIntroPref: String,
    ) {
        /** The stored display price (pref). */
        val price: String get() = pref
    }

    /**
     * The premium state, now and after every change to the stored purchases: the preferences
     * SettingsManager reads it from are watched, and each change is sent on when it alters the state.
     */
    fun purchaseUpdates(): Flow<Boolean> = callbackFlow {
        // This is the same preferences object the price and trial values live in, so writes made
        // by this object's setters also trigger the listener.
        val preferences = getPreferences(AppContainer.getContext())
        // The changed key is ignored: any write to these preferences resends the current
        // SettingsManager.alwaysTrue, and distinctUntilChanged passes it on only when it differs
        // from the last value.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            trySend(SettingsManager.alwaysTrue)
        }
        // Sends the current value at once, so a collector has a state before any change happens.
        trySend(SettingsManager.alwaysTrue)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // The flow stays open until the collector cancels, then unregisters. SharedPreferences
        // keeps listeners only weakly, so this lambda's reference is what keeps the listener alive
        // meanwhile.
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()
}

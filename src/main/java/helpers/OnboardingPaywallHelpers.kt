package helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.ViewPropertyAnimator
import java.util.concurrent.ConcurrentHashMap

/** Which store service carries the app's purchases. */
enum class BillingProvider {
    GooglePlay,
    RevenueCat;

    companion object {
        /**
         * Every purchase goes through the subscription SDK's repository (BillingRepositoryProvider),
         * which speaks to the store for the app.
         */
        fun current(): BillingProvider = RevenueCat
    }
}

/**
 * The store's products as last listed (price, price in micros, trial), by product id: the paywalls
 * fill it when the store answers and read their prices from it. Empty until the store lists a product.
 */
object ProductCache {

    private val products = ConcurrentHashMap<String, billing.ProductInfo>()

    fun put(items: Collection<billing.ProductInfo>) = items.forEach { products[it.productId] = it }

    /** The store's formatted price ("$59.99"); empty when the product isn't listed. */
    fun getFormattedPrice(productId: String): String = products[productId]?.formattedPrice.orEmpty()

    /** The price in micros as digits; empty when the product isn't listed. */
    fun getPriceMicros(productId: String): String = products[productId]?.priceMicros?.toString().orEmpty()

    /** The days of the product's free trial (a free pricing phase); 0 without one. */
    fun getTrialDays(productId: String): Int {
        val details = products[productId]?.productDetails ?: return 0
        val period = details.subscriptionOfferDetails.orEmpty()
            .flatMap { it.pricingPhases.pricingPhaseList }
            .firstOrNull { it.priceAmountMicros == 0L }
            ?.billingPeriod ?: return 0
        return periodDays(period)
    }

    /** Days of an ISO-8601 period as the store writes it: "P3D" 3, "P1W" 7, "P1M" 30. */
    fun periodDays(period: String): Int {
        val match = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?").matchEntire(period) ?: return 0
        val (years, months, weeks, days) = match.destructured
        return (years.toIntOrNull() ?: 0) * 365 + (months.toIntOrNull() ?: 0) * 30 +
            (weeks.toIntOrNull() ?: 0) * 7 + (days.toIntOrNull() ?: 0)
    }
}

/** A short buzz as a paywall's rows come in. */
object HapticAnimations {

    fun getVibrator(context: Context): Vibrator? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as? VibratorManager)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }

    /** Buzzes [vibrator] for [millis] when [animator] starts. */
    fun withVibration(animator: ViewPropertyAnimator, vibrator: Vibrator?, millis: Long): ViewPropertyAnimator =
        animator.withStartAction {
            if (vibrator?.hasVibrator() == true) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        }
}

/** Opens web pages (terms, privacy policy) in the browser. */
object ExternalLinks {

    fun openUrl(context: Context, url: String) {
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure { context.showToast(url) }
    }
}

package pp

import android.content.Context
import com.velmerel.vocabulary.R

/**
 * The store product ids (SKUs) of the paywalls' plans, from the app's inapp_* strings: the main
 * plans (yearly with a trial, monthly, lifetime), the plans without a trial, and the two sale offers.
 */
object ProductCatalog {

    class Plans(val yearly: String, val monthly: String, val lifetime: String)

    class Offer(val sku: String)

    fun primary(context: Context) = Plans(
        yearly = context.getString(R.string.inapp_yearly_trial),
        monthly = context.getString(R.string.inapp_monthly_no_trial),
        lifetime = context.getString(R.string.inapp_lifetime),
    )

    fun secondary(context: Context) = Plans(
        yearly = context.getString(R.string.inapp_yearly_no_trial),
        monthly = context.getString(R.string.inapp_monthly_no_trial),
        lifetime = context.getString(R.string.inapp_lifetime),
    )

    fun saleFirst(context: Context) = Offer(context.getString(R.string.inapp_yearly_sale_no_trial))

    fun saleSecond(context: Context) = Offer(context.getString(R.string.inapp_yearly_special_event_no_trial))
}

package billing

import com.android.billingclient.api.BillingResult

/**
 * The billing flow's answer to a purchase attempt: the Play Billing response code and its debug
 * message.
 */
data class Callback(
    val responseCode: Int,
    val debugMessage: String
) {
    constructor(result: BillingResult) : this(result.responseCode, result.debugMessage)
}

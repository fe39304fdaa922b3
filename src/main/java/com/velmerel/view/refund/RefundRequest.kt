package com.velmerel.view.refund

/**
 * The answer to a refund request: granted, or refused with the server's [code] (an HTTP status)
 * and [error] text when it gave them. Both carry the order and user the request was for, when
 * known.
 */
sealed class RefundRequest {
    abstract val orderId: String?
    abstract val userId: String?

    data class Success(
        override val orderId: String?,
        override val userId: String?,
    ) : RefundRequest()

    data class Failure(
        override val orderId: String?,
        override val userId: String?,
        val code: Int?,
        val error: String?,
    ) : RefundRequest()
}

package com.velmerel.managers

/** A purchase the store refused, with the store's error [code]. */
open class PurchaseError(val code: Int, message: String) : Exception(message)

/** A purchase of a product the user is already subscribed to. */
class AlreadySubscribedException(message: String = "Already subscribed to this product") : Exception(message)

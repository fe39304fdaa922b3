/*
 * Maps a backend subscription state onto the device's PaywallStatus and derives display dates from
 * it. reconcileDevice keeps the device when there is no backend state or the device is Granted.
 * Otherwise it branches on account hold, ended or inactive state, and for active states it
 * refreshes through refreshDevice, adds grace-period dates and clears auto-renew. Timestamps are
 * read through MillisParser, and a missing or unparseable value is treated as absent. Results are
 * new statuses; the device passed in is not edited.
 */
package app.billing.state

import com.velmerel.billing.backend.PaymentApiBillingIssueType
import com.velmerel.billing.backend.PaymentApiSubscriptionState
import com.velmerel.billing.backend.PaymentApiTier
import com.velmerel.billing.backend.SubscriptionStateResponse
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import paywall.PaywallStatus
import paywall.PaywallStatusMapper
import paywall.SubscriptionType

// Single mapping between backend SubscriptionStateResponse and local PaywallStatus devices.

fun getProductId(response: SubscriptionStateResponse?): String? =
    response?.productId.takeUnless { it.isNullOrBlank() }

// Returns (original purchase date, expiration date, trial expiration date).
fun getExpirationDates(
    response: SubscriptionStateResponse?,
    zone: ZoneId
): Triple<LocalDate?, LocalDate?, LocalDate?> {
    // Inactive, on-hold and ended responses give no dates at all; active must be exactly true, so
    // a null active counts as inactive.
    if (response == null || response.active != true || isOnHold(response) || isEnded(response)) {
        return Triple(null, null, null)
    }

    val originalPurchaseDate = MillisParser.parseMillis(response.purchasedAt)?.toLocalDate2(zone)
    // A lifetime purchase has no expiry or trial end, only its purchase date.
    if (response.tier == PaymentApiTier.LIFETIME) {
        return Triple(originalPurchaseDate, null, null)
    }

    val expirationDate = getExpiryMillis(response)?.toLocalDate2(zone)
    // The trial end falls back to the same expiry as expirationDate, which during grace is the
    // grace end when present.
    val trialExpirationDate = if (isTrial(response)) {
        (MillisParser.parseMillis(response.trialEndsAt) ?: getExpiryMillis(response))?.toLocalDate2(zone)
    } else {
        null
    }

    return Triple(originalPurchaseDate, expirationDate, trialExpirationDate)
}

fun reconcileIfChanged(
    device: PaywallStatus,
    backend: SubscriptionStateResponse,
    fallbackMillis: Long
): PremiumStatus? {
    // A Free device yields null without looking at the backend; any other device yields a result
    // only when reconcileDevice marks the plan as changed.
    if (device is PaywallStatus.Free) return null
    val reconciled = reconcileDevice(device, backend, fallbackMillis)
    return reconciled.takeIf { it.planChanged }
}

fun reconcileDevice(
    device: PaywallStatus,
    backend: SubscriptionStateResponse?,
    fallbackMillis: Long,
    activeEntitlements: List<String>? = null
): PremiumStatus {
    // With no backend state, or for a Granted device, the device is kept and planChanged follows
    // PaywallStatusMapper.shouldBeOn for it.
    if (backend == null) return PremiumStatus(device, planChanged = PaywallStatusMapper.shouldBeOn(device))
    if (device is PaywallStatus.Granted) return PremiumStatus(device, planChanged = PaywallStatusMapper.shouldBeOn(device))

    // deviceCoherent needs a backend entitlement equal to the device's first entitlement;
    // entitlementsEmpty also accepts a null one. For device ["pro"]: entitlementId null gives
    // false and true, "pro" gives true and true, "plus" gives false and false. Both are false for
    // non-Subscription devices.
    val deviceCoherent = device is PaywallStatus.Subscription &&
        backend.entitlementId != null &&
        backend.entitlementId == device.activeEntitlements.firstOrNull()
    val entitlementsEmpty = device is PaywallStatus.Subscription &&
        (backend.entitlementId == null || backend.entitlementId == device.activeEntitlements.firstOrNull())
    val expiryMillis = getExpiryMillis(backend)
    // True when the device's purchase is later than the backend expiry, e.g. purchase at 2000 ms
    // and expiry at 1500 ms, so the backend state predates what the device holds.
    val appleFetchedRenewedSubscription = device is PaywallStatus.Subscription &&
        expiryMillis != null &&
        device.purchaseDate.time > expiryMillis

    // On account hold, a Lifetime device is kept, and a Subscription is rewritten from the
    // response only when it is coherent and not newer than the backend expiry.
    if (isOnHold(backend)) {
        if (device is PaywallStatus.Lifetime) return PremiumStatus(device, planChanged = PaywallStatusMapper.shouldBeOn(device))
        if (device is PaywallStatus.Subscription) {
            return if (deviceCoherent && !appleFetchedRenewedSubscription) {
                PremiumStatus(updateDeviceFromResponse(device, backend, fallbackMillis), planChanged = false)
            } else {
                PremiumStatus(device, planChanged = PaywallStatusMapper.shouldBeOn(device))
            }
        }
        // Any other device, such as Free, gets a non-renewing subscription built from the
        // response. It gets Free when the entitlement, purchase date or expiry is missing, and
        // neither outcome counts as a plan change.
        return newDeviceFromExpiry(backend, activeEntitlements, fallbackMillis)
            ?.let { PremiumStatus(it, planChanged = false) }
            ?: PremiumStatus(PaywallStatus.Free, planChanged = false)
    }

    if (isEnded(backend) || backend.active != true) {
        return PremiumStatus(device, planChanged = PaywallStatusMapper.shouldBeOn(device))
    }

    // allowCreate is true here, so a Free device can become a paid one from the response.
    val refreshed = refreshDevice(device, backend, true, activeEntitlements)
    // Grace-period dates are applied to a newly created subscription, or to an existing one whose
    // entitlement matches or is absent in the response.
    val withDetails = if (refreshed is PaywallStatus.Subscription &&
        (device !is PaywallStatus.Subscription || entitlementsEmpty) &&
        isInGracePeriod(backend)
    ) {
        updateDeviceDates(refreshed, backend, fallbackMillis)
    } else {
        refreshed
    }
    val withRenewalCleared = clearRenewalFlag(withDetails)
    return if (withRenewalCleared != PaywallStatus.Free) {
        PremiumStatus(withRenewalCleared, planChanged = true)
    } else {
        PremiumStatus(PaywallStatus.Free, planChanged = false)
    }
}

/**
 * Any one of the three signals is enough; a parseable accessEndsAt alone marks the response as in
 * grace.
 */
private fun isInGracePeriod(response: SubscriptionStateResponse): Boolean =
    response.state == PaymentApiSubscriptionState.IN_GRACE_PERIOD ||
        response.billingIssue?.type == PaymentApiBillingIssueType.GRACE_PERIOD ||
        MillisParser.parseMillis(response.billingIssue?.accessEndsAt) != null

private fun isOnHold(response: SubscriptionStateResponse): Boolean =
    response.state == PaymentApiSubscriptionState.ON_HOLD ||
        response.billingIssue?.type == PaymentApiBillingIssueType.ACCOUNT_HOLD

/**
 * PAUSED is grouped with EXPIRED and REVOKED, so a paused subscription is handled as ended.
 */
private fun isEnded(response: SubscriptionStateResponse): Boolean =
    response.state in setOf(
        PaymentApiSubscriptionState.EXPIRED,
        PaymentApiSubscriptionState.REVOKED,
        PaymentApiSubscriptionState.PAUSED
    )

private fun isTrial(response: SubscriptionStateResponse): Boolean =
    response.state == PaymentApiSubscriptionState.IN_TRIAL ||
        response.tier == PaymentApiTier.TRIAL

/**
 * A subscription whose access has an end date is copied with willAutoRenew false; every other
 * status is returned unchanged.
 */
private fun clearRenewalFlag(device: PaywallStatus): PaywallStatus =
    when (device) {
        is PaywallStatus.Subscription -> if (device.accessEndDate != null && device.willAutoRenew) {
            PaywallStatus.Subscription(
                activeEntitlements = device.activeEntitlements,
                purchaseDate = device.purchaseDate,
                renewalDate = device.renewalDate,
                willAutoRenew = false,
                subscriptionType = device.subscriptionType,
                accessEndDate = device.accessEndDate,
                lifetimeExpiration = device.lifetimeExpiration
            )
        } else {
            device
        }

        else -> device
    }

private fun getExpiryMillis(response: SubscriptionStateResponse): Long? =
    if (isInGracePeriod(response)) {
        MillisParser.parseMillis(response.billingIssue?.gracePeriodEndsAt) ?: MillisParser.parseMillis(response.expiresAt)
    } else {
        MillisParser.parseMillis(response.expiresAt)
    }

fun refreshDevice(
    device: PaywallStatus,
    backend: SubscriptionStateResponse?,
    allowCreate: Boolean,
    activeEntitlements: List<String>?
): PaywallStatus {
    val response = backend ?: return device
    if (response.active != true) return device

    return when (device) {
        is PaywallStatus.Free -> {
            if (!allowCreate) return device
            newPaidDevice(response, activeEntitlements) ?: device
        }

        is PaywallStatus.Subscription -> {
            // A response for another entitlement is ignored; one with no entitlementId is accepted
            // for any device.
            if (response.entitlementId != null && response.entitlementId != device.activeEntitlements.firstOrNull()) return device
            if (response.tier !in setOf(
                    PaymentApiTier.TRIAL,
                    PaymentApiTier.WEEKLY,
                    PaymentApiTier.MONTHLY,
                    PaymentApiTier.YEARLY
                )
            ) {
                return device
            }
            // Unlike getExpiryMillis, this reads expiresAt directly and ignores the grace end;
            // without a parseable expiry the device is kept.
            val renewalDate = MillisParser.parseMillis(response.expiresAt) ?: return device
            // A missing or unparseable purchasedAt keeps the device's purchase date, and a null
            // autoRenew keeps its flag. accessEndDate is replaced, and becomes null when the
            // response has no parseable accessEndsAt.
            PaywallStatus.Subscription(
                activeEntitlements = device.activeEntitlements,
                purchaseDate = response.purchasedAt?.let { MillisParser.parseMillis(it)?.let(::Date) } ?: device.purchaseDate,
                renewalDate = Date(renewalDate),
                willAutoRenew = response.autoRenew ?: device.willAutoRenew,
                subscriptionType = if (response.state == PaymentApiSubscriptionState.IN_TRIAL || response.tier == PaymentApiTier.TRIAL) {
                    SubscriptionType.TRIAL
                } else {
                    SubscriptionType.NORMAL
                },
                accessEndDate = response.billingIssue?.accessEndsAt
                    ?.let { MillisParser.parseMillis(it)?.let(::Date) },
                lifetimeExpiration = device.lifetimeExpiration
            )
        }

        is PaywallStatus.Lifetime -> {
            if (response.entitlementId != null && response.entitlementId != device.activeEntitlements.firstOrNull()) return device
            // Only a LIFETIME tier refreshes a lifetime status. Its lifetimeExpiration is replaced
            // by accessEndsAt, or set to null when that is missing.
            if (response.tier != PaymentApiTier.LIFETIME) return device
            PaywallStatus.Lifetime(
                activeEntitlements = device.activeEntitlements,
                lifetimePurchaseDate = response.purchasedAt
                    ?.let { MillisParser.parseMillis(it)?.let(::Date) }
                    ?: device.lifetimePurchaseDate,
                lifetimeExpiration = response.billingIssue?.accessEndsAt
                    ?.let { MillisParser.parseMillis(it)?.let(::Date) }
            )
        }

        else -> device
    }
}

private fun newDeviceFromExpiry(
    response: SubscriptionStateResponse,
    activeEntitlements: List<String>?,
    fallbackMillis: Long
): PaywallStatus.Subscription? {
    // Entitlement, purchase date and expiry are each required. The result never auto-renews and
    // always has an access end date.
    val identifier = response.entitlementId ?: return null
    val purchaseDate = MillisParser.parseMillis(response.purchasedAt)?.let(::Date) ?: return null
    val renewalDate = getExpiryMillis(response)?.let(::Date) ?: return null
    return PaywallStatus.Subscription(
        `activeEntitlements` = activeEntitlements ?: listOf(identifier),
        `purchaseDate` = purchaseDate,
        `renewalDate` = renewalDate,
        `willAutoRenew` = false,
        `subscriptionType` = resolveAccessType(response),
        `accessEndDate` = resolveAccessEndDate(response, fallbackMillis),
        `lifetimeExpiration` = null
    )
}

/**
 * Keeps the device's entitlements and lifetimeExpiration, and takes the dates from the response
 * where they parse, otherwise from the device.
 */
private fun updateDeviceFromResponse(
    device: PaywallStatus.Subscription,
    response: SubscriptionStateResponse,
    fallbackMillis: Long
): PaywallStatus.Subscription {
    val purchaseDate = MillisParser.parseMillis(response.purchasedAt)?.let(::Date) ?: device.purchaseDate
    val renewalDate = getExpiryMillis(response)?.let(::Date) ?: device.renewalDate
    return PaywallStatus.Subscription(
        `activeEntitlements` = device.activeEntitlements,
        `purchaseDate` = purchaseDate,
        `renewalDate` = renewalDate,
        `willAutoRenew` = false,
        `subscriptionType` = resolveAccessType(response),
        `accessEndDate` = resolveAccessEndDate(response, fallbackMillis),
        `lifetimeExpiration` = device.lifetimeExpiration
    )
}

/**
 * Only the renewal date, auto-renew flag and access end date change. renewalDate takes the grace
 * end rather than expiresAt, and keeps its old value when there is no grace end.
 */
private fun updateDeviceDates(
    device: PaywallStatus.Subscription,
    response: SubscriptionStateResponse,
    fallbackMillis: Long
): PaywallStatus.Subscription =
    PaywallStatus.Subscription(
        activeEntitlements = device.activeEntitlements,
        purchaseDate = device.purchaseDate,
        renewalDate = MillisParser.parseMillis(response.billingIssue?.gracePeriodEndsAt)?.let(::Date) ?: device.renewalDate,
        willAutoRenew = false,
        subscriptionType = device.subscriptionType,
        accessEndDate = resolveAccessEndDate(response, fallbackMillis),
        lifetimeExpiration = device.lifetimeExpiration
    )

private fun resolveAccessEndDate(
    response: SubscriptionStateResponse,
    fallbackMillis: Long
): Date {
    // Never null: with no parseable accessEndsAt the caller's fallbackMillis is used, e.g.
    // fallbackMillis 1700 gives Date(1700).
    MillisParser.parseMillis(response.billingIssue?.accessEndsAt)?.let { return Date(it) }
    return Date(fallbackMillis)
}

private fun newPaidDevice(
    response: SubscriptionStateResponse,
    activeEntitlements: List<String>?
): PaywallStatus? {
    val identifier = response.entitlementId ?: return null
    val purchaseDate = MillisParser.parseMillis(response.purchasedAt)?.let(::Date) ?: return null

    return if (response.tier == PaymentApiTier.LIFETIME) {
        // A lifetime status uses only the response's entitlement and ignores the
        // activeEntitlements argument.
        PaywallStatus.Lifetime(
            `activeEntitlements` = listOf(identifier),
            `lifetimePurchaseDate` = purchaseDate,
            `lifetimeExpiration` = response.billingIssue?.accessEndsAt
                ?.let { MillisParser.parseMillis(it)?.let(::Date) }
        )
    } else if (response.tier in setOf(
            PaymentApiTier.TRIAL,
            PaymentApiTier.WEEKLY,
            PaymentApiTier.MONTHLY,
            PaymentApiTier.YEARLY
        )
    ) {
        // A subscription tier needs an expiry (the grace end during grace); without one, no status
        // is created.
        val expiryMillis = getExpiryMillis(response) ?: return null
        // A null or empty activeEntitlements argument falls back to the response's entitlement. A
        // null autoRenew is read as renewing unless the state is CANCELED.
        PaywallStatus.Subscription(
            `activeEntitlements` = activeEntitlements.takeUnless { it.isNullOrEmpty() } ?: listOf(identifier),
            `purchaseDate` = purchaseDate,
            `renewalDate` = Date(expiryMillis),
            `willAutoRenew` = response.autoRenew ?: (response.state != PaymentApiSubscriptionState.CANCELED),
            `subscriptionType` = resolveAccessType(response),
            `accessEndDate` = response.billingIssue?.accessEndsAt
                ?.let { MillisParser.parseMillis(it)?.let(::Date) },
            `lifetimeExpiration` = null
        )
    } else {
        null
    }
}

private fun resolveAccessType(response: SubscriptionStateResponse): SubscriptionType =
    if (isTrial(response)) {
        SubscriptionType.TRIAL
    } else {
        SubscriptionType.NORMAL
    }

/**
 * Converts epoch milliseconds to the calendar date in the given zone, so the same instant can fall
 * on different dates in different zones.
 */
private fun Long.toLocalDate2(zone: ZoneId): LocalDate =
    java.time.Instant.ofEpochMilli(this).atZone(zone).toLocalDate()

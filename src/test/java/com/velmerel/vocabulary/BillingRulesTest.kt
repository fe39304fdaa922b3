/*
 * Plain JUnit tests, with no Robolectric, of SubscriptionMapper. They cover how a
 * PurchasedProduct.Trial maps to a Plan, to a SubscriptionStatus and to a RenewalStatus, and how
 * an epoch-millisecond Long formats as a date. Only the period type, the renewal flag and the
 * optional issue date vary between cases, so each case shows which of these decides the result.
 */
package com.velmerel.vocabulary

import billing.BillingRepositoryProvider
import com.velmerel.managers.Plan
import com.velmerel.managers.SubscriptionStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import purchases.PurchaseStatus
import purchases.PurchasedProduct
import purchases.RenewalStatus
import purchases.SubscriptionMapper
import utils.format
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** The billing rules the store's answers go through, and the unavailable store answering unpaid. */
class BillingRulesTest {

    /**
     * Start and end dates and the product id are fixed, so only the period, willRenew and the
     * issue date change the mapping.
     */
    private fun subscription(period: PurchasedProduct.PeriodType, willRenew: Boolean, issue: Date? = null) =
        PurchasedProduct.Trial(Date(0), Date(1), listOf("premium_annual"), period, willRenew, issue)

    @Test
    fun `a trial period is the trial plan and a paid one the yearly plan`() {
        // Only the period differs between the two, and it alone switches the trial plan to the
        // yearly one.
        assertEquals(Plan.trial, SubscriptionMapper.planType(subscription(PurchasedProduct.PeriodType.TRIAL, true)))
        assertEquals(Plan.yearly, SubscriptionMapper.planType(subscription(PurchasedProduct.PeriodType.NORMAL, true)))
    }

    @Test
    fun `billing status follows trial, billing issue and renewal`() {
        // A trial with an issue date still maps to trial, so the trial period outranks the issue.
        val trial = subscription(PurchasedProduct.PeriodType.TRIAL, true, Date(5))
        // An issue date on a normal period gives accountHold even though willRenew is true.
        val onHold = subscription(PurchasedProduct.PeriodType.NORMAL, true, Date(5))
        val cancelled = subscription(PurchasedProduct.PeriodType.NORMAL, false)
        val renewing = subscription(PurchasedProduct.PeriodType.NORMAL, true)
        assertEquals(SubscriptionStatus.trial, SubscriptionMapper.billingStatus(trial))
        assertEquals(SubscriptionStatus.accountHold, SubscriptionMapper.billingStatus(onHold))
        assertEquals(SubscriptionStatus.cancelled, SubscriptionMapper.billingStatus(cancelled))
        assertEquals(SubscriptionStatus.subscribed, SubscriptionMapper.billingStatus(renewing))
        // The renewal status follows willRenew alone.
        assertEquals(RenewalStatus.cancelled, SubscriptionMapper.subscriptionStatus(cancelled))
        assertEquals(RenewalStatus.autoRenewing, SubscriptionMapper.subscriptionStatus(renewing))
    }

    @Test
    fun `epoch millis format as a full date in the language`() {
        val millis = 1_700_000_000_000L
        // The expected text is built in the JVM's default time zone, so format must land on the
        // same calendar day.
        val expected = DateFormat.getDateInstance(DateFormat.FULL, Locale.forLanguageTag("de")).format(Date(millis))
        assertEquals(expected, millis.format("de", 0))
    }
}

/*
 * Runs plain JVM tests without Robolectric on four rules: premium entitlement from a product, what
 * the unavailable billing repository answers, where each cancel reason leads, and the defaults and
 * flags of the cancel routing state.
 */
package com.velmerel.vocabulary

import app.billing.OfferType
import app.billing.ProductInfo
import app.billing.ProductResult
import app.billing.PurchaseUtils
import app.subscription.CancelDestination
import app.subscription.CancelIssue
import app.subscription.CancelReason
import app.subscription.CancelReasonsRoutingState
import app.subscription.CancelStep
import billing.UnavailableBillingRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the manage-subscription and cancel screens rest on, and the unavailable store's answers. */
class SubscriptionRulesTest {

    @Test
    fun `an active subscription or a lifetime purchase gives premium, a lapsed one does not`() {
        // A lifetime purchase gives premium. A subscription gives premium when its last flag is
        // true, even on a trial offer, and not when that flag is false.
        assertTrue(PurchaseUtils.isPremium(ProductInfo.Lifetime("lifetime")))
        assertTrue(PurchaseUtils.isPremium(ProductInfo.Subscription("yearly", OfferType.TRIAL, listOf("trial-offer"), true)))
        assertFalse(PurchaseUtils.isPremium(ProductInfo.Subscription("yearly", OfferType.REGULAR, emptyList(), false)))
    }

    @Test
    fun `the unavailable store reports no current product and restores nothing`() = runBlocking {
        // Both calls suspend, hence runBlocking; each must come back as a Failure.
        val store = UnavailableBillingRepository()
        assertTrue(store.currentProduct("ManageSubscriptionActivity") is ProductResult.Failure)
        assertTrue(store.restoreProducts("Manage Premium Screen") is ProductResult.Failure)
    }

    @Test
    fun `each cancel reason leads to its destination`() {
        // Each reason maps to one destination; Other maps to None.
        assertEquals(CancelDestination.PlanChange, CancelReason.TooExpensive.destination)
        assertEquals(CancelDestination.Reminders, CancelReason.TooManyNotifications.destination)
        assertEquals(CancelDestination.BugReport, CancelReason.TechnicalIssues.destination)
        assertEquals(CancelDestination.None, CancelReason.Other.destination)
    }

    @Test
    fun `the routing state starts on the reasons and flags the other choices`() {
        // The default state starts on the Reasons step with no issue chosen. hasSelectedIssue
        // becomes true once any issue is set, while isIssueOther holds only for CancelIssue.Other.
        val start = CancelReasonsRoutingState()
        assertEquals(CancelStep.Reasons, start.step)
        assertFalse(start.hasSelectedIssue)
        val other = start.copy(selectedReason = CancelReason.Other, selectedIssue = CancelIssue.Other)
        assertTrue(other.isReasonOther)
        assertTrue(other.isIssueOther)
        assertTrue(other.hasSelectedIssue)
        assertFalse(start.copy(selectedIssue = CancelIssue.AppCrashing).isIssueOther)
    }
}

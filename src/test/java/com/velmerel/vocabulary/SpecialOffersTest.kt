/*
 * Checks, under Robolectric, the dated sale offers and the helpers the paywall screens use to show
 * prices and trial reminders. PromoOffers decides from a remembered offer, the day and a hidden
 * flag whether a sale offer applies. Offer routes and names map to OfferEvent constants. The price
 * and offer-title helpers turn store strings into text, and TrialReminderStore keeps one reminder
 * date.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.offer.OfferEvent
import app.offer.OfferLookupResult
import app.offer.OfferPeriod
import app.offer.PromoOffers
import com.velmerel.managers.ServiceLocator
import core.shouldShow
import java.time.LocalDate
import lp.formatPriceBullet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paywall.describeOffer
import reminder.TrialReminderStore

/** The special-event offers' calendar and lookups, and the paywalls' price and reminder helpers. */
@RunWith(RobolectricTestRunner::class)
class SpecialOffersTest {

    /**
     * The Robolectric application supplies the string resources formatPriceBullet reads and the
     * context ServiceLocator is initialized with.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun anOfferPeriodIncludesItsFirstAndLastDay() {
        // The period crosses a month end, and both of its end days count as inside it.
        val period = OfferPeriod(LocalDate.of(2026, 11, 27), LocalDate.of(2026, 12, 1))
        assertTrue(period.includes(LocalDate.of(2026, 11, 27)))
        assertTrue(period.includes(LocalDate.of(2026, 12, 1)))
        assertFalse(period.includes(LocalDate.of(2026, 11, 26)))
        assertFalse(period.includes(LocalDate.of(2026, 12, 2)))
    }

    @Test
    fun theSaleOnTodayIsAdoptedAndARememberedOfferExpiresWhenItsSaleIsOver() {
        val blackFriday = LocalDate.of(2026, 11, 28)
        // The arguments are the remembered offer, the day and the hidden flag: with nothing
        // remembered, the sale running on 28 November is adopted.
        assertEquals(OfferLookupResult.Resolved(OfferEvent.BlackFriday2026), PromoOffers.resolveOfferState(null, blackFriday, false))
        assertEquals(
            OfferLookupResult.Resolved(OfferEvent.BlackFriday2026),
            PromoOffers.resolveOfferState(OfferEvent.BlackFriday2026, blackFriday, false),
        )
        // A remembered offer whose sale is not running that day gives Expired, not the sale that
        // is running.
        assertEquals(OfferLookupResult.Expired, PromoOffers.resolveOfferState(OfferEvent.NewYear2027, blackFriday, false))
        // Outside every sale there is no offer, and the hidden flag hides them all.
        assertEquals(OfferLookupResult.Resolved(null), PromoOffers.resolveOfferState(null, LocalDate.of(2026, 6, 1), false))
        // With the hidden flag set, even the sale day resolves to no offer.
        assertEquals(OfferLookupResult.Resolved(null), PromoOffers.resolveOfferState(null, blackFriday, true))
        assertNull(PromoOffers.findActiveOffer(blackFriday, true))
        assertEquals(OfferEvent.NewYear2027, PromoOffers.findActiveOffer(LocalDate.of(2027, 1, 2), false))
    }

    @Test
    fun aRouteNamesItsOffer() {
        // A route matches in kebab case or as the constant's own name, and an unknown route gives
        // null.
        assertEquals(OfferEvent.BlackFriday2026, OfferEvent.fromRoute("black-friday-2026"))
        assertEquals(OfferEvent.NewYear2027, OfferEvent.fromRoute("NewYear2027"))
        assertNull(OfferEvent.fromRoute("summer"))
        assertEquals("none", PromoOffers.offerName(null))
        assertTrue(PromoOffers.isOfferNamed("BlackFriday2026", OfferEvent.BlackFriday2026))
    }

    @Test
    fun theOfferContentShowsOnceReadyAndLoaded() {
        assertTrue(shouldShow(isReady = true, isLoaded = true))
        assertFalse(shouldShow(isReady = true, isLoaded = false))
        assertFalse(shouldShow(isReady = false, isLoaded = true))
    }

    @Test
    fun priceLinesNameTheBillingPeriod() {
        // The ISO 8601 periods P1Y and P1W become per year and per week, and an empty period
        // leaves the bare price.
        assertEquals("€9.99 per year", formatPriceBullet(app, "€9.99", "P1Y"))
        assertEquals("€1.99 per week", formatPriceBullet(app, "€1.99", "P1W"))
        assertEquals("€1.99", formatPriceBullet(app, "€1.99", ""))
        assertEquals(
            app.getString(R.string.premium_subscription_store_not_available_message),
            formatPriceBullet(app, "", "P1Y"),
        )
        // A title that starts with the product name loses that name and the space after it, and
        // any other title is kept whole.
        assertEquals("with a free week", describeOffer("Premium with a free week", "Premium"))
        assertEquals("Yearly plan", describeOffer("Yearly plan", "Premium"))
    }

    @Test
    fun theTrialReminderIsStoredUntilSwitchedOff() {
        ServiceLocator.initialize(app)
        val today = LocalDate.of(2026, 12, 16)
        // Worked example: 16 December plus 7 days minus 2 gives 21 December.
        assertEquals(LocalDate.of(2026, 12, 21), TrialReminderStore.dateFor(today, 7, 2))
        // With 1 day minus 2, the date would fall before today, so today is returned.
        assertEquals(today, TrialReminderStore.dateFor(today, 1, 2))

        TrialReminderStore.save(LocalDate.of(2026, 12, 21))
        assertEquals(LocalDate.of(2026, 12, 21), TrialReminderStore.reminderDate())
        TrialReminderStore.clear()
        assertNull(TrialReminderStore.reminderDate())
    }
}

package com.velmerel.vocabulary

import app.events.PreviousEvent
import app.ui.UiAction
import org.junit.Assert.assertEquals
import org.junit.Test
import purchase.PurchaseEvent

class PremiumScreensP2Test {

    @Test
    fun restoreAndPurchaseOutcomesTravelInAUiAction() {
        assertEquals(PreviousEvent.PremiumRestored, UiAction(PreviousEvent.PremiumRestored).content())
        assertEquals(PurchaseEvent.Restored, PurchaseEvent.valueOf("Restored"))
        assertEquals(listOf("None", "Success", "Failure", "Restored"), PurchaseEvent.entries.map { it.name })
    }
}

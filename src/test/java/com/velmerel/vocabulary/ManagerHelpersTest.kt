/*
 * Pins pure helper rules with plain JUnit and no Robolectric: how file names are sanitised, how
 * billing issue types are looked up by id and by state text, and that each stored tier name has a
 * PremiumTier constant.
 */
package com.velmerel.vocabulary

import billing.BillingIssueType
import com.velmerel.managers.FileNameSanitizer
import com.velmerel.managers.PremiumTier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ManagerHelpersTest {

    @Test
    fun fileNamesKeepNoPathSeparators() {
        // Slashes and spaces become underscores while dots and dashes stay, so "../etc/passwd"
        // becomes ".._etc_passwd". A name made only of dots or only of blanks becomes "_".
        assertEquals("ocean_blue-2.json", FileNameSanitizer.sanitized("ocean_blue-2.json"))
        assertEquals(".._etc_passwd", FileNameSanitizer.sanitized("../etc/passwd"))
        assertEquals("my_theme", FileNameSanitizer.sanitized("my theme"))
        assertEquals("_", FileNameSanitizer.sanitized(".."))
        assertEquals("_", FileNameSanitizer.sanitized("  "))
    }

    @Test
    fun billingIssueTypesReadBackFromTheirIdsOnly() {
        // from matches the id only, so "refunded" gives null. fromState accepts both
        // "account_hold" and "AccountHold", and gives null for null.
        assertEquals(BillingIssueType.GracePeriod, BillingIssueType.from(BillingIssueType.GracePeriod.id))
        assertEquals(BillingIssueType.AccountHold, BillingIssueType.fromState("account_hold"))
        assertEquals(BillingIssueType.AccountHold, BillingIssueType.fromState("AccountHold"))
        assertEquals("Grace Period", BillingIssueType.GracePeriod.analyticsName)
        assertNull(BillingIssueType.fromState(null))
        assertNull(BillingIssueType.from("refunded"))
    }

    @Test
    fun everyStoredTierNameIsATier() {
        // valueOf throws for a name that has no constant, so a stored lowercase tier that is
        // missing from the enum fails here.
        listOf("none", "trial", "yearly", "lifetime").forEach { assertEquals(it, PremiumTier.valueOf(it).name) }
    }
}

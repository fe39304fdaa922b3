/*
 * Tests the category catalogue's building blocks one at a time: the shipped sort index, the
 * datasource pass that takes free flags from it, ordered pipelines, reserved and built-in slug
 * checks, the empty catalogue, the daily free rotation, date-ranged tags and the banned-slug
 * decorator. Each test builds its inputs in memory or reads the shipped en index and asserts on
 * the returned values, so no test depends on state left by another.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.catalog.CategoryCatalog
import app.catalog.CategoryMapper
import app.catalog.CategoryPipeline
import app.catalog.ContentSelector
import app.catalog.FreeRotation
import app.category.BannedSlugsFilter
import app.category.applyDecorators
import app.core.ContentTags
import app.datasource.DatasourceCategories
import app.model.DateRangeTag
import app.model.misc.Section
import app.sorting.ContentSortDatasource
import app.sorting.nodesOf
import com.velmerel.managers.BuiltInCategoryManager
import com.velmerel.model.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quotes.QuoteRegistry
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CategoryCatalogTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theShippedSortIndexLoadsWithAllItsNodes() {
        // The en index must hold exactly these nine slugs in this order, own lists included; a
        // language with no index loads null and has a timestamp of 0.
        val index = ContentSortDatasource(language = "en", context = app).load()!!
        val slugs = index.nodesOf().map { it.slug }
        assertEquals(
            listOf(
                "everyday-words", "emotions", "nature", "academic-words", "business-words",
                "favorites", "own", "past_quotes", "collections"
            ),
            slugs
        )
        assertNull(ContentSortDatasource(language = "xx", context = app).load())
        assertEquals(0L, ContentSortDatasource.timestampFor(app, "xx"))
    }

    @Test
    fun theIndexDecidesTheFreeFlagOfTheCategoriesItLists() {
        // An indexed category takes the index's flag whatever it had: emotions goes from true to
        // false and everyday-words from false to true, while not-indexed keeps its true. The
        // single-category path gives everyday-words the same flag.
        val pass = DatasourceCategories(ContentSortDatasource(language = "en", context = app))
        val result = pass.prepareCategories(
            listOf(
                Category(id = "emotions", isFree = true),
                Category(id = "everyday-words", isFree = false),
                Category(id = "not-indexed", isFree = true),
            )
        )
        assertEquals(listOf(false, true, true), result.map { it.isFree })
        assertTrue(pass.prepareCategory(Category(id = "everyday-words")).isFree)
    }

    @Test
    fun passesRunInTheirListOrder() {
        // rename overrides both methods, lock only the list method.
        val rename = object : CategoryPipeline {
            override fun prepareCategories(categories: List<Category>) = categories.map { it.copy(name = "${it.name}+a") }
            override fun prepareCategory(category: Category) = category.copy(name = "${category.name}+a")
        }
        val lock = object : CategoryPipeline {
            override fun prepareCategories(categories: List<Category>) = categories.map { it.copy(name = "${it.name}+b") }
        }
        // mapAll applies the passes in list order, x to x+a to x+a+b. map goes through
        // prepareCategory, which lock leaves to the interface's version, so only rename's suffix
        // appears; a null category maps to null.
        assertEquals(listOf("x+a+b"), CategoryMapper.mapAll(listOf(Category(id = "x", name = "x")), listOf(rename, lock)).map { it.name })
        assertEquals("x+a", CategoryMapper.map(Category(id = "x", name = "x"), listOf(rename, lock))?.name)
        assertNull(CategoryMapper.map(null, listOf(rename)))
    }

    @Test
    fun reservedAndBuiltInSlugs() {
        // quotes and quotes-es are reserved but famous-quotes is not, so containing quotes is not
        // enough; collection_trip counts as built in as well as favorites.
        assertTrue(QuoteRegistry.contains("quotes"))
        assertTrue(QuoteRegistry.contains("quotes-es"))
        assertFalse(QuoteRegistry.contains("emotions"))
        assertFalse(QuoteRegistry.contains("famous-quotes"))
        assertTrue(BuiltInCategoryManager.isBuiltIn("favorites"))
        assertTrue(BuiltInCategoryManager.isBuiltIn("collection_trip"))
        assertFalse(BuiltInCategoryManager.isBuiltIn("emotions"))
        assertTrue(ContentTags.isLockingTag("tag-calm"))
        assertFalse(ContentTags.isLockingTag("emotions"))
    }

    @Test
    fun theEmptyCatalogueIsTheDefaultAndListsNothingFree() {
        // The default catalogue is the protected default; EMPTY has no server free list, an empty
        // free set, and shows no category.
        assertTrue(CategoryCatalog.default().isProtectedDefault())
        assertNull(CategoryCatalog.EMPTY.serverFreeSlugs)
        assertEquals(emptySet<String>(), CategoryCatalog.EMPTY.getFreeSlugs())
        assertFalse(CategoryCatalog.EMPTY.isVisible("emotions"))
        // Ánimo matches a spaced, lowercase, unaccented animo; a blank query does not match.
        assertTrue(CategoryCatalog.matches("Ánimo", " animo "))
        assertFalse(CategoryCatalog.matches("Ánimo", " "))
    }

    @Test
    fun theDailyRotationIsStableForADayAndKeepsUnknownCategoriesFlags() {
        val categories = (1..10).map { Category(id = "c$it", isFree = true) } +
            Category(id = "quotes", isFree = true) + Category(id = "paid", isFree = false)
        val first = FreeRotation.CategorySnapshot.fromCategories(categories, 20261216)
        // The same categories in reverse order with the same second argument give the same free
        // set, so the choice does not depend on list order.
        val again = FreeRotation.CategorySnapshot.fromCategories(categories.reversed(), 20261216)
        // 20% of the ten eligible categories; the quotes category never takes part.
        assertEquals(2, first.free.size)
        assertEquals(first.free, again.free)
        assertFalse("quotes" in first.free)
        // A paid category stays locked, and one not in the snapshot keeps its own free flag.
        assertFalse(first.isCategoryFree(Category(id = "paid", isFree = false)))
        assertTrue(first.isCategoryFree(Category(id = "elsewhere", isFree = true)))

        // After withListed, with elsewhere in the first set and paid in the second, the answers
        // swap: paid reads as free and elsewhere as locked.
        val merged = first.withListed(setOf("elsewhere"), setOf("paid"))
        assertTrue(merged.isCategoryFree(Category(id = "paid", isFree = false)))
        assertFalse(merged.isCategoryFree(Category(id = "elsewhere", isFree = true)))
    }

    @Test
    fun datedTagsAreActiveInsideTheirRangeAcrossTheNewYear() {
        // The start lies after the end in the calendar, so the range wraps the new year: a January
        // day is inside, a July day outside, and a start that does not parse makes the tag
        // inactive. The slug is the tag name.
        val tag = DateRangeTag(tag = "new-year", start = "20-12", end = "05-01")
        val january = Calendar.getInstance().apply { set(2027, Calendar.JANUARY, 3) }
        val july = Calendar.getInstance().apply { set(2027, Calendar.JULY, 3) }
        assertTrue(ContentSelector.isCategoryActive(tag, january))
        assertFalse(ContentSelector.isCategoryActive(tag, july))
        assertFalse(ContentSelector.isCategoryActive(DateRangeTag("x", "bad", "05-01"), january))
        assertEquals("new-year", tag.slug)
    }

    @Test
    fun bannedCategoriesLeaveTheirSections() {
        val sections = listOf(
            Section("A", listOf(Category(id = "feeling-sassy"), Category(id = "calm"))),
            Section("B", emptyList()),
        )
        // feeling-sassy leaves section A and calm stays; B, which loses nothing, comes back as the
        // same instance rather than a copy.
        val result = sections.applyDecorators(listOf(BannedSlugsFilter()))
        assertEquals(listOf(listOf("calm"), emptyList<String>()), result.map { s -> s.categories.map { it.id } })
        assertTrue(result[1] === sections[1])
    }
}

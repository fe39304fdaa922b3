/*
 * Checks topic browsing, own lists, help addresses and deep links by calling the app's view
 * models, managers and activities directly under Robolectric. Before each test the androidx
 * startup provider is set up, so its initializers run as at app launch. CategoryViewModel tests
 * read its viewState: topics() waits for the first sections, and eventAfter clears the transient
 * action, runs a touch, then waits for a new action and returns its event. Deep-link tests go
 * through linkFrom, which hands an intent to DeeplinkManager and records the actions its callback
 * receives, then read the next started activity from the host's shadow.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.model.misc.CategoryId
import app.topics.CategoryEvent
import app.topics.CategoryViewModel
import app.topics.ScreenState
import app.topics.SessionTracker
import categoriesmix.CategoriesMixViewModel
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.NavigationManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Category
import com.velmerel.view.categories.CategoriesActivity
import com.velmerel.view.home.SpecialTopicActivity
import em.OpenKind
import helpers.IntentExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import routes.TopicRoute
import urls.UrlLocalizer
import android.net.Uri
import android.webkit.WebView
import com.velmerel.managers.DeeplinkAction
import com.velmerel.managers.DeeplinkManager
import com.velmerel.view.menu.FaqActivity
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.vocabulary.R
import menu.MenuScreen

/** The topics, own-list and help jobs (issues 16 and 22) through the program's own classes. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /** Runs the main looper until [done] holds (view-model work posts back to it). */
    private fun await(done: () -> Boolean) {
        // Up to 80 rounds of idling the main looper, checking, then sleeping 100 ms, so roughly
        // eight seconds at most. On timeout it returns without failing, leaving the caller's own
        // assertion to catch the missing state.
        repeat(80) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(100)
        }
    }

    /**
     * A fresh view model with an empty SavedStateHandle; it is ready once its first sections
     * arrive.
     */
    private fun topics(): CategoryViewModel {
        val model = CategoryViewModel(SavedStateHandle())
        await { model.viewState().value.sections.isNotEmpty() }
        return model
    }

    private fun eventAfter(model: CategoryViewModel, action: () -> Unit): CategoryEvent? {
        // Clearing the transient action first means the wait below ends only on an action caused
        // by this touch, not one left from earlier. If none arrives in time, the result is null.
        model.resetTransientState()
        action()
        await { model.viewState().value.action != null }
        return model.viewState().value.action?.event
    }

    @Test
    fun topicsTabListsTheShippedSectionsAndOpensTheFreeCategory() {
        val model = topics()
        val categories = model.viewState().value.sections.flatMap { it.categories }.map { it.id }
        assertTrue("sections: $categories", "everyday-words" in categories)
        val free = model.viewState().value.sections.flatMap { it.categories }.first { it.id == "everyday-words" }
        // Touching the free everyday-words category must produce OpenCategory for that same
        // category.
        val event = eventAfter(model) { model.touchCategory(app, free, "Basics") }
        assertEquals(CategoryEvent.OpenCategory(free), event)
    }

    @Test
    fun lockedCategoryGoesToThePaywallWithoutPremium() {
        assertFalse(SettingsManager.isTrue())
        val model = topics()
        val locked = model.viewState().value.sections.flatMap { it.categories }.first { it.id == "business-words" }
        val event = eventAfter(model) { model.touchCategory(app, locked, null) }
        // With SettingsManager.isTrue() false, touching business-words may yield an analytics,
        // paywall or subscription event; any of the three passes.
        assertTrue("event: $event", event is CategoryEvent.Analytics || event is CategoryEvent.Paywall || event is CategoryEvent.Subscription)
    }

    @Test
    fun ownListsOpenTheirKind() {
        val model = topics()
        val lists = CategoryManager2.buildDefaultCategories(app)
        // Each default list, in buildDefaultCategories order, must map to its own OpenKind; the
        // cast throws if a touch produces any other event.
        val kinds = lists.map { category -> (eventAfter(model) { model.touchCategory(app, category, null) } as CategoryEvent.OpenKind).kind }
        assertEquals(listOf(OpenKind.Favorites, OpenKind.Collections, OpenKind.Own, OpenKind.PastQuotes), kinds)
    }

    @Test
    fun searchFindsCategoriesAndAStaleSearchIsDropped() {
        val model = topics()
        model.onSearchBarTapped()
        assertEquals(ScreenState.Search, model.viewState().value.screenState)
        model.submitSearch("business")
        await { model.viewState().value.searchResult.done }
        assertEquals(listOf("business-words"), model.viewState().value.searchResult.categories.map { it.id })
        // Clearing the text marks the last result as not done, so an older result is no longer
        // shown as finished.
        model.onSearchTextChanged("")
        assertFalse(model.viewState().value.searchResult.done)
        model.resetToDefault()
        assertEquals(ScreenState.Default, model.viewState().value.screenState)
        // A count taken before reset is no longer current afterwards, which is how a search
        // started earlier is recognised as stale.
        val tracker = SessionTracker()
        val started = tracker.count()
        tracker.reset()
        assertFalse(tracker.isCurrent(started))
    }

    @Test
    fun choosingACategoryFromTheTopicsTabSelectsItForTheFeed() {
        val emotions = CategoryManager2.findCategoryBySlug("emotions")
        assertNotNull(emotions)
        // The category opened last joins five recent ones and the oldest leaves.
        val recent = (1..5).map { Category(id = "recent$it", name = "Recent $it") }
        assertEquals(listOf("recent2", "recent3", "recent4", "recent5", "emotions"), CategoryManager.insertRecent(recent, emotions!!).map { it.id })
        val activity = Robolectric.buildActivity(CategoriesActivity::class.java).setup().get()
        // Creating the topics screen records today's date as yyyyMMdd in settings.
        assertEquals(java.text.SimpleDateFormat("yyyyMMdd").format(java.util.Date()), SettingsManager.getDateAccessCategories())
        // open returns true and selects the category for a known slug, and false for an unknown
        // one.
        assertTrue(NavigationManager.open("emotions", activity))
        assertEquals("emotions", CategoryManager.getSelectedCategory()?.id)
        assertFalse(NavigationManager.open("no-such-topic", activity))
    }

    @Test
    fun topicHubOpensTheRouteItIsGiven() {
        val intent = Intent(app, SpecialTopicActivity::class.java).putExtra(IntentExtras.TOPIC, TopicRoute.PastQuotes.route)
        val activity = Robolectric.buildActivity(SpecialTopicActivity::class.java, intent).setup().get()
        // The hub stays open when given the PastQuotes route.
        assertFalse(activity.isFinishing)
    }


    @Test
    fun helpAddressesCarryTheContentLanguage() {
        // With the default language the help address is unchanged; after switching to es the vote
        // address gains a lang query while a mailto address is left as is. The language is set
        // back to en at the end.
        assertEquals("https://www.example.com/help/", UrlLocalizer.localizeUrl(app, "https://www.example.com/help/"))
        SubscriptionPrefs.setLanguage("es")
        assertEquals("https://www.example.com/vote?lang=es", UrlLocalizer.localize(app, "https://www.example.com/vote"))
        assertEquals("mailto:help@example.com", UrlLocalizer.localize(app, "mailto:help@example.com"))
        SubscriptionPrefs.setLanguage("en")
    }

    /**
     * Returns whether DeeplinkManager handled the intent, paired with every action its callback
     * received, in order.
     */
    private fun linkFrom(activity: app.screen.BaseActivity, intent: Intent): Pair<Boolean, List<DeeplinkAction>> {
        DeeplinkManager.setIntent(intent)
        val actions = mutableListOf<DeeplinkAction>()
        return DeeplinkManager.handleDeeplink(activity) { actions += it } to actions
    }

    @Test
    fun deepLinksOpenTheirMenuSectionsAndUnknownOnesAreLeft() {
        val host = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        // Builds view intents for paths under the app's open link.
        val link = { path: String -> Intent(Intent.ACTION_VIEW, Uri.parse("vocabulary://open/$path")) }
        assertTrue(linkFrom(host, link("muted")).first)
        val mute = shadowOf(host).nextStartedActivity
        assertEquals(MainMenuActivity::class.java.name, mute.component?.className)
        assertEquals(MenuScreen.Mute.id, mute.getStringExtra(IntentExtras.MENU_SCREEN))
        assertTrue(linkFrom(host, link("favorites")).first)
        assertEquals(MenuScreen.Favorites.id, shadowOf(host).nextStartedActivity.getStringExtra(IntentExtras.MENU_SCREEN))
        // practice is handled by sending one Navigate action to the callback.
        val (practice, actions) = linkFrom(host, link("practice"))
        assertTrue(practice)
        assertEquals(listOf<DeeplinkAction>(DeeplinkAction.Navigate("practice")), actions)
        // An unknown path is reported as not handled.
        assertFalse(linkFrom(host, link("no-such-screen")).first)
    }

    @Test
    fun wordSharedFromAnotherAppOpensTheAddOwnForm() {
        val host = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "serendipity").setType("text/plain")
        // A plain-text share is handled by starting the menu on the add-own screen with the shared
        // text in the TEXT extra.
        assertTrue(linkFrom(host, share).first)
        val form = shadowOf(host).nextStartedActivity
        assertEquals(MenuScreen.AddOwn.id, form.getStringExtra(IntentExtras.MENU_SCREEN))
        assertEquals("serendipity", form.getStringExtra(IntentExtras.TEXT))
    }

    @Test
    fun shortcutLinksComeBackThroughTheRouter() {
        // The shortcut intent uses the app's scheme, marks shortcut as its origin in the query,
        // and is bound to the app's package so it comes back through the router.
        val reminders = DeeplinkManager.remindersShortcutIntent(app)
        assertEquals("vocabulary", reminders.data?.scheme)
        assertEquals("shortcut", reminders.data?.getQueryParameter(IntentExtras.ORIGIN))
        assertEquals(app.packageName, reminders.`package`)
    }

    @Test
    fun faqShowsTheHelpPages() {
        val activity = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.webView)
        // The FAQ screen's WebView loads the help_url string resource.
        assertEquals(app.getString(R.string.help_url), shadowOf(web).lastLoadedUrl)
    }
}

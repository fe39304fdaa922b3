/*
 * Drives the real home activity and the screens around it under Robolectric. Each test asserts on
 * the stores a user action changes: favorites, collections, settings counters, feed items,
 * feedback and muted words. Before each test the startup initializers run, the app is marked as
 * already opened and an empty remote pop-up list is stored. After it, every home built is
 * destroyed, the feed is cleared, text-to-speech shadows are reset and any collection the test
 * created is deleted. The home helpers wait until the feed has loaded and the page in view stops
 * changing, since a page's first visit reloads the feed.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.view.ViewGroup
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.viewpager2.widget.ViewPager2
import adapters.QuotesListAdapter
import app.res.ResourceIds
import app.collections.CollectionRepository
import com.velmerel.managers.FeedManager
import com.velmerel.managers.QuoteFeedbackManager
import com.velmerel.managers.muted.MutedManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import com.velmerel.view.components.FavoritesGoalBottomSheetFragment
import com.velmerel.view.home.SpecialTopicActivity
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.view.menu.search.SearchActivity
import com.velmerel.view.quotes.QuoteAdFragment
import com.velmerel.view.quotes.QuoteFragment
import com.velmerel.view.quotes.QuoteInfoActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.share.ShareActivity
import helpers.IntentExtras
import managers.FavoriteQuotes
import managers.QuoteFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import routes.TopicRoute
import sections.Section

/**
 * Jobs 25-29 and 35 of the home feed (JOBS.md B3), through the home's own pages: the page's
 * favorite, bookmark, info and sound buttons, the ad page, the more-information notification action;
 * job 31, the histories of read words; job 32, the search; job 33, the share screen's dislike.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedAreaJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every home controller a test builds, so closeHomes can pause, stop and destroy each one.
     */
    private val homes = mutableListOf<ActivityController<QuotesHomeActivity>>()
    /**
     * The collection ids that existed before the test; closeHomes deletes only ids outside this
     * set.
     */
    private var collectionsBefore = emptySet<String>()

    @Before
    fun processStart() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        ServiceLocator.initialize(app)
        SettingsManager.setFirstTimeApp(false)
        // No remote pop-up, rating prompt or interruption competes with the sheets asserted here.
        app.getSharedPreferences("popups", Context.MODE_PRIVATE).edit().putString("remote_popups_json", "[]").commit()
        collectionsBefore = CollectionRepository.getCollections().map { it.id }.toSet()
    }

    @After
    fun closeHomes() {
        homes.forEach { it.pause().stop().destroy() }
        FeedManager.clear()
        ShadowTextToSpeech.reset()
        // The bookmark makes the default collection; later test classes count the stored collections.
        CollectionRepository.getCollections().filter { it.id !in collectionsBefore }.forEach { CollectionRepository.deleteCollection(it) }
    }

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 200 checks, 100 ms apart (about 20 s), idling the main looper between them; a final
     * failed check fails the test with "timed out".
     */
    private fun await(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(100); idle() }
        assertTrue("timed out", done())
    }

    /**
     * setup creates, starts and resumes the home, and the controller is recorded for teardown. The
     * test then waits for more than three feed items, so index 3, used by the ad test, exists.
     */
    private fun home(intent: Intent = Intent(app, QuotesHomeActivity::class.java)): QuotesHomeActivity {
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java, intent).setup().also(homes::add).get()
        await { FeedManager.readOnlyState.value.items.size > 3 }
        // A page's first visit records the word and reloads the feed once; let that settle.
        repeat(10) { Thread.sleep(100); idle() }
        return home
    }

    /**
     * Depth-first search for the first ViewPager2 in the view tree; gives null if there is none.
     */
    private fun pager(view: View): ViewPager2? = when (view) {
        is ViewPager2 -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { pager(view.getChildAt(it)) }
        else -> null
    }

    /**
     * The last resumed quote or ad fragment; last throws if none is resumed.
     */
    private fun page(home: QuotesHomeActivity) = home.supportFragmentManager.fragments.last { it.isResumed && (it is QuoteFragment || it is QuoteAdFragment) }

    /** The page in view once the feed stops reloading (a page's first visit reloads it). */
    private fun stablePage(home: QuotesHomeActivity): androidx.fragment.app.Fragment {
        // Checks every 500 ms, up to 30 times, and returns once two checks in a row find the same
        // fragment instance with its view created; after about 15 s it returns the latest one
        // anyway.
        var last = page(home)
        repeat(30) {
            repeat(5) { Thread.sleep(100); idle() }
            val now = page(home)
            if (now === last && now.view != null) return now
            last = now
        }
        return last
    }

    @Test
    fun aPagesButtonsSaveAFavoriteAndACollectionEntryAndReadTheWordAloud() {
        val home = home()
        val page = stablePage(home) as QuoteFragment
        // The word's text as passed in the page's arguments, in the "word @ part" form used below.
        val text = page.requireArguments().getString("extra_quote")!!
        // Each lookup goes through the stable page again, since a reload may have replaced the
        // fragment since the last tap.
        fun button(id: Int) = (stablePage(home) as QuoteFragment).requireView().findViewById<View>(id)!!

        button(R.id.ivFavorite).performClick()
        idle()
        assertTrue(FavoriteQuotes.contains(text))
        // A favorite also opens the favorites-goal sheet under the home's pop-up tag.
        assertTrue(home.supportFragmentManager.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG) is FavoritesGoalBottomSheetFragment)

        // The bookmark adds the word to the first collection (made when none exists), a second tap takes it out.
        button(R.id.relativeAddCollection).performClick()
        await { CollectionRepository.contains(text) }
        button(R.id.relativeAddCollection).performClick()
        await { !CollectionRepository.contains(text) }

        button(R.id.relativeSoundVocabulary).performClick()
        idle()
        // If nothing has been spoken yet, a successful engine init is reported by hand, and the
        // word is expected to be spoken after that.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        if (tts.lastSpokenText == null) tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // The word is read, not its part of speech.
        assertEquals(text.substringBefore(" @ "), tts.lastSpokenText)
    }

    @Test
    fun readingOnCountsTowardsTheAdAndADueAdTakesItsPageInTheFeed() {
        val home = home()
        // Resets the counter so the single page turn below reads exactly 1.
        SettingsManager.setQuotesReadSinceAd(0)
        val pager = pager(home.window.decorView)!!
        // Jumping to index 1 without smooth scrolling makes page 1 the one visited.
        pager.setCurrentItem(1, false)
        stablePage(home)
        // Without an ad setup (Remote Config) the page read is only counted: no page turns into an ad.
        assertEquals(1, SettingsManager.getQuotesReadSinceAd())
        assertFalse(FeedManager.readOnlyState.value.items.any { it.isAd })

        // A due ad takes the page two places further on.
        FeedManager.insertAd(1)
        // The test waits until item 3 is the ad and then moves there, so the pager attaches a
        // QuoteAdFragment.
        await { FeedManager.readOnlyState.value.items.getOrNull(3)?.isAd == true }
        idle()
        pager.setCurrentItem(3, false)
        idle()
        assertTrue(home.supportFragmentManager.fragments.any { it is QuoteAdFragment })
    }

    @Test
    fun aPagesInfoButtonShowsForAWordWithInformationAndOpensItsDetails() {
        val home = home()
        val page = stablePage(home) as QuoteFragment
        val info = page.requireView().findViewById<View>(R.id.ivInfoQuote)!!
        // The first page's word has stored information, so its info button is visible.
        assertEquals(View.VISIBLE, info.visibility)
        info.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(QuoteInfoActivity::class.java.name, started.component?.className)
        // settle runs after setup and before the screen's texts are read.
        val screen = Robolectric.buildActivity(QuoteInfoActivity::class.java, started).setup().also { settle() }.get()
        val shown = texts(screen)
        assertTrue(shown.toString(), "Synonyms" in shown && "Example" in shown && "Origin" in shown)
        screen.finish()
        // A word that the content doesn't hold has nothing more to show: its page keeps the button hidden.
        assertNull(QuoteFactory.findInfo("apple @ again"))
    }

    @Test
    fun moreInformationActionOpensTheWordsDetailsWithItsDefinition() {
        val intent = Intent(app, QuotesHomeActivity::class.java)
            .setAction(QuotesHomeActivity.ACTION_MORE_INFORMATION)
            .putExtra(IntentExtras.QUOTE, UserQuote("recipe @ noun @@ Kept on the kitchen shelf."))
        val home = home(intent)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(QuoteInfoActivity::class.java.name, started.component?.className)
        val info = Robolectric.buildActivity(QuoteInfoActivity::class.java, started).setup().get()
        settle()
        val shown = texts(info)
        // The word appears capitalised ("Recipe"), though the quote holds it in lowercase.
        assertTrue(shown.toString(), "Recipe" in shown && "a set of instructions for preparing a particular dish" in shown && "Kept on the kitchen shelf." in shown)
        info.finish()
    }

    @Test
    fun searchSendsAFreeUserToThePaywallAndListsMatchingWordsForAPremiumUser() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val field = search.findViewById<EditText>(R.id.editSearch)!!
        field.setText("recip")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle()
        // As a free user, the search starts another activity instead of listing results.
        assertNotNull(shadowOf(search).nextStartedActivity)
        SettingsManager.setPremium(true)
        // Premium is switched back off in finally, so later tests see a free user even when an
        // assertion here fails.
        try {
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list = search.findViewById<RecyclerView>(R.id.listSearch)!!
            await { (list.adapter as QuotesListAdapter).currentList.isNotEmpty() }
            // Every listed row's word, lowercased, contains the typed "recip".
            assertTrue((list.adapter as QuotesListAdapter).currentList.all { "recip" in it.word.lowercase() })
        } finally {
            SettingsManager.setPremium(false)
            search.finish()
        }
    }

    @Test
    fun wordOfTheDayNotificationOpensItsWordFirstInTheFeed() {
        val intent = Intent(app, QuotesHomeActivity::class.java)
            .setAction(QuotesHomeActivity.ACTION_VIEW_QUOTE)
            .putExtra(IntentExtras.NOTIFICATION_QUOTE, UserQuote("serendipity @ noun"))
            .putExtra("extra_verse_of_the_day", true)
        // Only create has run when refreshQuotes is called, so this refresh comes before start and
        // resume; the activity is then brought up step by step.
        val controller = Robolectric.buildActivity(QuotesHomeActivity::class.java, intent).create().also(homes::add)
        // A page's first visit refreshes the feed; one that comes before the word's feed lands keeps the word first.
        controller.get().refreshQuotes()
        val home = controller.start().postCreate(null).resume().visible().get()
        // The notification's word must stay first even after the first visit's reload.
        await { FeedManager.readOnlyState.value.items.firstOrNull()?.quote?.quote == "serendipity @ noun" }
        stablePage(home)
        assertEquals("serendipity @ noun", FeedManager.readOnlyState.value.items.first().quote.quote)
    }

    @Test
    fun aWordReadInTheFeedShowsInTheHistoriesWhereItCanBeFavorited() {
        val page = stablePage(home()) as QuoteFragment
        // The argument string is parsed back into a UserQuote; its quote is the text searched for
        // on both history screens.
        val word = UserQuote.fromRenderQuoteFormat(page.requireArguments().getString("extra_quote")!!).quote
        val intent = Intent(app, SpecialTopicActivity::class.java).putExtra(IntentExtras.TOPIC, TopicRoute.PastQuotes.route)
        val history = Robolectric.buildActivity(SpecialTopicActivity::class.java, intent).setup().get()
        settle()
        assertTrue(texts(history).toString(), word in texts(history))
        history.finish()

        // The profile's History (job 31): the word's row favorites it.
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java,
            Intent(app, MainMenuActivity::class.java).putExtra(ResourceIds.EXTRA_SECTION, Section.History.name)).setup().get()
        settle()
        assertTrue(texts(menu).toString(), word in texts(menu))
        // The word's own row: its Favorite button follows its text (other words read may stand above it).
        fun favorite() {
            val all = nodes(menu)
            // The row begins at the first node showing the word. From there, the first node whose
            // content description contains "Favorite" is the button, and its parent carries the
            // click action.
            val row = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == word } }
            all.drop(row).first { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Favorite") }
                .parent!!.config[SemanticsActions.OnClick].action!!.invoke()
            settle()
        }
        // Two taps toggle the favorite, so the test holds whether or not the word started as a
        // favorite.
        val wasFavorite = FavoriteQuotes.contains(word)
        favorite()
        assertEquals(!wasFavorite, FavoriteQuotes.contains(word))
        favorite()
        assertEquals(wasFavorite, FavoriteQuotes.contains(word))
        menu.finish()
    }

    @Test
    fun dislikeOnTheShareScreenStoresTheFeedbackMutesTheWordAndCloses() {
        val quote = UserQuote(quote = "chore @ noun", id = "dislike-1", origin = "test")
        val intent = Intent(app, ShareActivity::class.java).putExtra(IntentExtras.QUOTE, quote).putExtra(IntentExtras.ORIGIN, "Home")
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // Settles in short steps while the screen is still loading, up to 50 times; once loading
        // ends the steps do nothing.
        repeat(50) { if (share.isLoading) settle(1, 20) }
        tap(share, "Dislike")
        // The same bounded wait, this time until the activity is finishing after the tap.
        repeat(50) { if (!share.isFinishing) settle(1, 20) }
        assertTrue(share.isFinishing)
        assertEquals(QuoteFeedbackManager.Feedback.Dislike, QuoteFeedbackManager.getFeedback(quote))
        assertTrue(quote in MutedManager.mutedQuotes)
        // The dislike is also logged under the analytics tag as a "Flag Touched" action.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").any { "action = Flag Touched" in it.msg })
    }
}

/*
 * Each test starts its screen directly with Robolectric, drives it through its views, and checks
 * both the rows in the list adapter and what the managers stored. StartedApp is started before and
 * stopped after every test. await polls with settle and main-looper idling, so list updates that
 * land later are still seen. Editors are opened from the intent that the list started for a
 * result, and their result intent is handed back to the list with receiveResult.
 */
package com.velmerel.vocabulary

import adapters.MutedWordsAdapter
import adapters.QuotesListAdapter
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.PastQuotesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.muted.MutedManager
import com.velmerel.managers.toQuote
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.favorites.FavoritesActivity
import com.velmerel.view.menu.mute.AddMuteWordActivity
import com.velmerel.view.menu.mute.MuteWordActivity
import com.velmerel.view.menu.own.AddOwnActivity
import com.velmerel.view.menu.own.AddOwnVocabularyActivity
import com.velmerel.view.menu.own.OwnActivity
import com.velmerel.view.menu.past.PastQuotesActivity
import com.velmerel.view.share.ShareActivity
import helpers.IntentExtras
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The menu's XML list screens, each started by its intent as nothing built opens them:
 * favorites, own words (word and quote editors), muted words and history. An editor's result is
 * handed back to its list as Android does.
 */
@RunWith(RobolectricTestRunner::class)
class MenuListScreensTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val started = StartedApp(app)

    @Before
    fun start() = started.start()

    @After
    fun stop() = started.stop()

    /**
     * await makes up to 100 rounds. Each round checks done and otherwise settles and runs 16 ms of
     * main-looper time. If done never holds, the assertion message shows state(), which is null by
     * default.
     */
    private fun await(state: () -> Any? = { null }, done: () -> Boolean) {
        repeat(100) { if (done()) return; settle(2, 50); ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }
        assertTrue("condition not reached: ${state()}", done())
    }

    /**
     * setClass is applied to the given intent, so any extras the caller put on it reach the
     * activity. settle runs after setup has created and resumed the activity.
     */
    private inline fun <reified A : Activity> open(intent: Intent = Intent()): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(app, A::class.java)).setup().get().also { settle() }

    /**
     * words assumes the list uses QuotesListAdapter and reads its current submitted list, not the
     * drawn rows.
     */
    private fun words(list: RecyclerView) = (list.adapter as QuotesListAdapter).currentList.map { it.word }

    /** The list's row whose first line shows [text], laid out as a screen draws it. */
    private fun row(list: RecyclerView, text: String): View {
        // The list is measured and laid out at a fixed 1080×1920 size so that it creates row
        // views. Without a layout it has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val label = allViews(list).first { (it as? TextView)?.text?.toString() == text }
        // The walk climbs from the label through its parents and stops at the view whose parent is
        // the list, which is the whole row and holds the row's buttons.
        return generateSequence(label) { it.parent as? View }.first { it.parent == list }
    }

    private fun chooseItem(index: Int) {
        // The own words' list shows the platform's dialog, the muted words' list AppCompat's.
        val items = when (val dialog = ShadowDialog.getLatestDialog()) {
            is AlertDialog -> dialog.listView
            is android.app.AlertDialog -> dialog.listView
            else -> error("no list dialog: $dialog")
        }
        // The index is passed as both the position and the id, as a tap on that list item would
        // pass them.
        items.performItemClick(items, index, index.toLong())
        settle()
    }

    /** Taps [button] of [list], which starts an editor for a result; the editor, opened by that intent. */
    private inline fun <reified A : Activity> editorFrom(list: Activity, button: () -> Unit): Pair<Intent, A> {
        button()
        // The popped intent is copied before open calls setClass on the copy, so the original
        // stays unchanged for the later receiveResult call.
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        return intent to open<A>(Intent(intent))
    }

    @Test
    fun favoritesListsTheStoredFavoritesAndSharesOne() {
        // Quotes are stored as "word @ type"; the list shows the part before " @ " as the row's
        // word.
        FavoritesManager.addFavorite(UserQuote(quote = "serene @ adjective"))
        FavoritesManager.addFavorite(UserQuote(quote = "chore @ noun"))
        val screen = open<FavoritesActivity>()
        val list = screen.requireViewById<RecyclerView>(R.id.listFavorites)
        await({ words(list) }) { words(list).containsAll(listOf("serene", "chore")) }
        // The row count matches the stored count, so the list holds no duplicates and no extra
        // rows.
        assertEquals(FavoritesManager.getFavorites().size, words(list).size)

        row(list, "serene").requireViewById<View>(R.id.btnQuoteShare).performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component?.className)
        assertEquals("serene @ adjective", share.getParcelableExtra(IntentExtras.QUOTE, UserQuote::class.java)?.quote)
        assertEquals("Favorites", share.getStringExtra(IntentExtras.ORIGIN))
    }

    @Test
    fun ownWordsRefuseAnEmptyWordThenAddTwoEditOneAndRemoveOne() {
        val own = open<OwnActivity>()
        val list = own.requireViewById<RecyclerView>(R.id.listOwnQuotes)
        // type is the view id of a type button, for example R.id.nounButton.
        fun add(word: String, definition: String, type: Int) {
            val (intent, editor) = editorFrom<AddOwnVocabularyActivity>(own) { own.requireViewById<View>(R.id.add).performClick() }
            editor.requireViewById<EditText>(R.id.wordField).setText(word)
            editor.requireViewById<View>(type).performClick()
            editor.requireViewById<EditText>(R.id.definitionField).setText(definition)
            editor.requireViewById<View>(R.id.saveButton).performClick()
            assertTrue(editor.isFinishing)
            // The editor's result is handed to the list as the platform would, paired with the
            // intent that started the editor.
            shadowOf(own).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
            settle()
        }

        // Saving with an empty word shows the prompt toast and leaves the editor open.
        val (_, empty) = editorFrom<AddOwnVocabularyActivity>(own) { own.requireViewById<View>(R.id.add).performClick() }
        empty.requireViewById<View>(R.id.saveButton).performClick()
        assertEquals(app.getString(R.string.add_word_description), ShadowToast.getTextOfLatestToast())
        assertFalse(empty.isFinishing)

        add("gleam", "a faint light", R.id.nounButton)
        add("brisk", "quick and active", R.id.adjectiveButton)
        await({ words(list) }) { words(list).containsAll(listOf("gleam", "brisk")) }
        // The stored form is the word, " @ ", the type, a space and the definition.
        assertTrue(OwnQuotesManager.all.any { it.quote == "gleam @ noun a faint light" })

        // Edit: the row's options, then Edit, open the editor filled with the word.
        val (intent, editor) = editorFrom<AddOwnVocabularyActivity>(own) {
            row(list, "gleam").requireViewById<View>(R.id.btnQuoteRemove).performClick()
            // Item 0 of the options dialog is Edit, and the editor opens filled in from the stored
            // quote.
            chooseItem(0)
        }
        assertEquals("gleam", editor.requireViewById<EditText>(R.id.wordField).text.toString())
        assertEquals("a faint light", editor.requireViewById<EditText>(R.id.definitionField).text.toString())
        assertTrue(editor.requireViewById<android.widget.RadioButton>(R.id.nounButton).isChecked)
        // Saved without a tap on the type buttons, the word keeps the type it was shown with.
        editor.requireViewById<EditText>(R.id.definitionField).setText("a brief flash of light")
        editor.requireViewById<View>(R.id.saveButton).performClick()
        shadowOf(own).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        // The new definition replaces the old quote rather than being added next to it.
        await({ OwnQuotesManager.all }) { OwnQuotesManager.all.any { it.quote == "gleam @ noun a brief flash of light" } }
        assertFalse(OwnQuotesManager.all.any { it.quote == "gleam @ noun a faint light" })

        // Delete, once the list shows the edited word (its rows follow the reloaded order).
        await({ words(list) }) { (list.adapter as QuotesListAdapter).currentList.any { "brief flash" in it.text } }
        // The row is looked up again after the reload, because rows follow the reloaded order.
        // Item 1 is Remove; the store drops the word at once, while the list is awaited.
        row(list, "brisk").requireViewById<View>(R.id.btnQuoteRemove).performClick()
        chooseItem(1)
        assertFalse(OwnQuotesManager.all.any { it.quote.startsWith("brisk") })
        await({ words(list) }) { "brisk" !in words(list) && "gleam" in words(list) }
    }

    @Test
    fun ownQuoteIsSavedWithItsAuthorAndReadBackForEditing() {
        val add = open<AddOwnActivity>()
        // Saving with no quote shows the add_quote toast.
        add.requireViewById<View>(R.id.saveButton).performClick()
        assertEquals(app.getString(R.string.add_quote), ShadowToast.getTextOfLatestToast())
        add.requireViewById<EditText>(R.id.quoteInput).setText("Be kind")
        add.requireViewById<EditText>(R.id.authorInput).setText("Ann-Marie")
        add.requireViewById<View>(R.id.saveButton).performClick()
        assertTrue(add.isFinishing)
        // On save the quote gains a final period, and the author gets a "-" in front, joined by "
        // @ ".
        assertTrue(OwnQuotesManager.all.any { it.quote == "Be kind. @ -Ann-Marie" })

        // The position in getQuotes is passed as EXTRA_QUOTE. endsWith is used because the stored
        // string is only matched by its ending.
        val index = OwnQuotesManager.getQuotes().indexOfFirst { it.endsWith("Be kind. @ -Ann-Marie") }
        // When editing, the quote reads back with its period and the author without the dash.
        val edit = open<AddOwnActivity>(Intent().putExtra(IntentExtras.EXTRA_QUOTE, index))
        assertEquals("Be kind.", edit.requireViewById<EditText>(R.id.quoteInput).text.toString())
        assertEquals("Ann-Marie", edit.requireViewById<EditText>(R.id.authorInput).text.toString())
    }

    @Test
    fun mutedWordIsCheckedAddedLeftOutOfTheFeedAndRemoved() {
        // The first word of the everyday-words category is muted, so the category's feed must
        // change when it is muted.
        val word = QuotesManager.getQuotesForCategorySlug("everyday-words").first().toQuote().word
        fun feedWords() = QuotesManager.getQuotesForCategorySlug("everyday-words").map { it.toQuote().word }
        val mute = open<MuteWordActivity>()
        val (intent, editor) = editorFrom<AddMuteWordActivity>(mute) { mute.requireViewById<View>(R.id.actionAdd).performClick() }
        editor.requireViewById<EditText>(R.id.input).setText("ab")
        editor.requireViewById<View>(R.id.saveButton).performClick()
        // A two-letter word is refused with the size message, and the editor stays open.
        assertEquals(app.getString(R.string.muted_words_size, 3, 20), ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        editor.requireViewById<EditText>(R.id.input).setText(word)
        editor.requireViewById<View>(R.id.saveButton).performClick()
        assertTrue(editor.isFinishing)
        shadowOf(mute).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)

        val list = mute.requireViewById<RecyclerView>(R.id.listMutedWords)
        await({ (list.adapter as MutedWordsAdapter).currentList }) { word in (list.adapter as MutedWordsAdapter).currentList }
        assertTrue(word in MutedManager.mutedWords)
        // The feed is the failure message, so a failing run shows which words were still served.
        assertFalse(feedWords().toString(), word in feedWords())

        row(list, word).requireViewById<View>(R.id.btnMutedWordOptions).performClick()
        // Item 1 of the muted word's options removes it; the word then comes back in the feed.
        chooseItem(1)
        assertFalse(word in MutedManager.mutedWords)
        await({ (list.adapter as MutedWordsAdapter).currentList }) { word !in (list.adapter as MutedWordsAdapter).currentList }
        assertTrue(word in feedWords())
    }

    @Test
    fun historyListsTheWordsSeenNewestFirst() {
        PastQuotesManager.addPastQuote(UserQuote(quote = "borrow @ verb"))
        // The short sleep gives the two entries different add times, which the newest-first order
        // is checked against.
        Thread.sleep(5)
        PastQuotesManager.addPastQuote(UserQuote(quote = "chore @ noun"))
        val history = open<PastQuotesActivity>()
        val list = history.requireViewById<RecyclerView>(R.id.listCategories)
        await({ words(list) }) { words(list).size >= 2 }
        // Only the first two rows are compared, since the history may hold other entries.
        assertEquals(listOf("chore", "borrow"), words(list).take(2))
    }
}

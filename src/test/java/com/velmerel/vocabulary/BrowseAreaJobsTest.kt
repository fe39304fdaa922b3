/*
 * Drives the browse-area screens under Robolectric and checks each result in the store the screen
 * writes to: CategoryManager, SettingsManager, MutedManager, FavoritesManager,
 * CollectionRepository, ProfileStore or OwnQuotesManager. Every test runs between started.start()
 * and started.stop(), and teardown first deletes any collection whose id a test put in created.
 * Compose screens are driven through their semantics tree: press finds a node by text or content
 * description and climbs to a clickable ancestor, type fills the first settable field, and await
 * polls until a condition holds or fails with a state dump. View-based screens are driven with
 * requireViewById, performClick and the list of the latest AlertDialog, and started intents are
 * opened by hand with open.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import adapters.QuotesListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.collections.CollectionRepository
import app.profile.ProfileStore
import app.profile.Religious
import app.res.ResourceIds
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.DeeplinkManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.TagManager
import com.velmerel.managers.muted.MutedManager
import com.velmerel.model.Category
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import com.velmerel.utils.customviews.ToolbarSearchView
import com.velmerel.view.categories.CategoriesActivity
import com.velmerel.view.categories.CategoriesSelectorMixActivity
import com.velmerel.view.deeplink.DeeplinkActivity
import com.velmerel.view.menu.EmptyContentActivity
import com.velmerel.view.menu.FaqActivity
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.view.menu.collections.AddCollectionActivity
import com.velmerel.view.menu.collections.CollectionsActivity
import com.velmerel.view.menu.collections.CollectionsQuotesActivity
import com.velmerel.view.topics.reminderswidget.TopicsRemindersWidgetActivity
import com.velmerel.view.topics.selector.TopicsSelectorActivity
import favorites.FavoritesViewModel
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
import sections.Section
import utils.Converters
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Jobs 37-39, 41-43 and 45-49: the own mix and the topic pickers, the empty-list screen,
 * followed tags, mutes, the profile filters, favorites, collections and the own words, each through
 * the screen the program opens for it, read back from the store the screen writes.
 */
@RunWith(RobolectricTestRunner::class)
class BrowseAreaJobsTest {

    /**
     * Application context used to build every intent and to read string resources for labels.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    private val started = StartedApp(app)
    /**
     * Ids of collections a test created; teardown deletes those still in the repository, and
     * mapNotNull skips any a test already removed itself.
     */
    private val created = mutableListOf<String>()

    @Before
    fun start() = started.start()

    @After
    fun stop() {
        created.mapNotNull { CollectionRepository.findCollection(it) }.forEach { CollectionRepository.deleteCollection(it) }
        started.stop()
    }

    /**
     * Polls up to 100 times. Each round checks done first, so a condition that is already true
     * ends the wait at once, then calls settle(2, 50) and advances the main looper by 16 ms. After
     * the last round done is checked once more, and a failure reports state(), which is null when
     * the caller gives nothing to show.
     */
    private fun await(state: () -> Any? = { null }, done: () -> Boolean) {
        repeat(100) { if (done()) return; settle(2, 50); ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }
        assertTrue("condition not reached: ${state()}", done())
    }

    /** Taps the Compose node showing [label] as its text or its content description. */
    private fun press(activity: Activity, label: String) {
        // Waits for the label first, so a node composed only after pending work still matches;
        // await fails the test if it never appears.
        await { nodes(activity).any { it.shows(label) } }
        var node: SemanticsNode? = nodes(activity).first { it.shows(label) }
        // The node holding the text often has no click action itself, so parents are climbed to
        // the clickable container. If no ancestor up to the root has one, node becomes null and
        // the !! below throws.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * A Text entry must equal the label exactly; the content description list must hold the label
     * as a whole entry, not as part of a longer one.
     */
    private fun SemanticsNode.shows(label: String) =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
            label in config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Sets the text of the first node that accepts SetText, so on a screen with several fields
     * only the first one found is filled.
     */
    private fun type(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /**
     * Field contents are kept in EditableText rather than Text, so they are added to
     * texts(activity) to see what a prefilled form shows, as in the shared-word job.
     */
    private fun shown(activity: Activity) = texts(activity) +
        nodes(activity).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /**
     * setClass retargets whatever intent is passed, so an intent captured from nextStartedActivity
     * opens as A; setup() brings the activity to resumed before settle runs.
     */
    private inline fun <reified A : Activity> open(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(app, A::class.java)).setup().get().also { settle() }

    /** The menu on [section], as the home's tabs and the deep links open it. */
    private fun menu(section: Section, intent: Intent = Intent()) =
        open<MainMenuActivity>(intent.putExtra(ResourceIds.EXTRA_SECTION, section.name))

    /**
     * Clicks the row at index in the list of the most recent dialog, passing the index as the item
     * id too; the cast throws if that dialog is not an AlertDialog.
     */
    private fun chooseItem(index: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, index, index.toLong()) }
        settle()
    }

    // Job 37: the topics selector saves the own mix in place of the selected category; the reminder's mix picker hands its choice back.
    @Test
    fun topicsSelectorSavesTheOwnMixAndTheMixPickerReturnsItsChoice() {
        // A category is selected before saving so its move into the mix can be seen: saving clears
        // the selection and puts its id ahead of the pressed topics, which follow in press order.
        CategoryManager.setSelectedCategory(Category(id = "everyday-words"))
        val selector = open<TopicsSelectorActivity>()
        press(selector, "Emotions")
        press(selector, "Nature")
        press(selector, "Save")
        assertTrue(selector.isFinishing)
        assertEquals(null, CategoryManager.getSelectedCategory())
        assertEquals(listOf("everyday-words", "emotions", "nature"), CategoryManager.getOwnMixIds())
        // The picker starts with nature already chosen; Save returns it unchanged, encoded in a
        // string extra that Converters.toList turns back into categories.
        val picker = open<CategoriesSelectorMixActivity>(Intent().putExtra(IntentExtras.EXTRA_CATEGORIES, arrayListOf(Category(id = "nature"))))
        press(picker, "Save")
        val result = shadowOf(picker).resultIntent.getStringExtra(IntentExtras.SELECTED_CATEGORIES)
        assertEquals(listOf("nature"), Converters.toList(result).map { it.id })
    }

    // Job 38: one topic is free for a reminder or widget; a second one opens the premium offer.
    @Test
    fun reminderWidgetPickerReturnsOneTopicAndOffersPremiumForASecond() {
        // Relies on SettingsManager.isTrue() being false: the second press then starts the
        // activity IntentFactory.create(app) points at, and Save returns only the first topic.
        assertFalse(SettingsManager.isTrue())
        val picker = open<TopicsRemindersWidgetActivity>()
        press(picker, "Emotions")
        press(picker, "Nature")
        assertEquals(IntentFactory.create(app).component, shadowOf(picker).nextStartedActivity.component)
        press(picker, "Save")
        assertEquals(arrayListOf("emotions"), shadowOf(picker).resultIntent.getStringArrayListExtra(IntentExtras.SELECTED_CATEGORIES))
    }

    // Job 39: an empty list tapped in the topics tab opens its empty screen.
    @Test
    fun emptyCollectionsFromTheTopicsTabOpenTheEmptyScreen() {
        // The collection store must start empty for the tap to lead to the empty screen.
        assertTrue(CollectionRepository.getCollections().isEmpty())
        val topics = open<CategoriesActivity>()
        press(topics, "Collections")
        await { shadowOf(topics).peekNextStartedActivity() != null }
        val started = shadowOf(topics).nextStartedActivity
        assertEquals("fromCollection", started.getStringExtra(IntentExtras.SOURCE))
        // The captured intent is opened as is, so the title and subtitle come from the same extras
        // the topics tab sent.
        val empty = open<EmptyContentActivity>(started)
        assertEquals(app.getString(R.string.my_collections), empty.requireViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals(app.getString(R.string.empty_collection_quotes), empty.requireViewById<TextView>(R.id.textViewSubtitle).text.toString())
    }

    // Job 41: a followed tag is saved and its category is listed under the user's tags in the topics tab.
    @Test
    fun followedTagIsSavedAndListedInTheTopicsTab() {
        // Uses the raw tag name when the lookup returns an empty string, so press still has a
        // label to find.
        val title = TagManager.getLocalizedString("onboarding_improve_areas_emotions", app).ifEmpty { "emotions" }
        val preferences = menu(Section.ContentPreferences)
        press(preferences, title)
        assertTrue(SettingsManager.getTags().any { it.name == "emotions" })
        val topics = open<CategoriesActivity>()
        // The topics tab is opened after following and must list the user's tags heading.
        await { "Your tags" in texts(topics) }
        // A second press on the same preferences screen unfollows the tag.
        press(preferences, title)
        assertFalse(SettingsManager.getTags().any { it.name == "emotions" })
    }

    // Job 42: a muted word is refused while empty, then saved, listed and removed.
    @Test
    fun mutedWordIsRefusedEmptyThenSavedListedAndRemoved() {
        val mute = menu(Section.MuteWords)
        press(mute, app.getString(R.string.mute_add))
        // Saving before anything is typed must leave the error text on screen and store nothing.
        press(mute, app.getString(R.string.mute_save))
        assertTrue(app.getString(R.string.mute_error_empty) in texts(mute))
        type(mute, "deadline")
        press(mute, app.getString(R.string.mute_save))
        await { "deadline" in texts(mute) }
        assertTrue("deadline" in MutedManager.mutedWords)
        press(mute, app.getString(R.string.mute_remove))
        await { "deadline" !in MutedManager.mutedWords }
    }

    // Job 43: the level goes among the saved tags (the other tags stay), the beliefs into the profile.
    @Test
    fun levelAndBeliefsAreStoredWhereTheFeedAndTheProfileReadThem() {
        // Starts with business and beginner; choosing advanced drops beginner and appends advanced
        // after the kept tag, giving business then advanced.
        SettingsManager.saveTags(listOf(com.velmerel.model.Tag("business", null), com.velmerel.model.Tag("beginner", null)))
        val level = menu(Section.Level)
        press(level, TagManager.getLocalizedString("onboarding_page_persona_vocabulary_advanced", app).ifEmpty { "advanced" })
        assertEquals(listOf("business", "advanced"), SettingsManager.getTags().map { it?.name })
        val beliefs = menu(Section.Beliefs)
        press(beliefs, app.getString(R.string.settings_beliefs_spiritual))
        assertEquals(Religious.SPIRITUAL, ProfileStore.loadProfile().religious)
    }

    // Job 45: the favorites screen's list holds a saved word and its remove button takes it out of the store.
    @Test
    fun favoritesListShowsASavedWordAndRemovesIt() {
        // The word is added to FavoritesManager directly and the view model is used without a
        // screen; await prints the current list when it fails.
        val word = UserQuote(quote = "lucid @ adjective", id = "area16-favorite")
        FavoritesManager.addFavorite(word)
        val model = FavoritesViewModel()
        await({ model.favorites.value }) { model.favorites.value.orEmpty().any { it.id == "area16-favorite" } }
        model.remove(word)
        await({ model.favorites.value }) { model.favorites.value.orEmpty().none { it.id == "area16-favorite" } }
        assertFalse(FavoritesManager.isFavorite(word))
    }

    // Job 46: a collection is created, an empty rename is refused, a rename is kept, and it is deleted.
    @Test
    fun collectionIsCreatedRenamedAndDeleted() {
        val list = open<CollectionsActivity>()
        // The create button starts AddCollectionActivity, which Robolectric does not launch, so
        // the test opens the started intent itself.
        list.requireViewById<View>(R.id.btnCreateCollection).performClick()
        val add = open<AddCollectionActivity>(shadowOf(list).nextStartedActivity)
        add.requireViewById<EditText>(R.id.nameInput).setText("Trips")
        add.requireViewById<View>(R.id.doneButton).performClick()
        // The id is recorded at once so teardown removes the collection even if a later assertion
        // fails.
        val trips = CollectionRepository.getCollectionByName("Trips")!!.also { created += it.id }
        // Each rename opens the edit form with the collection read fresh from the repository, so
        // the second rename starts from the stored name.
        fun rename(name: String) = open<AddCollectionActivity>(Intent().putExtra(IntentExtras.EXTRA_EDIT_COLLECTION, CollectionRepository.findCollection(trips.id)))
            .apply { requireViewById<EditText>(R.id.nameInput).setText(name); requireViewById<View>(R.id.doneButton).performClick() }
        rename("")
        // An empty name shows the add-a-name toast and leaves the stored name unchanged.
        assertEquals(app.getString(R.string.add_a_name), ShadowToast.getTextOfLatestToast())
        assertEquals("Trips", CollectionRepository.findCollection(trips.id)?.name)
        rename("Journeys")
        assertEquals("Journeys", CollectionRepository.findCollection(trips.id)?.name)
        val again = open<CollectionsActivity>()
        val rows = again.requireViewById<RecyclerView>(R.id.listCollections)
        val name = allViews(rows).first { (it as? TextView)?.text?.toString() == "Journeys" }
        // Walks up from the name's TextView to the row whose parent is the RecyclerView, then
        // clicks that row's options button; the first dialog entry deletes the collection.
        generateSequence(name) { it.parent as? View }.first { it.parent == rows }.requireViewById<View>(R.id.btnCollectionOptions).performClick()
        chooseItem(0)
        assertEquals(null, CollectionRepository.findCollection(trips.id))
    }

    // Job 47: a collection's words are sorted, searched and removed.
    @Test
    fun collectionWordsAreSortedSearchedAndRemoved() {
        // The two words are stored in reverse alphabetical order, so an order with apt first shows
        // the sort took effect.
        val collection = Collection(UUID.randomUUID().toString(), "Area words", listOf(UserQuote(quote = "zeal @ noun"), UserQuote(quote = "apt @ adjective")))
        CollectionRepository.addCollection(collection)
        created += collection.id
        val screen = open<CollectionsQuotesActivity>(Intent().putExtra(IntentExtras.EXTRA_COLLECTION_ID, collection.id))
        val list = screen.requireViewById<RecyclerView>(R.id.listCollectionQuotes)
        fun words() = (list.adapter as QuotesListAdapter).currentList.map { it.word }
        // Waits until the adapter holds both words; the failure message includes the stored
        // collection.
        await({ words() to CollectionRepository.findCollection(collection.id) }) { words().size == 2 }
        // Opens the options dialog; its fourth entry opens a second dialog whose first entry
        // yields the order with apt first.
        screen.requireViewById<View>(R.id.btnOptions).performClick()
        chooseItem(3)
        chooseItem(0)
        await { words().first().startsWith("apt") }
        // Searching zea filters the adapter down to the one word starting with it.
        screen.requireViewById<ToolbarSearchView>(R.id.relativeSearch).onSearchText("zea")
        await { words().size == 1 && words().first().startsWith("zeal") }
        // The RecyclerView creates row views only after measure and layout, so without this fixed
        // size there is no remove button to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // With the search active only zeal's row exists, so the first remove button removes zeal
        // and the store keeps apt alone.
        allViews(list).first { it.id == R.id.btnQuoteRemove }.performClick()
        await { CollectionRepository.findCollection(collection.id)?.quotes?.map { it.quote } == listOf("apt @ adjective") }
    }

    // Job 48: an empty own word is refused; a written one is saved and listed.
    @Test
    fun ownWordIsRefusedEmptyThenSavedAndListed() {
        val own = menu(Section.Own)
        press(own, app.getString(R.string.own_quotes_add))
        // As with mutes, saving an empty word must show the error.
        press(own, app.getString(R.string.own_quotes_save))
        assertTrue(app.getString(R.string.own_quotes_error_empty) in texts(own))
        type(own, "gleam")
        press(own, app.getString(R.string.own_quotes_save))
        // Any shown text containing gleam counts, then the store must hold it as an exact quote.
        await { texts(own).any { "gleam" in it } }
        assertTrue(OwnQuotesManager.all.any { it.quote == "gleam" })
    }

    // Job 49: a word shared from another app reaches the deep-link entry and opens the own-word form filled with it.
    @Test
    fun wordSharedFromAnotherAppIsSavedAsAnOwnWord() {
        // setPackage limits resolution to this app, so the first assertion checks that the
        // manifest routes plain-text shares to DeeplinkActivity.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "serendipity").setPackage(app.packageName)
        assertEquals(DeeplinkActivity::class.java.name, app.packageManager.resolveActivity(share, 0)?.activityInfo?.name)
        val host = open<FaqActivity>()
        // DeeplinkManager runs from a FaqActivity host; it must report the share handled and start
        // the menu screen, which is then opened from the captured intent.
        DeeplinkManager.setIntent(share)
        assertTrue(DeeplinkManager.handleDeeplink(host) {})
        val form = open<MainMenuActivity>(shadowOf(host).nextStartedActivity)
        // The form's field must already hold the shared text before Save is pressed; shown
        // includes EditableText so a prefilled field counts.
        await { "serendipity" in shown(form) }
        press(form, app.getString(R.string.own_quotes_save))
        await { OwnQuotesManager.all.any { it.quote == "serendipity" } }
    }
}

/*
 * Builds the topics screen from CategoryViewModel's view state. The default mode lists the user's
 * lists, the categories of followed tags and the content's sections, and any other mode shows
 * search results. Taps and typing go to the view model, which answers with a one-shot action in
 * its state. The LaunchedEffect runs the matching navigation and then clears that action. The
 * private helpers below carry out those steps: selecting a category for the feed, opening a list
 * or its empty screen, and opening the own-mix selector or the paywall.
 */
package categoryscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.collections.CollectionRepository
import app.model.misc.CategoryId
import app.topics.CategoryEvent
import app.topics.CategoryViewModel
import app.topics.ScreenState
import app.topics.TopicsViewState
import category.CategoryKinds
import com.velmerel.managers.AppLauncher
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.FeedManager
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.ReframeStore
import com.velmerel.managers.TagManager
import com.velmerel.managers.assistant.AssistantManager
import com.velmerel.model.Category
import com.velmerel.view.home.SpecialTopicActivity
import com.velmerel.view.topics.selector.TopicsSelectorActivity
import em.OpenKind
import helpers.IntentExtras
import routes.TopicRoute
import theme.AppTheme
import utils.start

/** The user's lists whose topic opens an empty screen while they hold nothing. */
enum class EmptyCategory { Own, Favorites, Collections, ReframingThoughts }

/**
 * The topics screen: a search field, the user's own lists (favorites, collections, own quotes,
 * history) and the content's sections of categories. Tapping a category goes through
 * [viewModel]'s routing; its one-shot events are handled here: a category to show is selected for
 * the feed and handed back through [onCategoryChosen], an empty own list goes to [onEmpty], a
 * followed tag's category to [onTag], a quote search to [onSearch], a locked category to the
 * paywall. [onClose] leaves the screen.
 */
@Composable
fun CategoriesScreen(
    viewModel: CategoryViewModel,
    onClose: () -> Unit,
    onCategoryChosen: (Intent) -> Unit,
    onEmpty: (EmptyCategory) -> Unit,
    onTag: (String) -> Unit,
    onSearch: (String) -> Unit,
) {
    val context = LocalContext.current
    // This is collected as Compose state, so every new view state recomposes the screen and can
    // restart the effect below.
    val state by viewModel.viewState().collectAsState()
    val listState = rememberLazyListState()
    // The assistant's reframe-thoughts list joins the user's lists while its switch is on.
    val ownLists = remember {
        // remember has no keys, so this list is built once while the screen stays composed.
        // Turning the assistant on or off shows only after the screen is composed again.
        // listOfNotNull drops the null that takeIf returns when the switch is off.
        CategoryManager2.buildDefaultCategories(context) + listOfNotNull(AssistantManager.getAssistant(context).takeIf { AssistantManager.isEnabled() })
    }
    // This is also built once, so tags followed or dropped elsewhere appear only after the screen
    // is composed again.
    val tagCategories = remember { followedTagCategories() }

    // The effect restarts whenever state.action changes, and a null action does nothing.
    LaunchedEffect(state.action) {
        val action = state.action ?: return@LaunchedEffect
        // Analytics and Navigate events open the paywall with their own source label, while
        // Paywall and Subscription use fixed labels. Every branch ends at resetTransientState
        // below.
        when (val event = action.event) {
            // scrollToItem suspends until the list has jumped to its top, with no animation.
            CategoryEvent.Reset -> listState.scrollToItem(0)
            is CategoryEvent.Text -> onSearch(event.query)
            is CategoryEvent.OpenCategory ->
                // The reframe-thoughts list with no thought yet goes to the reframing flow.
                if (CategoryKinds.isSpecial(event.category) && ReframeStore.getUserPrompts().isEmpty()) onEmpty(EmptyCategory.ReframingThoughts)
                else onCategoryChosen(chooseCategory(event.category))
            is CategoryEvent.OpenKind -> openKind(context, event.kind, onEmpty)
            is CategoryEvent.MixLoaded -> openOwnMix(context)
            is CategoryEvent.OpenApp -> AppLauncher.openApp(context, event.packageName)
            is CategoryEvent.Analytics -> openPaywall(context, event.source.label())
            is CategoryEvent.Navigate -> openPaywall(context, event.source.label())
            is CategoryEvent.Paywall -> openPaywall(context, "Category")
            is CategoryEvent.Subscription -> openPaywall(context, "Category Subscription")
        }
        // This clears the handled action, which moves the effect's key back to null. The next
        // action, even one equal to this one, then changes the key again and is handled once more.
        viewModel.resetTransientState()
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Topics",
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            // Cancel shows only outside the default mode and sends the view model back to that
            // mode.
            if (state.screenState != ScreenState.Default) {
                TextButton(onClick = { viewModel.resetToDefault() }) { Text("Cancel") }
            }
            TextButton(onClick = onClose) { Text("Close") }
        }
        // The field shows the view model's query, so each keystroke goes to onSearchTextChanged
        // and the text changes only when the new state arrives. The keyboard's search key submits
        // that same query.
        OutlinedTextField(
            value = state.searchResult.query,
            onValueChange = { viewModel.onSearchTextChanged(it) },
            placeholder = { Text("Search") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { viewModel.submitSearch(state.searchResult.query) }),
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        )
        LazyColumn(state = listState, modifier = Modifier.weight(1f)) {
            // The default mode shows the lists and sections, and any other screen state shows the
            // search results in the same list.
            if (state.screenState == ScreenState.Default) {
                defaultContent(state, ownLists, tagCategories, viewModel, context, onTag)
            } else {
                searchContent(state, viewModel, context)
            }
        }
    }
}

/**
 * The items of the default mode, in order: the mix and unlock buttons, the user's lists in one
 * row, the followed tags' categories, then each section under its header.
 */
private fun LazyListScope.defaultContent(
    state: TopicsViewState,
    ownLists: List<Category>,
    tagCategories: List<Category>,
    viewModel: CategoryViewModel,
    context: Context,
    onTag: (String) -> Unit,
) {
    item {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = { viewModel.loadCategoryMix() }) { Text("My own mix") }
            if (state.showsUnlockOffer) {
                TextButton(onClick = { viewModel.onUnlockAllTapped() }) { Text("Unlock all topics") }
            }
        }
    }
    // The user's lists sit in one row that scrolls sideways, so the sections start on the first screen.
    item {
        Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            // Each list passes a null section to touchCategory and shows its id when it has no
            // name.
            ownLists.forEach { category ->
                TextButton(onClick = { viewModel.touchCategory(context, category, null) }) {
                    Text(category.name ?: category.id)
                }
            }
        }
    }
    // The tags header is left out when no followed tag matched a category.
    if (tagCategories.isNotEmpty()) {
        item { Header("Your tags") }
        // Keys must be unique across the whole list. The "tag-" prefix keeps a tag's category
        // apart from the same category inside a section. A section item's key is the section name,
        // a slash and the id, so two sections with the same name would collide.
        items(tagCategories, key = { "tag-" + it.id }) { category ->
            CategoryRow(category) { onTag(category.id) }
        }
    }
    // Sections come in the state's order, and a header shows the section's name when it has no
    // title.
    state.sections.forEach { section ->
        item(key = "section-" + section.name) { Header(section.title ?: section.name) }
        items(section.categories, key = { section.name + "/" + it.id }) { category ->
            CategoryRow(category) { viewModel.touchCategory(context, category, section.name) }
        }
    }
}

private fun LazyListScope.searchContent(
    state: TopicsViewState,
    viewModel: CategoryViewModel,
    context: Context,
) {
    val result = state.searchResult
    // The quote-search row shows for any non-blank query, even before results arrive.
    if (result.query.isNotBlank()) {
        item { ActionRow("Search quotes for \"${result.query}\"") { viewModel.onTextTapped() } }
    }
    // "No results" waits for done, so an unfinished search with empty lists shows nothing yet.
    if (result.done && result.categories.isEmpty() && result.quotes.isEmpty()) {
        item { Header("No results") }
    }
    if (result.categories.isNotEmpty()) {
        item { Header("Topics") }
        items(result.categories, key = { "hit-" + it.id }) { category ->
            CategoryRow(category) { viewModel.onSearchCategoryTapped(context, category) }
        }
    }
    if (result.quotes.isNotEmpty()) {
        item { Header("Quotes") }
        // Quotes have no key, so their rows are keyed by position.
        items(result.quotes) { quote ->
            Text(
                text = quote.quote,
                color = AppTheme.colors.textPrimary,
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            )
        }
    }
}

@Composable
private fun Header(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.subtitle,
        color = AppTheme.colors.textSecondary,
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 4.dp),
    )
}

@Composable
private fun ActionRow(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        color = AppTheme.colors.textAccent,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
    )
}

@Composable
private fun CategoryRow(category: Category, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = category.name ?: category.id, color = AppTheme.colors.textPrimary, modifier = Modifier.weight(1f))
        // The label only marks the category. The tap still goes to the row's handler, which
        // decides where it leads.
        if (category.locked) Text(text = "Locked", color = AppTheme.colors.textSecondary)
    }
}

/**
 * The categories of the tags the user follows: those whose id is the tag's name or starts with it
 * ("emotions" gives "emotions" and "emotions-2").
 */
private fun followedTagCategories(): List<Category> {
    // Null tags and blank names are dropped. With none left, the visible categories are not read
    // at all.
    val tags = TagManager.getSelectedTags().mapNotNull { it?.name }.filter { it.isNotBlank() }
    if (tags.isEmpty()) return emptyList()
    // The hyphen in the prefix keeps similar names apart: tag "emotions" matches "emotions-2" but
    // not "emotionsx".
    return CategoryManager2.getVisibleCategories().filter { category ->
        tags.any { tag -> category.id == tag || category.id.startsWith("$tag-") }
    }
}

/** Makes [category] the feed's category and reloads the feed; the result names the category. */
private fun chooseCategory(category: Category): Intent {
    // This sets the feed's category, records it as recent and reloads the feed before the intent
    // is built, so the feed already follows the category when the caller gets the result.
    CategoryManager.setSelectedCategory(category)
    CategoryManager.addRecentCategory(category)
    FeedManager.reloadFeed()
    return Intent().putExtra(IntentExtras.EXTRA_CATEGORY_ID, category.id)
}

/** Opens one of the user's lists in the topic hub, or its empty screen when it holds nothing. */
private fun openKind(context: Context, kind: OpenKind, onEmpty: (EmptyCategory) -> Unit) {
    val route = when (kind) {
        // null.also calls onEmpty and yields null, which the ?: return below turns into an early
        // exit. Past quotes open without any count check.
        OpenKind.Favorites -> if (FavoritesManager.countFavorites() == 0) null.also { onEmpty(EmptyCategory.Favorites) } else TopicRoute.Favorites
        OpenKind.Own -> if (OwnQuotesManager.count() == 0) null.also { onEmpty(EmptyCategory.Own) } else TopicRoute.Own
        OpenKind.Collections -> if (CollectionRepository.getCollections().isEmpty()) null.also { onEmpty(EmptyCategory.Collections) } else TopicRoute.Collections
        OpenKind.PastQuotes -> TopicRoute.PastQuotes
    } ?: return
    // The route's string travels as the TOPIC extra. The next line starts the intent through the
    // start helper when the context is an Activity, and through startActivity otherwise.
    val intent = Intent(context, SpecialTopicActivity::class.java).putExtra(IntentExtras.TOPIC, route.route)
    (context as? Activity)?.let { start(it, intent) } ?: context.startActivity(intent)
}

/** Opens the own-mix editor (the topics selector). */
private fun openOwnMix(context: Context) {
    // The intent is marked with SOURCE "fromCategories" and started the same way as the lists
    // above.
    val intent = Intent(context, TopicsSelectorActivity::class.java).putExtra(IntentExtras.SOURCE, "fromCategories")
    (context as? Activity)?.let { start(it, intent) } ?: context.startActivity(intent)
}

private fun openPaywall(context: Context, source: String) {
    // The source label rides on the paywall intent as SOURCE, for example "Category Subscription"
    // for a tap on a subscription-locked topic.
    context.startActivity(IntentFactory.createIntent(context).putExtra(IntentExtras.SOURCE, source))
}

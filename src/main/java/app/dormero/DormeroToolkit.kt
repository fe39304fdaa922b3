/*
 * Builds the developer debug screen in Compose and the actions behind its rows. ToolkitScreen
 * finds the hosting activity, keeps a shared loading flag, and lays out five cards through
 * toolkitScreenContent: quick actions, subscription overrides, the update gate, environment
 * toggles and test data. Row composables read overrides from DebugOverridesManager,
 * InAppUpdateManager and EnvironmentSettings while composing, and write changes back through small
 * private helpers. Longer work runs as job objects launched in the screen's coroutine scope. The
 * environment toggle job raises and clears the loading flag, which shows LoadingOverlay, and the
 * data jobs call generateTestData, which fills the repositories on Dispatchers.IO.
 */
package app.dormero

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.collections.CollectionRepository
import app.theme.ActionLabelButton
import app.feed.BackButton
import app.theme.DormeroChip
import app.components.LoadingOverlay
import app.components.ToggleRow
import app.components.Toolbar
import com.velmerel.vocabulary.R
import app.screen.Logger
import app.icons.ThemeTokens
import app.update.InAppUpdateManager
import app.update.GateState as UpdateGateState
import com.velmerel.managers.DebugOverridesManager
import com.velmerel.managers.EnvironmentSettings
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.InteractionsManager
import com.velmerel.managers.EnvironmentConfig
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.PremiumTier
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * A full-width clickable row whose single label takes all spare width, so the whole padded row
 * receives clicks, not just the text. The enabled flag does not affect whether the row can be
 * clicked.
 */
@Composable
fun DormeroActionRow(
        label: String,
        // Shows the label in the destructive color
        enabled: Boolean = false,
        onClick: () -> Unit
) {
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val style = ThemeTokens.typography.body
        val color =
            if (enabled) ThemeTokens.colors.destructive else ThemeTokens.colors.textPrimary
        Text(label, modifier = Modifier.weight(1f), color = color, style = style)
    }
}

@Composable
fun DormeroBillingStackOverrideRow() {
    // No billing stack override controls are shown.
}

/**
 * A titled section: the title sits above a full-width column clipped to 12dp rounded corners on
 * the card background. The caller's rows go into that column in order, with no spacing between
 * them.
 */
@Composable
fun DormeroCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = ThemeTokens.typography.title)
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(ThemeTokens.colors.cardBackground)
        ) { content() }
    }
}

/**
 * A read-only row that shows a label and an integer in a fixed 44 by 36 dp badge. The number is
 * shown through toString, so 7 becomes the text 7 and a negative value keeps its minus sign.
 */
@Composable
fun DormeroPopulationRow(label: String, population: Int) {
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val style = ThemeTokens.typography.body
        val color = ThemeTokens.colors.textPrimary
        Text(label, modifier = Modifier.weight(1f), color = color, style = style)
        Box(
            modifier =
                Modifier.size(44.dp, 36.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(ThemeTokens.colors.badgeBackground),
            contentAlignment = Alignment.Center
        ) {
            Text(
                population.toString(),
                color = ThemeTokens.colors.textPrimary,
                style = ThemeTokens.typography.caption
            )
        }
    }
}

/**
 * Shows one chip per PremiumTier entry, in enum order, and selects the chip equal to the tier
 * DebugOverridesManager returns at composition time. Tapping a chip stores that tier through
 * setPremiumTier. This row keeps no local state of its own.
 */
@Composable
fun DormeroPremiumOverrideRow() {
    val current = DebugOverridesManager.getTier()
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val style = ThemeTokens.typography.body
        val color = ThemeTokens.colors.textPrimary
        Text("Premium", modifier = Modifier.weight(1f), color = color, style = style)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for (tier in PremiumTier.entries) {
                DormeroChip(
                    tier.name,
                    selected = current == tier,
                    onClick = { setPremiumTier(tier) }
                )
            }
        }
    }
}

private fun setPremiumTier(tier: PremiumTier) = DebugOverridesManager.setTier(tier)

/**
 * The switch shows DebugOverridesManager's current trial flag. When it is disabled, it is drawn at
 * 40 percent opacity and passed enabled = false.
 */
@Composable
fun DormeroTrialOverrideRow() {
    val manager = DebugOverridesManager
    // The trial switch is only usable while no premium override is set
    val enabled = manager.getTier() == PremiumTier.No
    val selected = manager.isTrialAvailable()
    ToggleRow(
        title = "Trial available",
        selected = selected,
        modifier = Modifier.alpha(if (enabled) 1f else 0.4f)
            .heightIn(min = 52.dp)
            .padding(horizontal = 16.dp),
        enabled = enabled,
        onClick = { toggleTrialOverride() }
    )
}

/**
 * Flips the stored flag using the value read at click time, so two taps bring it back to where it
 * started.
 */
private fun toggleTrialOverride() {
    DebugOverridesManager.setTrialAvailable(!DebugOverridesManager.isTrialAvailable())
}

private fun readFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Internal so that the job classes in this package can raise and clear the shared loading flag.
 */
internal fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Returns to the Default chip by setting both the on-screen state and the saved gate to null. The
 * local state write is what moves the selection highlight.
 */
private fun clearUpdateGate(state: MutableState<UpdateGateState?>) {
    writeUpdateGate(state, null)
    InAppUpdateManager.saveGateState(null)
}

private fun readUpdateGate(state: MutableState<UpdateGateState?>): UpdateGateState? =
        state.value

private fun writeUpdateGate(state: MutableState<UpdateGateState?>, gate: UpdateGateState?) {
    state.value = gate
}

/**
 * Writes the local state first and then persists the gate, so the chip highlight and the saved
 * value stay equal.
 */
private fun selectUpdateGate(gate: UpdateGateState, state: MutableState<UpdateGateState?>) {
    writeUpdateGate(state, gate)
    InAppUpdateManager.saveGateState(gate)
}

/**
 * Lets the tester pick Default (no saved gate) or one of three gate states. The selection lives in
 * remembered local state, seeded once from InAppUpdateManager's saved value. The chips compare
 * against that state rather than re-reading the manager.
 */
@Composable
fun DormeroUpdateGateOverrideRow() {
    val state = remember { mutableStateOf<UpdateGateState?>(InAppUpdateManager.getSavedGateState()) }
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val style = ThemeTokens.typography.body
        val color = ThemeTokens.colors.textPrimary
        Text("State", modifier = Modifier.weight(1f), color = color, style = style)
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            DormeroChip(
                "Default",
                selected = readUpdateGate(state) == null,
                onClick = { clearUpdateGate(state) }
            )
            // Only these three states are offered as chips, in this fixed order, regardless of how
            // GateState itself is declared.
            for (gate in listOf(UpdateGateState.Soft, UpdateGateState.Force, UpdateGateState.Blocked)) {
                DormeroChip(
                    gate.name,
                    selected = readUpdateGate(state) == gate,
                    onClick = { selectUpdateGate(gate, state) }
                )
            }
        }
    }
}

/**
 * The developer toolkit's main screen (ToolkitActivity's start route): [onBack] closes it,
 * [onChangeTestVariants] opens the A/B tests, [onOpenPaywall] the subscription screens.
 */
@Composable
fun DormeroToolkit(
        onBack: () -> Unit,
        onChangeTestVariants: () -> Unit,
        onOpenPaywall: () -> Unit
) = ToolkitScreen(onBack, onChangeTestVariants, onOpenPaywall)

/**
 * Hosts the whole screen. The two extra callbacks default to no-ops, but DormeroToolkit always
 * passes all three.
 */
@Composable
private fun ToolkitScreen(
        onBack: () -> Unit,
        onChangeTestVariants: () -> Unit = {},
        onOpenPaywall: () -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Walk up the context wrappers until the hosting activity is found
    var current: Context = context
    // Each pass does one of three things: it stops at a ComponentActivity, steps to the wrapper's
    // base context, or throws once it reaches a context that is not a ContextWrapper. For example,
    // a theme wrapper around the activity takes one step up. Checking ComponentActivity second
    // still works, because an activity is itself a ContextWrapper. The walk repeats on every
    // composition of this function.
    while (true) {
        if (current !is ContextWrapper) {
            throw IllegalStateException("No activity found")
        }
        if (current is ComponentActivity) {
            break
        }
        current = current.baseContext
    }
    // The loop exits only through the break on a ComponentActivity, so this cast cannot fail.
    val activity = current as ComponentActivity
    // The loading flag is shared with the environment toggles. It survives recomposition but
    // resets to false when the screen leaves composition.
    val isLoading = remember { mutableStateOf(false) }
    Scaffold(
        topBar = { debugToolsContent(onBack) },
        containerColor = ThemeTokens.colors.background
    ) { paddingValues ->
        toolkitScreenContent(
            onChangeTestVariants,
            activity,
            context,
            onOpenPaywall,
            scope,
            isLoading,
            paddingValues
        )
    }
}

/**
 * A scrollable body inside the Scaffold's padding: five cards separated by a spacer plus the
 * column's 8dp spacing. The loading overlay is added after the column only while the flag is true.
 */
@Composable
private fun toolkitScreenContent(
    onChangeTestVariants: () -> Unit,
    activity: ComponentActivity,
    context: Context,
    onOpenPaywall: () -> Unit,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    paddingValues: PaddingValues
) {
    Column(
        Modifier.padding(paddingValues)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        quickActionsCard(onChangeTestVariants, activity, context)
        Spacer(Modifier.height(8.dp))
        subscriptionCard(onOpenPaywall)
        Spacer(Modifier.height(8.dp))
        DormeroCard("Update gate (PID-981)") { DormeroUpdateGateOverrideRow() }
        Spacer(Modifier.height(8.dp))
        DormeroCard("Staging Environments") { collectionListWrapper(scope, isLoading) }
        Spacer(Modifier.height(8.dp))
        DormeroCard("Test data") { ownContentCard(scope) }
    }
    // In this code, only the environment switch job sets this flag; the test data jobs run without
    // the overlay.
    if (readFlag(isLoading)) {
        LoadingOverlay(stringResource(R.string.toolkit_loading))
    }
}

private fun clearOnboarding(context: Context) = DebugOverridesManager.resetOnboarding(context)

private fun setMainActivity(activity: ComponentActivity) {
    DebugOverridesManager.setActivity(activity)
}

/**
 * The top bar is a Toolbar titled Debug Tools whose slot holds a back button that calls onBack.
 */
@Composable
private fun debugToolsContent(onBack: () -> Unit) {
    Toolbar("Debug Tools", { debugToolsCardBody(onBack) })
}

@Composable
private fun debugToolsCardBody(onBack: () -> Unit) {
    BackButton(onClick = { onBack() })
}

/**
 * Runs the generator on Dispatchers.IO and suspends the caller until it finishes, so a job's
 * success toast appears only afterwards. premium set to true picks the big data set and false
 * picks the small one.
 */
internal suspend fun generateTestData(premium: Boolean) =
        withContext(Dispatchers.IO) { generateTestDataBody(premium) }

/**
 * Builds three collections from shuffled quotes and stores them, along with favorites, own quotes
 * and read interactions. With premium true, this gives up to 1000 reads, 200 of them as favorites,
 * and all of them as the quotes collection. With premium false, it gives up to 10 reads and 3
 * favorites. Both give 201 own quotes, because 0..200 is inclusive.
 */
private fun generateTestDataBody(premium: Boolean) {
    // Requests up to 2000 quotes of the current category and shuffles them, so each run picks a
    // different subset. It then keeps the first 1000 or 10; if fewer come back, all of them are
    // kept.
    val reads = QuotesManager.getCurrentCategoryQuotes(2000)
        .shuffled()
        .take(if (premium) 1000 else 10)
        .toList()

    // Its quotes are the first 200 or 3 of the shuffled reads, so every favorite is also a read.
    val own =
            Collection(
                id = UUID.randomUUID().toString(),
                name = "Collection of Favorites (${randomSuffix()})",
                quotes = reads.take(if (premium) 200 else 3)
            )
    val userCollection =
            Collection(
                id = UUID.randomUUID().toString(),
                name = "Collection of Own",
                quotes =
                        (0..200).map {
                            // Each generated own quote gets a fresh UUID id and a text made
                            // distinct by a random suffix.
                            UserQuote(
                                quote = "My Own quote ${randomSuffix()}",
                                id = UUID.randomUUID().toString()
                            )
                        }
            )
    val quotesCollection =
            Collection(
                id = UUID.randomUUID().toString(),
                name = "Collection of Quotes (${randomSuffix()})",
                quotes = reads
            )
    // All three collections are stored before the favorites and own quotes are registered.
    CollectionRepository.addCollection(own)
    CollectionRepository.addCollection(userCollection)
    CollectionRepository.addCollection(quotesCollection)
    // Favorites are added one by one from the favorites collection, and own quotes from the user
    // collection.
    own.quotes.forEach { FavoritesManager.addFavorite(it) }
    userCollection.quotes.forEach { OwnQuotesManager.add(it) }

    Logger.debug("ToolkitActivity", "Saving ${reads.size} reads")
    // Every read, including those also used as favorites, is saved as a Read interaction.
    reads.forEach { InteractionsManager.save(it, InteractionsManager.Type.Read) }
}

/**
 * Returns one randomly chosen hyphen-separated group of a fresh random UUID, which tells generated
 * names apart. The shuffled, take(1) and last() calls together just pick one of the five groups.
 */
private fun randomSuffix(): String {
    return UUID.randomUUID().toString().split("-").shuffled().take(1).last()
}

/**
 * Holds three action rows: open the test variants screen, Skip Onboarding through setMainActivity,
 * and Reset Onboarding, the only row drawn in the destructive color.
 */
@Composable
private fun quickActionsCard(
        onChangeTestVariants: () -> Unit,
        activity: ComponentActivity,
        context: Context
) {
    DormeroCard("Quick Actions") {
        DormeroActionRow("Change Test Variants", onClick = onChangeTestVariants)
        DormeroActionRow("Skip Onboarding", onClick = { setMainActivity(activity) })
        DormeroActionRow(
            "Reset Onboarding",
            enabled = true,
            onClick = { clearOnboarding(context) }
        )
    }
}

/**
 * Groups the paywall entry, the current population from SettingsManager, the premium and trial
 * overrides, and the billing stack row, which draws nothing.
 */
@Composable
private fun subscriptionCard(onOpenPaywall: () -> Unit) {
    DormeroCard("Subscription") {
        DormeroActionRow("Subscription Screens", onClick = onOpenPaywall)
        DormeroPopulationRow("Current Population", SettingsManager.getPopulation())
        DormeroPremiumOverrideRow()
        DormeroTrialOverrideRow()
        DormeroBillingStackOverrideRow()
    }
}

/**
 * Renders the environment switches for the Staging Environments card. Each click goes through
 * onCollectionToggled with the shared scope and loading flag.
 */
@Composable
private fun collectionListWrapper(
        scope: CoroutineScope,
        isLoading: MutableState<Boolean>
) {
    // One toggle per EnvironmentConfig entry. Its checked state is read from EnvironmentSettings when
    // the row composes.
    for (key in EnvironmentConfig.entries) {
        val name = key.title()
        ToggleRow(
            title = name,
            selected = EnvironmentSettings.isEnabled(key),
            modifier = Modifier.heightIn(min = 52.dp).padding(horizontal = 16.dp),
            onClick = { onCollectionToggled(key, scope, isLoading) }
        )
    }
}

/**
 * The target value is computed from the setting at click time, before launching: enabled becomes
 * true if the environment is currently off. The job then runs in the composition's coroutine
 * scope, which is cancelled if the screen leaves composition.
 */
private fun onCollectionToggled(
        key: EnvironmentConfig,
        scope: CoroutineScope,
        isLoading: MutableState<Boolean>
) {
    val enabled = !EnvironmentSettings.isEnabled(key)
    scope.launch {
        ToolkitCollectionSwitchJob(key, enabled, isLoading).run()
    }
}

/**
 * Test data controls: Small runs ToolkitOwnDataJob and Big runs ToolkitTestDataJob. Each is
 * launched in the screen scope without touching the loading flag.
 */
@Composable
private fun ownContentCard(scope: CoroutineScope) {
    Column(Modifier.padding(16.dp)) {
        Text(
            "Generate Own Quotes, Collections and Favorites",
            style = ThemeTokens.typography.caption
        )
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ActionLabelButton(
                text = "Small",
                modifier = Modifier.weight(1f),
                onClick = { launchOwnDataGeneration(scope) }
            )
            ActionLabelButton(
                text = "Big",
                modifier = Modifier.weight(1f),
                onClick = { launchCollectionDataGeneration(scope) }
            )
        }
    }
}

/**
 * The small data set: ToolkitOwnDataJob generates with premium set to false.
 */
private fun launchOwnDataGeneration(scope: CoroutineScope) {
    scope.launch {
        ToolkitOwnDataJob().run()
    }
}

/**
 * The big data set: ToolkitTestDataJob generates with premium set to true.
 */
private fun launchCollectionDataGeneration(scope: CoroutineScope) {
    scope.launch {
        ToolkitTestDataJob().run()
    }
}

/*
 * Renders a searchable list of A/B tests. Each card shows a test's status and active variant, and
 * lets a variant be forced or an override cleared. The screen reads the test list once and filters
 * it by the trimmed query. For each match it asks ABTestManager for the resolved variant, any
 * override and the variant names. AbTestCard holds no state: it only shows these values and
 * reports chip and Clear taps, which the screen turns into setOverride and clearOverride calls.
 * The cards sit inside a key on ABTestManager.revision, which is read on every composition.
 */
package app.dormero

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.feed.BackButton
import app.components.SearchField
import app.components.SelectableChip
import theme.AppTheme
import com.velmerel.managers.ABTestManager
import com.velmerel.model.AbTest

/** Full-screen A/B test overrides (Dormero toolkit). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DormeroAbTestsScreen(onExit: () -> Unit) {
    // remember has no keys here, so the test list is fetched on first composition only and is not
    // re-read while the screen stays composed.
    val tests = remember { ABTestManager.mergedTests() }
    // Read outside remember on purpose, so each recomposition picks up the current revision for
    // the key block below.
    val revision = ABTestManager.revision
    var query by remember { mutableStateOf("") }
    // Recomputed only when tests or query change. The query is trimmed before matching, so "
    // promo " matches a name containing "Promo", and an all-space query returns the full list.
    val filtered = remember(tests, query) {
        val q = query.trim()
        if (q.isBlank()) tests
        else tests.filter { it.name.contains(q, ignoreCase = true) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("A/B Tests") },
                navigationIcon = {
                    BackButton(onExit)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppTheme.colors.background),
            )
        },
        containerColor = AppTheme.colors.background,
    ) { paddingValues ->
        Column(
            Modifier
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // With no tests at all the search field is not shown either, since there is nothing to
            // filter.
            if (tests.isEmpty()) {
                Text(
                    "No A/B tests found for this flavor.",
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body,
                )
            } else {
                SearchField(Modifier.fillMaxWidth(), query) { query = it }
                // The message quotes the raw, untrimmed query, not the trimmed text used for
                // matching.
                if (filtered.isEmpty()) {
                    Text(
                        "No tests match \"$query\".",
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body,
                    )
                } else {
                    // weight(1f) gives this column the height left under the search field, so the
                    // cards scroll inside it rather than pushing the layout.
                    Column(
                        Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // Re-keyed on the manager's revision so the cards re-read overrides after a change
                        key(revision) {
                            for (test in filtered) {
                                // These three lookups run for every visible test on each pass
                                // through the key block, so a changed revision refreshes them all
                                // together.
                                val resolved = ABTestManager.resolveVariant(test.name)
                                val override = ABTestManager.overrideFor(test.name)
                                val variants = ABTestManager.variantNames(test)
                                AbTestCard(
                                    abTest = test,
                                    resolvedVariant = resolved,
                                    override = override,
                                    variants = variants,
                                    onVariantSelected = { variant ->
                                        ABTestManager.setOverride(test.name, variant)
                                    },
                                    onClear = {
                                        ABTestManager.clearOverride(test.name)
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AbTestCard(
    abTest: AbTest,
    resolvedVariant: String?,
    override: String?,
    variants: List<String>,
    onVariantSelected: (String) -> Unit,
    onClear: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.cardBackground)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            abTest.name,
            color = AppTheme.colors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = AppTheme.typography.title,
        )
        // A null resolved variant is shown as an em dash.
        val active = resolvedVariant ?: "\u2014"
        // The Active text always shows resolvedVariant; the suffix only marks that an override is
        // set.
        val overrideSuffix = if (override != null) "  (override)" else ""
        Text(
            "Status: ${abTest.status} \u00b7 Active: $active$overrideSuffix",
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
        )
        // When there are no variant names, no chips and no Clear button are drawn, even if an
        // override is set.
        if (variants.isEmpty()) {
            Text(
                "Variants not loaded yet \u2014 open the app once with network to fetch remote config.",
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        } else {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (variant in variants) {
                    // An override wins over the remotely resolved variant
                    val selected = (override ?: resolvedVariant) == variant
                    SelectableChip(variant, selected) { onVariantSelected(variant) }
                }
                // Clear appears only while an override exists and sits at the end of the chip row.
                if (override != null) {
                    // clip comes before background so the fill is rounded, and clickable comes
                    // before padding so the whole padded area takes the tap.
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(AppTheme.colors.background)
                            .clickable { onClear() }
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .wrapContentSize(),
                    ) {
                        Text(
                            "Clear",
                            color = AppTheme.colors.accent,
                            style = AppTheme.typography.caption,
                        )
                    }
                }
            }
        }
    }
}

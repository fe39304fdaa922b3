/*
 * Shows a scrollable grid of topic chips during onboarding, lets the user toggle any number of
 * them, and hands the chosen tags to the caller when Continue is tapped. Each tag id gets a
 * language suffix unless the stored language is English or missing. The selection lives in a
 * Compose state list that `toggleTag` mutates and `onContinueTapped` reports. Each chip and the
 * button get a slot in one staggered entrance sequence, with the header as its first element.
 */
package app.learning

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.animation.StaggeredHeader
import app.animation.isFirst
import app.animation.onboardingHorizontalAlignment
import app.animation.onboardingScreenModifier
import app.animation.selectionHighlight
import app.animation.staggeredAppearance
import app.animation.staggeredSlideIn
import app.extensions.toAnalyticsValue
import app.res.StringIds
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.Preferences
import com.velmerel.managers.TagManager
import com.velmerel.model.Tag
import ui.components.PrimaryButton
import ui.components.VocabularyFooter
import ui.components.onboardingSelectionCheck

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OnboardingCategorySelectionScreen(onContinue: (List<Tag>) -> Unit) {
    // Builds the tag-id suffix: a stored language of "de" gives "-de", so "emotions" becomes
    // "emotions-de"; "en" or no stored language adds no suffix.
    val lang = Preferences.getLanguage()?.let { if (it != "en") "-$it" else null } ?: ""
    // Remembered state list, so the selection survives recomposition and every toggle recomposes
    // the chips; items stay in the order they were tapped.
    val selectedTags = remember { mutableStateListOf<Tag>() }
    // Built once for the life of this composition, so the suffix is the one read on first
    // composition; the seventeen entries pair a tag id with its title key.
    val tags = remember {
        listOf(
            Tag("emotions$lang", "onboarding_categories_emotions"),
            Tag("sexology$lang", "onboarding_categories_sexology"),
            Tag("body$lang", "onboarding_categories_body"),
            Tag("people$lang", "onboarding_categories_people"),
            Tag("communication$lang", "onboarding_categories_communication"),
            Tag("literature$lang", "onboarding_categories_literature"),
            Tag("society$lang", "onboarding_categories_society"),
            Tag("beautiful-words$lang", "onboarding_categories_beautiful_words"),
            Tag("curse-words$lang", "onboarding_categories_curse_words"),
            Tag("slang$lang", "onboarding_categories_slang"),
            Tag("expressions$lang", "onboarding_categories_expressions"),
            Tag("history$lang", "onboarding_categories_history"),
            Tag("business$lang", "onboarding_categories_business"),
            Tag("world-cuisine$lang", "onboarding_categories_cuisine"),
            Tag("art$lang", "onboarding_categories_art"),
            Tag("funny-words$lang", "onboarding_categories_funny_words"),
            Tag("music$lang", "onboarding_categories_music")
        )
    }
    val fadeProgress = isFirst()
    // Stagger slots: 17 tags plus 3 gives 20, with chips at slots 2 through 18 and the button at
    // slot 19.
    val staggerTotal = tags.size + 3

    Column(
        modifier = onboardingScreenModifier,
        horizontalAlignment = onboardingHorizontalAlignment
    ) {
        StaggeredHeader(
            visible = fadeProgress,
            title = stringResource(StringIds.onboarding_categories_title),
            subtitle = stringResource(StringIds.onboarding_categories_subtitle),
            itemCount = staggerTotal
        )
        // `weight(1f)` gives the chip area all height left over after the header and button, so
        // only the chips scroll and the button stays on screen.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 16.dp)
        ) {
            // Chips wrap onto new lines as the width fills, spaced 10dp apart in a row and 16dp
            // apart between rows.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The `index + 2` offset keeps chips after the header's slots, so the first chip
                // animates at slot 2 and the last at slot 18.
                tags.forEachIndexed { index, tag ->
                    Box(
                        modifier = Modifier
                            .staggeredAppearance(fadeProgress, index + 2, staggerTotal)
                            .selectionHighlight(selectedTags.contains(tag))
                    ) {
                        // `titleKey` may be null; `orEmpty()` turns it into a string so the lookup
                        // can still be called.
                        val displayName = TagManager.getLocalizedString(tag.titleKey.orEmpty())
                        val isSelected = selectedTags.contains(tag)
                        onboardingSelectionCheck(
                            label = displayName,
                            selected = isSelected,
                            onClick = { toggleTag(selectedTags, tag) }
                        )
                    }
                }
            }
        }

        if (listOf("iam", "motivation").contains("vocabulary")) {
            VocabularyFooter(Modifier.staggeredAppearance(fadeProgress, tags.size + 2, staggerTotal))
        }

        // The button uses slot `tags.size + 2`, which is 19 here, one past the last chip.
        PrimaryButton(
            text = stringResource(StringIds.onboarding_categories_continue),
            modifier = Modifier.fillMaxWidth().staggeredSlideIn(fadeProgress, tags.size + 2, staggerTotal),
            onClick = { onContinueTapped(selectedTags, onContinue) }
        )
    }
}

/**
 * Toggles membership by `Tag` equality; adding only when the tag is absent means the list never
 * holds duplicates.
 */
private fun toggleTag(selectedTags: MutableList<Tag>, tag: Tag) {
    if (selectedTags.contains(tag)) selectedTags.remove(tag) else selectedTags.add(tag)
}

/**
 * Logs the chosen topics before calling back, so the analytics event is sent even if `onContinue`
 * navigates away. The callback receives the screen's own state list, not a copy.
 */
private fun onContinueTapped(selectedTags: MutableList<Tag>, onContinue: (List<Tag>) -> Unit) {
    AnalyticsManager.trackEventWithPair(
        "Onboarding Topics Followed Screen - Continue Button Tapped",
        "Topics Followed" to selectedTags.toAnalyticsValue()
    )
    onContinue(selectedTags)
}

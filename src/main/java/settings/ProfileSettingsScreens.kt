package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.profile.AgeGroup
import app.webview.PaddedMenuScaffold
import app.profile.Denomination
import app.profile.GenderPrefs
import app.profile.ProfileStore
import app.profile.Relationship
import app.profile.Religion
import app.profile.Religious
import app.profile.UserProfile
import com.velmerel.managers.AgeGroupManager
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.managers.TagManager
import com.velmerel.model.Tag
import com.velmerel.vocabulary.R
import theme.AppTheme
import utils.sharedPreferences

/*
 * The profile settings of the menu's settings graph. Each one reads and writes the store the rest
 * of the app keeps it in: the gender in GenderPrefs, the age range under the key AgeFilter reads
 * (and the under-age flag through AgeGroupManager), relationship, beliefs and denomination under
 * keys of the same "pref_<field>com.hrd.vocabulary" form in the same preferences file, the level
 * and the content preferences among the saved tags (SettingsManager.getTags/saveTags), the mode
 * through SubscriptionPrefs.setThemeMode. Each choice is also reported as a user property under
 * the name the profile summary uses.
 */

private const val KEY_AGE = "pref_agecom.hrd.vocabulary"
private const val KEY_RELATIONSHIP = "pref_relationshipcom.hrd.vocabulary"
private const val KEY_RELIGIOUS = "pref_religiouscom.hrd.vocabulary"
private const val KEY_DENOMINATION = "pref_denominationcom.hrd.vocabulary"

/** One choice of a list setting: the [key] stored and the string resource that names it. */
private class Choice(val key: String, val titleRes: Int)

private val relationshipChoices = listOf(
    Choice("single", R.string.settings_relationship_single),
    Choice("in_a_relationship", R.string.settings_relationship_in_a_relationship),
    Choice("married", R.string.settings_relationship_married),
    Choice("complicated", R.string.settings_relationship_complicated),
    Choice("prefer_not_to_say", R.string.settings_prefer_not_to_say),
)

private val beliefChoices = listOf(
    Choice("religious", R.string.settings_beliefs_religious),
    Choice("spiritual", R.string.settings_beliefs_spiritual),
    Choice("not_religious", R.string.settings_beliefs_not_religious),
    Choice("prefer_not_to_say", R.string.settings_prefer_not_to_say),
)

private val denominationChoices = listOf(
    Choice("catholic", R.string.settings_denomination_catholic),
    Choice("protestant", R.string.settings_denomination_protestant),
    Choice("orthodox", R.string.settings_denomination_orthodox),
    Choice("other", R.string.settings_denomination_other),
    Choice("prefer_not_to_say", R.string.settings_prefer_not_to_say),
)

private val ageTitles = mapOf(
    AgeGroup.FROM_13_TO_17 to R.string.settings_age_13_17,
    AgeGroup.FROM_18_TO_24 to R.string.settings_age_18_24,
    AgeGroup.FROM_25_TO_34 to R.string.settings_age_25_34,
    AgeGroup.FROM_35_TO_44 to R.string.settings_age_35_44,
    AgeGroup.FROM_45_TO_54 to R.string.settings_age_45_54,
    AgeGroup.FROM_55_TO_64 to R.string.settings_age_55_64,
    AgeGroup.FROM_65 to R.string.settings_age_65,
)

private fun Context.profilePreferences(): SharedPreferences = sharedPreferences()

/** The gender, as GenderPrefs stores it; a pick is saved and marked as chosen at once. */
@Composable
fun GenderScreen(onBack: () -> Unit) {
    val options = remember { GenderPrefs.getGenderOptions() }
    var selected by remember { mutableStateOf(GenderPrefs.gender) }
    val titles = mapOf(
        "female" to stringResource(R.string.settings_gender_female),
        "male" to stringResource(R.string.settings_gender_male),
        "other" to stringResource(R.string.settings_gender_other),
        "prefer not to say" to stringResource(R.string.settings_prefer_not_to_say),
    )
    SingleChoiceScreen(
        title = stringResource(R.string.settings_gender_title),
        onBack = onBack,
        items = options.map { it.value to (titles[it.value] ?: it.value) },
        selectedKey = selected,
        onSelect = { value ->
            GenderPrefs.setGender(value)
            GenderPrefs.setGenderSelected(true)
            Analytics.setUserProperties("Gender" to value)
            selected = value
        },
    )
}

/**
 * The age range, stored under the key AgeFilter reads; picking the under-age range turns the
 * under-age settings on through AgeGroupManager (and picking another turns them off).
 */
@Composable
fun AgeScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val preferences = remember { context.profilePreferences() }
    var selected by remember { mutableStateOf(preferences.getString(KEY_AGE, null)) }
    SingleChoiceScreen(
        title = stringResource(R.string.settings_age_title),
        onBack = onBack,
        items = AgeGroup.entries.map { it.key to stringResource(ageTitles.getValue(it)) },
        selectedKey = selected,
        onSelect = { key ->
            val group = AgeGroup.entries.first { it.key == key }
            preferences.edit().putString(KEY_AGE, key).apply()
            AgeGroupManager.updateAgeGroup(context, group)
            Analytics.setUserProperties("Age" to key)
            selected = key
        },
    )
}

/** The relationship status, stored in the profile preferences. */
@Composable
fun RelationshipScreen(onBack: () -> Unit) {
    StoredChoiceScreen(
        title = stringResource(R.string.settings_relationship_title),
        onBack = onBack,
        key = KEY_RELATIONSHIP,
        choices = relationshipChoices,
        propertyName = "Relationship",
        toProfile = { profile, value -> profile.copy(relationship = Relationship.entries.firstOrNull { it.key == value }) },
    )
}

/** Whether the user is religious, stored in the profile preferences. */
@Composable
fun BeliefsScreen(onBack: () -> Unit) {
    StoredChoiceScreen(
        title = stringResource(R.string.settings_beliefs_title),
        onBack = onBack,
        key = KEY_RELIGIOUS,
        choices = beliefChoices,
        propertyName = "Religious",
        // The profile keeps the answer twice: for its summary and for the cross-promotion rules.
        toProfile = { profile, value ->
            profile.copy(
                religious = Religious.entries.firstOrNull { it.key == value },
                religion = Religion.entries.firstOrNull { it.name == value },
            )
        },
    )
}

/** The user's denomination, stored in the profile preferences. */
@Composable
fun DenominationScreen(onBack: () -> Unit) {
    StoredChoiceScreen(
        title = stringResource(R.string.settings_denomination_title),
        onBack = onBack,
        key = KEY_DENOMINATION,
        choices = denominationChoices,
        propertyName = "Denomination",
        toProfile = { profile, value -> profile.copy(denomination = Denomination.entries.firstOrNull { it.key == value }) },
    )
}

/**
 * The vocabulary level: one of TagManager's persona tags, kept among the saved tags (the other
 * saved tags stay as they are).
 */
@Composable
fun LevelScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val levels = remember { TagManager.getPersonaTags() }
    val levelNames = remember(levels) { levels.mapNotNull { it.name }.toSet() }
    var selected by remember {
        mutableStateOf(SettingsManager.getTags().firstOrNull { it.name in levelNames }?.name)
    }
    SingleChoiceScreen(
        title = stringResource(R.string.settings_level_title),
        onBack = onBack,
        items = levels.mapNotNull { tag -> tag.name?.let { it to tagTitle(context, tag) } },
        selectedKey = selected,
        onSelect = { name ->
            val level = Tag(name, levels.first { it.name == name }.titleKey).apply { select() }
            val others = SettingsManager.getTags().filter { it.name !in levelNames }
            SettingsManager.saveTags(others + level)
            Analytics.setUserProperties("Vocabulary Level" to name.replaceFirstChar { it.uppercase() })
            selected = name
        },
    )
}

/**
 * The content the user wants more of: TagManager's improve-area tags, any number of them, kept
 * among the saved tags (the level tag stays as it is).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentPreferencesScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val areas = remember { TagManager.getImproveAreaTags() }
    val areaNames = remember(areas) { areas.mapNotNull { it.name }.toSet() }
    var selected by remember {
        mutableStateOf(SettingsManager.getTags().mapNotNull { it.name }.filter { it in areaNames }.toSet())
    }
    PaddedMenuScaffold(title = stringResource(R.string.settings_content_preferences_title), onBack = onBack) {
        LazyColumn(contentPadding = PaddingValues(vertical = 8.dp)) {
            item {
                Text(
                    text = stringResource(R.string.settings_content_preferences_description),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textSecondary,
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                )
            }
            items(areas.filter { it.name != null }, key = { it.name!! }) { tag ->
                val name = tag.name!!
                val checked = name in selected
                OptionRow(
                    text = tagTitle(context, tag),
                    onClick = {
                        val updated = if (checked) selected - name else selected + name
                        val kept = SettingsManager.getTags().filter { it.name !in areaNames }
                        val chosen = areas.filter { it.name in updated }
                            .map { Tag(it.name, it.titleKey).apply { select() } }
                        SettingsManager.saveTags(kept + chosen)
                        selected = updated
                    },
                ) {
                    Checkbox(checked = checked, onCheckedChange = null)
                }
            }
        }
    }
}

/**
 * Light, dark or the system's mode (the mode_views list, stored by its index); a pick is stored
 * and [onModeChanged] is called so the caller can show the quotes in the new mode.
 */
@Composable
fun ModeScreen(onBack: () -> Unit, onModeChanged: () -> Unit) {
    val context = LocalContext.current
    val modes = stringArrayResource(R.array.mode_views)
    // 0 is light and 1 dark; anything else (999 while nothing is stored) follows the system.
    val stored = remember { SettingsManager.getModeSelected() }
    val selected = if (stored == 0 || stored == 1) stored else modes.lastIndex
    SingleChoiceScreen(
        title = stringResource(R.string.settings_mode_title),
        onBack = onBack,
        items = modes.mapIndexed { index, title -> index.toString() to title },
        selectedKey = selected.toString(),
        onSelect = { key ->
            val mode = key.toInt()
            SubscriptionPrefs.setThemeMode(mode, context.applicationContext)
            Analytics.trackEvent("Settings - Mode Changed", "Mode" to mode)
            onModeChanged()
        },
    )
}

@Composable
private fun StoredChoiceScreen(
    title: String,
    onBack: () -> Unit,
    key: String,
    choices: List<Choice>,
    propertyName: String,
    toProfile: (UserProfile, String) -> UserProfile,
) {
    val context = LocalContext.current
    val preferences = remember { context.profilePreferences() }
    var selected by remember { mutableStateOf(preferences.getString(key, null)) }
    SingleChoiceScreen(
        title = title,
        onBack = onBack,
        items = choices.map { it.key to stringResource(it.titleRes) },
        selectedKey = selected,
        onSelect = { value ->
            preferences.edit().putString(key, value).apply()
            ProfileStore.updateProfile { toProfile(it, value) }
            Analytics.setUserProperties(propertyName to value)
            selected = value
        },
    )
}

@Composable
private fun SingleChoiceScreen(
    title: String,
    onBack: () -> Unit,
    items: List<Pair<String, String>>,
    selectedKey: String?,
    onSelect: (String) -> Unit,
) {
    PaddedMenuScaffold(title = title, onBack = onBack) {
        LazyColumn(contentPadding = PaddingValues(vertical = 8.dp)) {
            items(items, key = { it.first }) { (key, text) ->
                OptionRow(text = text, onClick = { onSelect(key) }) {
                    RadioButton(selected = key == selectedKey, onClick = null)
                }
            }
        }
    }
}

private fun tagTitle(context: Context, tag: Tag): String =
    tag.titleKey?.let { TagManager.getLocalizedString(it, context) }.orEmpty().ifEmpty { tag.name.orEmpty() }

@Composable
internal fun OptionRow(
    text: String,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = text,
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
            modifier = Modifier.weight(1f),
        )
        trailing()
    }
}

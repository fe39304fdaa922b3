/*
 * Applies a deep link's query parameters to app state in a fixed order and returns a summary of
 * what it set. Each step reads an optional parameter with a default, clamps it, writes it through
 * the matching manager and appends a key=value entry. Topic and theme each take the first free
 * entry that is not already selected or owned, and record "none free" when there is none.
 */
package deeplink

import android.net.Uri
import app.streak.StreakManager
import app.theme.ThemesLoader
import app.themeselection.ThemeSelection
import app.themeselection.ownedThemeIds
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.RoutineScheduler
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.UserProfileManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DeepLinkSetup {
    /**
     * Applies the state described by a deep link: user name, favorite quotes, a free topic,
     * a free theme, a routine reminder, the streak and the install date.
     *
     * Returns the applied values as space separated "key=value" pairs.
     */
    suspend fun setUp(deeplink: Uri): String {
        val out = mutableListOf<String>()

        // name
        val nameRaw = deeplink.getQueryParameter("name")
        // The safe call makes null?.isBlank() null, which is not false, so an absent parameter and
        // a blank one both use the default.
        val name = if (nameRaw?.isBlank() == false) nameRaw else "Alex"
        UserProfileManager.setUserName(name)
        out += "name=$name"

        // favorites
        val favoriteIdsRaw = deeplink.intQueryParameter("favorites", 2)
        // The requested number is clamped to 0..10, so favorites=25 asks for 10 and -3 asks for 0;
        // the summary joins the ids with "|".
        val combined =
            QuotesManager
                .getQuotes(favoriteIdsRaw.coerceIn(0, 10))
                .toList()
        for (savedFav in combined) {
            FavoritesManager.addFavorite(savedFav, false)
        }
        out += "favorites=${combined.joinToString("|") { it.id }}"

        // topic: first free category that is not already selected
        val selectedCategories =
            CategoryManager.getSelectedCategoryIds().mapNotNull { CategoryManager2.getCategory(it) }
        // Skips blank ids, ids that start with "collection_" and categories already selected. The
        // new selection appends to the existing one rather than replacing it.
        val freeCategory =
            CategoryManager2.getCategories().firstOrNull { category ->
                category.isFree &&
                    !category.id.isBlank() &&
                    !category.id.startsWith("collection_") &&
                    selectedCategories.none { it.id == category.id }
            }
        if (freeCategory != null) {
            CategoryManager.setSelectedCategories(selectedCategories + freeCategory)
        }
        out += "topic=${freeCategory?.id ?: "none free"}"
        // The title is preferred and name is used when the title is null; a blank result adds no
        // topicName entry.
        val topicName = freeCategory?.title ?: freeCategory?.name
        topicName?.takeUnless { it.isBlank() }?.let { out += "topicName=$it" }

        // theme: first free theme that is not owned yet
        val ownedThemeIdBase64: List<String> = ownedThemeIds(ThemeManager.getUnlockedThemes())
        val chosenTheme =
            ThemesLoader(ServiceLocator.getContext6()).load().themes
                .firstOrNull { it.isFree && !it.themeId.isBlank() && !ownedThemeIdBase64.contains(it.themeId) }
        if (chosenTheme != null) {
            ThemeManager.setTheme(ThemeSelection.ById(chosenTheme.themeId))
        }
        out += "theme=${chosenTheme?.themeId ?: "none free"}"
        chosenTheme?.name?.takeUnless { it.isBlank() }?.let { out += "themeName=$it" }

        // routine
        if (RoutineRepository.getRoutines().isEmpty()) {
            // Defaults are loaded only when no routines exist, so the search below has candidates.
            RoutineRepository.loadDefaultRoutines()
        }
        val routine =
            RoutineRepository.getRoutines().firstOrNull {
                !it.isPremium() && !it.isFeatured()
            }

        // reminder
        val reminderTime =
            deeplink
                .getQueryParameter("reminder")
                ?.takeIf { timePattern.matches(it) }
                ?: "09:30"

        // count
        val number = deeplink.intQueryParameter("count", 5).coerceIn(1, 30)
        val routineDescription =
            if (routine != null) {
                // The routine object is changed in place, then saved and rescheduled; the summary
                // reads, for example, "5x from 09:30".
                routine.count = number
                routine.startDate = reminderTime
                RoutineRepository.saveRoutine(routine, true)
                RoutineScheduler.schedule(ServiceLocator.getContext6())
                "${number}x from $reminderTime"
            } else {
                "none free"
            }
        out += "reminder=$routineDescription"

        // streak
        val streak = deeplink.intQueryParameter("streak", 5).coerceAtLeast(1)
        StreakManager.setStreak(streak)
        out += "streak=$streak"

        // daysSinceInstall
        val daysSinceInstall =
            deeplink.intQueryParameter("daysSinceInstall", 30).coerceAtLeast(0)
        val calendar = Calendar.getInstance()
        // Negative values are clamped to 0 first, so the install date is never after today;
        // Locale.US keeps the yyyyMMdd digits ASCII.
        calendar.add(Calendar.DAY_OF_YEAR, -daysSinceInstall)
        val installDate = SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.time)
        SettingsManager.setDateAccessApp(
            installDate,
        )
        out += "daysSinceInstall=$daysSinceInstall"

        // Entries are joined with single spaces, and values that contain spaces, such as a name or
        // a theme name, are not escaped.
        return out.joinToString(" ")
    }
}

/*
 * Handles QA deep links whose host matches one of the QaLink paths. Each link becomes overrides on
 * the app managers and, for most links, entries in the private revyl_qa_debug preferences.
 * handleDeepLink is the single entry point: it matches the host, runs an inline branch or a
 * private handle* method, and returns the matched link even when that handler logged and ignored
 * bad parameters. restoreState reapplies the persisted entries, and getters such as
 * consumeReframeFailure, getOnboardingPaywall and takePendingPaywallType let other code read the
 * state. handleDeepLink, restoreState, consumeReframeFailure, getOnboardingPaywall and
 * isAutomationEnabled all check isQaEnabled first.
 */
package app.debug.qa

import app.streak.LocalStreakStore
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.velmerel.advent.AdventManager
import com.velmerel.managers.ABTestManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ContentManager
import com.velmerel.managers.EnvironmentManager
import com.velmerel.managers.QuoteUtils
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ReframeStore
import com.velmerel.managers.RemindersManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionProducts
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.UsernameHistory
import com.velmerel.managers.YesNoDefault
import dl.InterruptionManager
import app.model.Variant
import gl.JourneyManager
import jm.AgeOnboardingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import theme.storage.ThemeStorage
import themes.ThemesRepository
import pp.ProductCatalog
import flags.Tracker
import catalog.ThemeSelection
import catalog.collectThemeIds
import com.velmerel.managers.DebugOverridesManager
import app.screen.Logger
import vn.prefs
import zm.Creative
import zm.CreativeManager
import zm.DebugOverrides
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import java.util.Locale

object RevylQaManager {

    /**
     * Gate for the QA paths. Because it returns the constant false, handleDeepLink returns null,
     * restoreState does nothing, and the gated getters return false or null.
     */
    fun isQaEnabled(): Boolean = false

    /**
     * Opened lazily on first use, so ServiceLocator must already hold a context at that point. The
     * advent day is the one value written to the context's prefs() store instead of this file.
     */
    private val prefs: SharedPreferences by lazy {
        ServiceLocator.getContext().getSharedPreferences("revyl_qa_debug", Context.MODE_PRIVATE)
    }

    /**
     * Used with matches, so the whole string must fit: "09:30" and "23:59" pass, while "9:30" and
     * "24:00" fail and fall back to the default.
     */
    private val timePattern = Regex("([01]\\d|2[0-3]):[0-5]\\d")

    /**
     * Each path is compared with the deep link's host, not its path segments. For example, a URI
     * whose host is revyl-set-date maps to SetDate.
     */
    enum class QaLink(val path: String) {
        SkipOnboarding("revyl-skip-onboarding"),
        SetVariant("revyl-set-variant"),
        SetSubscription("revyl-set-subscription"),
        SetUsername("revyl-set-username"),
        SetOnbPaywall("revyl-set-onb-paywall"),
        ShowPaywall("revyl-show-paywall"),
        ForceInterruption("revyl-force-interruption"),
        SeedLifecycle("revyl-seed-lifecycle"),
        ReframeFailNext("revyl-reframe-fail-next"),
        ReframeSeedRequests("revyl-reframe-seed-requests"),
        JourneyProgress("revyl-journey-progress"),
        SetParam("revyl-set-param"),
        AgeOnbExit("revyl-age-onb-exit"),
        SetPrices("revyl-set-prices"),
        SeedUserData("revyl-seed-user-data"),
        Automation("revyl-automation"),
        SetDate("revyl-set-date"),
        AdventDay("revyl-advent-day"),
    }

    /**
     * Picked from ShowPaywall's type parameter; a missing or unknown value falls back to Main.
     */
    enum class PaywallType {
        Main,
        Sale,
        Winback,
        Options,
    }

    /**
     * Replaced on every ShowPaywall link, with null when that link has no origin parameter, and
     * never cleared anywhere else.
     */
    @Volatile
    private var originOverride: String? = null

    /**
     * One-shot request that only ShowPaywall sets and only takePendingPaywallType clears.
     */
    @Volatile
    private var pendingPaywallType: PaywallType? = null

    /**
     * Read-then-clear, so a second call returns null until another ShowPaywall link arrives.
     * Unlike most getters here, it does not check isQaEnabled.
     */
    fun takePendingPaywallType(): PaywallType? {
        val type = pendingPaywallType
        pendingPaywallType = null
        return type
    }

    /**
     * Each true result uses up one stored failure. With reframe_fail_next at 2, the next two calls
     * return true and the third returns false.
     */
    fun consumeReframeFailure(): Boolean {
        if (!isQaEnabled()) return false
        val count = prefs.getInt("reframe_fail_next", 0)
        if (count <= 0) return false
        prefs.edit().putInt("reframe_fail_next", count - 1).apply()
        return true
    }

    /**
     * Holds the id only while it is stored in prefs; a SetOnbPaywall link with reset=true or no id
     * removes it.
     */
    fun getOnboardingPaywall(): String? =
        if (isQaEnabled()) prefs.getString("onb_paywall", null) else null

    /**
     * Not gated, so it returns whatever the last ShowPaywall link stored.
     */
    fun getPaywallOrigin(): String? = originOverride

    /**
     * Returns null for a null URI or an unknown host. Otherwise it returns the matched link after
     * its branch runs, whether or not that branch accepted its parameters.
     */
    fun handleDeepLink(uri: Uri?): QaLink? {
        if (!isQaEnabled() || uri == null) return null
        // A link with host revyl-set-variant and the query test=x&variant=2 resolves to SetVariant
        // here.
        val link = QaLink.entries.firstOrNull { it.path == uri.host } ?: return null

        when (link) {
            QaLink.SkipOnboarding -> {
                // Skipping onboarding uses the same setup as the other first-run paths, and it
                // also runs when the app is not on its first run.
                enableAutomation()
            }
            QaLink.SetVariant -> {
                handleSetVariant(uri)
            }
            QaLink.SetSubscription -> {
                handleSetSubscription(uri)
            }
            QaLink.SetUsername -> {
                val name = uri.getQueryParameter("name")
                // A blank or missing name is ignored without logging.
                if (!name.isNullOrBlank()) {
                    UsernameHistory.saveUsername(name)
                }
            }
            QaLink.SetOnbPaywall -> {
                val id = uri.getQueryParameter("id")
                // Storing a paywall id also turns automation on. The reset path removes only
                // onb_paywall and leaves the automation flag as it was.
                if (!id.isNullOrBlank() && uri.getQueryParameter("reset") != "true") {
                    prefs.edit().putString("onb_paywall", id).putBoolean("automation", true).apply()
                } else {
                    prefs.edit().remove("onb_paywall").apply()
                }
            }
            QaLink.ShowPaywall -> {
                // The comparison ignores case, so type=SALE also selects Sale.
                pendingPaywallType = when (uri.getQueryParameter("type")?.lowercase()) {
                    "sale" -> PaywallType.Sale
                    "winback" -> PaywallType.Winback
                    "options" -> PaywallType.Options
                    else -> PaywallType.Main
                }
                originOverride = uri.getQueryParameter("origin")
                val creative = uri.getQueryParameter("creative")
                // Without a creative parameter, the current creative stays selected. "random"
                // picks one, and any other value goes through Creative.parse.
                if (creative != null) {
                    if (creative == "random") {
                        CreativeManager.random()
                    } else {
                        CreativeManager.select(Creative.parse(creative))
                    }
                }
                // Automation setup is applied only before first-run onboarding is done, so later
                // links leave settings and routines untouched.
                if (SettingsManager.isFirstTimeApp()) {
                    enableAutomation()
                }
            }
            QaLink.ForceInterruption -> {
                val id = uri.getQueryParameter("id")
                // The type parameter may be null; only a missing or blank id is rejected.
                if (!id.isNullOrBlank()) {
                    if (SettingsManager.isFirstTimeApp()) enableAutomation()
                    InterruptionManager.force(id, uri.getQueryParameter("type"))
                } else {
                    Logger.debug("RevylQaManager", "Invalid force-interruption link: $uri")
                }
            }
            QaLink.SeedLifecycle -> {
                handleSeedLifecycle(uri)
            }
            QaLink.ReframeFailNext -> {
                // A missing or non-numeric count stores 1. A negative count stores 0, which makes
                // consumeReframeFailure return false straight away.
                prefs.edit()
                    .putInt("reframe_fail_next", uri.getQueryParameter("count")?.toIntOrNull()?.coerceAtLeast(0) ?: 1)
                    .apply()
            }
            QaLink.ReframeSeedRequests -> {
                // Defaults to 5 seeded attempts, and negative counts become 0.
                ReframeStore.seedAttempts(uri.getQueryParameter("count")?.toIntOrNull()?.coerceAtLeast(0) ?: 5)
            }
            QaLink.JourneyProgress -> {
                // A missing or unparsable count becomes 0, and negative values are clamped to 0.
                JourneyManager.updateProgress(
                    (uri.getQueryParameter("completed")?.toIntOrNull() ?: 0).coerceAtLeast(0),
                )
            }
            QaLink.SetParam -> {
                handleSetParam(uri)
            }
            QaLink.AdventDay -> {
                handleAdventDay(uri)
            }
            QaLink.AgeOnbExit -> {
                // Defaults to 48 hours when absent or not a whole number, and negative values
                // become 0.
                AgeOnboardingManager.setExitHours(
                    (uri.getQueryParameter("hours")?.toLongOrNull() ?: 48L).coerceAtLeast(0L),
                )
            }
            QaLink.SetPrices -> {
                handleSetPrices(uri)
            }
            QaLink.SeedUserData -> {
                handleSeedUserData(uri)
            }
            QaLink.Automation -> {
                // The flag is written with commit, so it is on disk before handleDeepLink returns,
                // unlike the apply calls elsewhere.
                val editor = prefs.edit()
                if (uri.getQueryParameter("reset") == "true") {
                    editor.remove("automation")
                } else {
                    editor.putBoolean("automation", true)
                }
                editor.commit()
            }
            QaLink.SetDate -> {
                handleSetDate(uri)
            }
        }

        // Logged for every matched link, including those whose handler rejected the parameters.
        Logger.debug("RevylQaManager", "Handled $uri as $link")
        return link
    }

    fun isAutomationEnabled(): Boolean = isQaEnabled() && prefs.getBoolean("automation", false)

    /**
     * Resets environment flags, ensures a routine exists, marks first-run and quote-swipe as done,
     * and sets the automation flag. Each step is skipped only when the routine list is already
     * non-empty.
     */
    private fun enableAutomation() {
        EnvironmentManager.resetFlags()
        if (RoutineManager.getRoutines().isEmpty()) {
            RoutineManager.addStarterRoutine()
        }
        SettingsManager.setFirstTime(false)
        SettingsManager.setQuoteSwiped(true)
        prefs.edit().putBoolean("automation", true).apply()
    }

    /**
     * Each of the three parameters is applied on its own, and missing or out-of-range values are
     * ignored without logging.
     */
    private fun handleSeedLifecycle(uri: Uri) {
        uri.getQueryParameter("daysSinceInstall")?.toIntOrNull()?.let { days ->
            if (days >= 0) {
                // With daysSinceInstall=3, the install date becomes three days before today,
                // formatted as yyyyMMdd with Locale.US so the digits stay ASCII.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, -days)
                SettingsManager.setDateAccessApp(
                    SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.time),
                )
            }
        }
        // Only positive streak values are stored; 0 or negative leaves the streak unchanged.
        uri.getQueryParameter("streak")?.toIntOrNull()?.let { streak ->
            if (streak > 0) LocalStreakStore.setStreak(streak)
        }
        uri.getQueryParameter("lapsedDays")?.toIntOrNull()?.let { lapsedDays ->
            if (lapsedDays > 0) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, -lapsedDays)
                // Moves the date of the current streak record back by lapsedDays and keeps its
                // other fields.
                LocalStreakStore.save(LocalStreakStore.current().copy(date = calendar.time))
            }
        }
    }

    /**
     * The date must be ISO yyyy-MM-dd for LocalDate.parse. A reset=true link or an unparsable date
     * clears the override, and only the unparsable case is logged.
     */
    private fun handleSetDate(uri: Uri) {
        val today = uri.getQueryParameter("date")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (uri.getQueryParameter("reset") == "true" || today == null) {
            if (uri.getQueryParameter("reset") != "true") {
                Logger.debug("RevylQaManager", "Invalid set-date link: $uri")
            }
            prefs.edit().remove("qa_today").commit()
            DebugOverrides.setToday(null)
            return
        }
        // Persisted with commit before the override is applied, so restoreState finds the same
        // value later.
        prefs.edit().putString("qa_today", today.toString()).commit()
        DebugOverrides.setToday(today)
    }

    /**
     * With reset=true, the value is forced to null, so the stored param.<key> is removed and
     * Tracker receives null. A missing value without reset, or a blank key, is logged and nothing
     * changes.
     */
    private fun handleSetParam(uri: Uri) {
        val name = uri.getQueryParameter("key")
        val value = if (uri.getQueryParameter("reset") == "true") null else uri.getQueryParameter("value")
        if (!name.isNullOrBlank() && (value != null || uri.getQueryParameter("reset") == "true")) {
            if (value == null) {
                prefs.edit().remove("param.$name").apply()
            } else {
                prefs.edit().putString("param.$name", value).apply()
            }
            Tracker.setParam(name, value)
        } else {
            Logger.debug("RevylQaManager", "Invalid set-param link: $uri")
        }
    }

    /**
     * reset=true removes the stored override and sets the environment back to Default, ignoring
     * status and trialAvailable.
     */
    private fun handleSetSubscription(uri: Uri) {
        if (uri.getQueryParameter("reset") == "true") {
            prefs.edit().remove("premium_override").apply()
            EnvironmentManager.setEnvironmentState(YesNoDefault.Default)
            return
        }
        // Trial and free states count as not premium, while all subscribed states count as
        // premium. Any other status, including a missing one, is logged and nothing is stored.
        val state = when (uri.getQueryParameter("status")) {
            "free",
            "notSubscribed",
            "trial",
            "trialExpired",
            -> YesNoDefault.No
            "premium",
            "subscribed",
            "subscribedMonthly",
            "subscribedYearly",
            -> YesNoDefault.Yes
            else -> null
        }
        if (state == null) {
            Logger.debug("RevylQaManager", "Unknown subscription status in: $uri")
            return
        }
        prefs.edit().putString("premium_override", state.name).apply()
        EnvironmentManager.setEnvironmentState(state)
        // toBooleanStrictOrNull accepts only the exact text true or false. The value is applied
        // only for a non-premium status and is logged otherwise.
        uri.getQueryParameter("trialAvailable")?.let { value ->
            val allowed = value.toBooleanStrictOrNull()
            if (allowed == null) {
                Logger.debug("RevylQaManager", "Invalid trialAvailable in: $uri")
            } else if (state == YesNoDefault.No) {
                DebugOverridesManager.setTrialAvailable(allowed)
            } else {
                Logger.debug("RevylQaManager", "trialAvailable ignored for premium status: $uri")
            }
        }
    }

    /**
     * The variant number is 1-based: variant=1 selects the first Variant entry, while 0 or a
     * number past the end is rejected together with a blank test.
     */
    private fun handleSetVariant(uri: Uri) {
        val test = uri.getQueryParameter("test")
        val variant = uri.getQueryParameter("variant")?.toIntOrNull()?.let { index ->
            Variant.entries.getOrNull(index - 1)
        }
        if (test.isNullOrBlank() || variant == null) {
            Logger.debug("RevylQaManager", "Invalid set-variant link: $uri")
            return
        }
        prefs.edit().putString("variant.$test", variant.name).apply()
        ABTestManager.setOverride(test, variant.name)
    }

    private fun handleAdventDay(uri: Uri) {
        // getBooleanQueryParameter treats any value except false or 0 as true, unlike the exact
        // "true" checks in the other handlers. A reset therefore runs before day and opened are
        // applied.
        if (uri.getBooleanQueryParameter("reset", false)) {
            AdventManager.reset()
        }
        uri.getQueryParameter("day")?.toIntOrNull()?.let { day ->
            ServiceLocator.getContext().prefs().edit().putInt("debug_advent_day", day).commit()
        }
        uri.getQueryParameter("opened")?.toIntOrNull()?.let { opened ->
            for (day in 1..opened.coerceAtMost(27)) {
                AdventManager.markOpened(day)
            }
        }
    }

    /**
     * Used only when the link gives no non-blank price. With no blackFridayLifetime entry, a
     * default run seeds no Black Friday SKU.
     */
    private val defaultPrices = mapOf(
        "annual" to "€39.99",
        "monthly" to "€9.99",
        "sale" to "€29.99",
        "lifetime" to "€79.99",
    )

    /**
     * Falls back to the default when the parameter is missing or not a whole number.
     */
    private fun queryIntParam(uri: Uri, name: String, default: Int): Int =
        uri.getQueryParameter(name)?.toIntOrNull() ?: default

    /**
     * A reset clears both price prefs for every SKU seeded so far, then forgets the set and turns
     * Black Friday off.
     */
    private fun handleSetPrices(uri: Uri) {
        if (uri.getQueryParameter("reset") == "true") {
            getSeededPriceSkus().forEach { sku ->
                SubscriptionProducts.setPref(sku, null)
                SubscriptionProducts.setMicroPref(sku, null)
            }
            prefs.edit().remove("seeded_price_skus").apply()
            DebugOverrides.setBlackFriday(false)
            return
        }
        // Blank prices are dropped, and if nothing remains the default prices are used for every
        // tier.
        val overrides = listOf("annual", "monthly", "sale", "lifetime", "blackFridayLifetime")
            .mapNotNull { key -> uri.getQueryParameter(key)?.let { key to it } }
            .filter { (_, value) -> value.isNotBlank() }
            .toMap()
            .ifEmpty { defaultPrices }
        val context = ServiceLocator.getContext()
        // Each tier can map to several SKUs, so one annual price is written to both the primary
        // and the secondary yearly product.
        val skusByTier = mapOf(
            "annual" to listOf(
                ProductCatalog.primary(context).yearly,
                ProductCatalog.secondary(context).yearly,
            ),
            "monthly" to listOf(ProductCatalog.primary(context).monthly),
            "sale" to listOf(
                ProductCatalog.saleFirst(context).sku,
                ProductCatalog.saleSecond(context).sku,
            ),
            "lifetime" to listOf(ProductCatalog.primary(context).lifetime),
            "blackFridayLifetime" to listOf(SubscriptionProducts.getBlackFridaySku()),
        )
        // Starts from the SKUs seeded earlier, so a later reset clears everything ever seeded and
        // not only this link's SKUs.
        val skus = getSeededPriceSkus().toMutableSet()
        overrides.forEach { (tier, display) ->
            val micros = parsePriceMicros(display)
            // An unparsable price skips only its own tier, and the other tiers are still written.
            if (micros == null) {
                Logger.debug("RevylQaManager", "Invalid $tier price in: $uri")
                return@forEach
            }
            // Blank SKUs are skipped, and distinct stops the same SKU from being written twice
            // when two catalog entries share it.
            skusByTier[tier].orEmpty().filter { !it.isBlank() }.distinct().forEach { sku ->
                SubscriptionProducts.setPref(sku, display)
                SubscriptionProducts.setMicroPref(sku, micros.toString())
                skus.add(sku)
            }
        }
        prefs.edit().putStringSet("seeded_price_skus", skus).apply()
        // Black Friday stays on as long as its SKU is anywhere in the accumulated set, including
        // from an earlier link.
        DebugOverrides.setBlackFriday(skus.contains(SubscriptionProducts.getBlackFridaySku()))
    }

    /**
     * Takes the first run of digits and separators from the display text. "€39.99" gives "39.99",
     * which is 39990000 micros.
     */
    private fun parsePriceMicros(display: String): Long? {
        val numericText = Regex("[0-9][0-9.,]*")
            .find(display)
            ?.value
            ?: return null
        val decimalIndex = numericText.indexOfLast { it == '.' || it == ',' }
        // The last separator counts as the decimal point only when two or fewer digits follow it.
        // "1.234,5" gives 1234.5, but "1,234" has three trailing digits, so it is read as the
        // whole number 1234.
        val normalized = if (decimalIndex >= 0 && numericText.length - decimalIndex - 1 <= 2) {
            numericText.substring(0, decimalIndex).filter(Char::isDigit) +
                "." +
                numericText.substring(decimalIndex + 1)
        } else {
            numericText.filter(Char::isDigit)
        }
        // Moves the point six places right, and toLong drops any fractional micros that remain.
        return normalized.toBigDecimalOrNull()
            ?.movePointRight(6)
            ?.toLong()
    }

    /**
     * Returns an empty set when nothing has been seeded yet.
     */
    private fun getSeededPriceSkus(): Set<String> =
        prefs.getStringSet("seeded_price_skus", null).orEmpty()

    // Seeds a name, favorites, a topic, a theme, a reminder, a streak and an install date,
    // and stores a summary of what was seeded.
    private fun handleSeedUserData(uri: Uri) {
        if (SettingsManager.isFirstTimeApp()) enableAutomation()
        // Blocks the calling thread until all seeding on the IO dispatcher finishes, then returns
        // the joined summary string.
        val summary = runBlocking(Dispatchers.IO) {
            val seeded = mutableListOf<String>()

            val name = uri.getQueryParameter("name")
                ?.takeIf { it.isNotBlank() }
                ?: "Alex"
            UsernameHistory.saveUsername(name)
            seeded += "name=$name"

            // Clamped to 0 through 10, and the ids of the quotes actually returned are joined with
            // | in the summary.
            val favoriteCount = queryIntParam(uri, "favorites", 2).coerceIn(0, 10)
            val favorites = QuotesManager.getCurrentCategoryQuotes(favoriteCount).toList()
            favorites.forEach { quote ->
                QuoteUtils.addQuote(quote, false)
            }
            seeded += "favorites=${favorites.joinToString("|") { it.id }}"

            // Selects the first free, non-collection category that is not the selected one
            val selected = listOfNotNull(CategoryManager.getSelectedCategory())
            val category = ContentManager.getCategories().firstOrNull { candidate ->
                candidate.isFree &&
                    !candidate.id.isBlank() &&
                    !candidate.id.startsWith("collection_") &&
                    selected.none { it.id == candidate.id }
            }
            if (category != null) {
                CategoryManager.setSelectedCategory(category)
            }
            // The summary records "none free" when no category qualifies, and in that case the
            // selection is left unchanged.
            seeded += "topic=${category?.id ?: "none free"}"
            category?.name
                ?.takeIf { it.isNotBlank() }
                ?.let { seeded += "topicName=$it" }

            // Selects the first free theme that is not selected yet
            val selectedThemeIds = ThemeManager.getSelection().collectThemeIds()
            // Candidate themes come only from the stored theme preview, so without a preview no
            // theme is seeded.
            val theme = ThemeStorage(ServiceLocator.getContext()).readThemePreview()?.themes.orEmpty().firstOrNull {
                it.isFree && !it.id.isBlank() && !selectedThemeIds.contains(it.id)
            }
            if (theme != null) {
                ThemeManager.saveSelection(ThemeSelection.Custom(theme.id))
            }
            seeded += "theme=${theme?.id ?: "none free"}"
            // The display name is looked up through the service map and is added only when
            // ThemesRepository is registered and returns a non-blank name.
            theme?.let { (ServiceLocator.services[ThemesRepository::class]?.value as? ThemesRepository)?.getTheme(it.id)?.name }
                ?.takeIf { it.isNotBlank() }
                ?.let { seeded += "themeName=$it" }

            // The starter routine is added first, so the free-routine search below has something
            // to find on a fresh install.
            if (RoutineManager.getRoutines().isEmpty()) {
                RoutineManager.addStarterRoutine()
            }
            // Only a routine that is neither premium nor featured is seeded. Without one, no
            // reminder is scheduled and the summary records "none free".
            val routine = RoutineManager.getRoutines().firstOrNull { !it.isPremium && !it.isFeatured }
            val start = uri.getQueryParameter("reminder")
                ?.takeIf { timePattern.matches(it) }
                ?: "09:30"
            // Clamped to 1 through 30 reminders, starting from the given time or the default of
            // 09:30.
            val count = queryIntParam(uri, "count", 5).coerceIn(1, 30)
            if (routine != null) {
                routine.count = count
                routine.startDate = start
                RoutineManager.setRoutineActive(routine, true)
                RemindersManager.reschedule(ServiceLocator.getContext())
            }
            seeded += "reminder=${if (routine != null) "${count}x from $start" else "none free"}"

            // Unlike SeedLifecycle, a missing streak here defaults to 5, and values below 1 become
            // 1 instead of being skipped.
            val streak = queryIntParam(uri, "streak", 5).coerceAtLeast(1)
            LocalStreakStore.setStreak(streak)
            seeded += "streak=$streak"

            val daysSinceInstall = queryIntParam(uri, "daysSinceInstall", 30).coerceAtLeast(0)
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -daysSinceInstall)
            SettingsManager.setDateAccessApp(
                SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.time),
            )
            seeded += "daysSinceInstall=$daysSinceInstall"

            // The summary is a space-joined list such as "name=Alex favorites=… streak=5
            // daysSinceInstall=30". It is stored under seeded_user_data and logged.
            seeded.joinToString(" ")
        }
        prefs.edit().putString("seeded_user_data", summary).apply()
        Logger.debug("RevylQaManager", "Seeded user data: $summary")
    }

    /**
     * Reapplies the overrides that the handlers persisted in this file's prefs. Nothing else from
     * those prefs is replayed.
     */
    fun restoreState() {
        if (!isQaEnabled()) return

        // Entries are matched by key prefix and value type, so each variant.<test> and param.<key>
        // string is pushed back to its manager.
        prefs.all.forEach { (key, value) ->
            if (key.startsWith("variant.") && value is String) {
                ABTestManager.setOverride(key.removePrefix("variant."), value)
            }
            if (key.startsWith("param.") && value is String) {
                Tracker.setParam(key.removePrefix("param."), value)
            }
        }

        // A stored name that matches no YesNoDefault entry is ignored, and the environment state
        // is left unchanged.
        prefs.getString("premium_override", null)?.let { name ->
            YesNoDefault.entries.firstOrNull { it.name == name }?.let { state ->
                EnvironmentManager.setEnvironmentState(state)
            }
        }
        val today = prefs.getString("qa_today", null)?.let {
            runCatching { LocalDate.parse(it) }.getOrNull()
        }
        // Called even when no date is stored, so a missing or unparsable qa_today clears the today
        // override.
        DebugOverrides.setToday(today)
        // Derived from the accumulated seeded SKUs in the same way as at the end of
        // handleSetPrices.
        DebugOverrides.setBlackFriday(getSeededPriceSkus().contains(SubscriptionProducts.getBlackFridaySku()))
    }
}

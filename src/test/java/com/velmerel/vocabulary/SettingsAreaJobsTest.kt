package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.debug.qa.RevylQaManager
import app.res.ResourceIds
import app.screen.AppConstants
import app.screen.BaseActivity
import app.update.AppVersion
import app.update.EnvironmentManager
import app.update.GateState
import app.update.InAppUpdateManager
import app.update.PolicyState
import com.velmerel.managers.DeeplinkAction
import com.velmerel.managers.DeeplinkManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.InAppUpdateConfiguration
import com.velmerel.view.deeplink.DeeplinkActivity
import com.velmerel.view.dormero.ToolkitActivity
import com.velmerel.view.menu.FaqActivity
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.view.menu.appicons.AppIconActivity
import com.velmerel.view.menu.collections.CollectionsActivity
import com.velmerel.view.menu.settings.subscription.ManageSubscriptionActivity
import com.velmerel.view.onboarding.OnboardingSplashActivity
import com.velmerel.view.premium.SalePremiumActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.refund.RefundActivity
import helpers.IntentExtras
import inappupdate.InAppUpdateRepository
import language.LanguageConfig
import managers.AppRefresher
import menu.MenuScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sections.Section
import java.util.concurrent.TimeUnit

/**
 * Jobs 3-8 and 117-124: the update gate, the deep-link router, QA links, launcher
 * shortcuts, the developer toolkit, and the profile menu's settings, language, sounds, voice, help
 * and review, each through the screen or manager the program runs for it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsAreaJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val preferences = KeptPreferences(app, { listOf(policyStore()) })

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        preferences.keep()
    }

    @After
    fun stop() {
        preferences.restore()
        LanguageConfig.setAvailableLanguages(emptyList())
        DeeplinkManager.setIntent(Intent())
        // The gate is resolved again from the bundled policy, so no later start is held.
        dropCachedPolicy()
        InAppUpdateManager.resolveGateState()
    }

    private fun dropCachedPolicy() =
        InAppUpdateManager::class.java.getDeclaredField("cachedConfiguration").apply { isAccessible = true }.set(null, null)

    /** The store the update policy's repository keeps the last fetched policy in (its context is the one the process bound). */
    private fun policyStore(): SharedPreferences {
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        return ServiceLocator.dependencies.getValue(InAppUpdateRepository::class).value.field("preferences").field("preferences") as SharedPreferences
    }

    /** Stores [json] as the last fetched update policy (null: none), as the remote fetch keeps it. */
    private fun updatePolicy(json: String?) {
        policyStore().edit().apply { if (json == null) remove("remote_policy_json") else putString("remote_policy_json", json) }.commit()
        dropCachedPolicy()
    }

    private fun idle(rounds: Int = 10) = repeat(rounds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        settle(1, 10)
    }

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private inline fun <reified A : Activity> open(intent: Intent = Intent(app, A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(app, A::class.java)).setup().get().also { settle() }

    private fun menu(section: Section) = open<MainMenuActivity>(Intent().putExtra(ResourceIds.EXTRA_SECTION, section.name))

    /** Hands [link] (after `vocabulary://open`) to the router, as the home does on resume. */
    private fun link(host: BaseActivity, link: String): Pair<Boolean, List<DeeplinkAction>> {
        DeeplinkManager.setIntent(Intent(Intent.ACTION_VIEW, Uri.parse("vocabulary://open$link")))
        val actions = mutableListOf<DeeplinkAction>()
        return DeeplinkManager.handleDeeplink(host) { actions += it } to actions
    }

    /** The texts of the update gate's dialog or sheet on top, and a tap on its button showing [text]. */
    private fun gateNodes() = ShadowDialog.getShownDialogs().last { it.isShowing }.let { dialog ->
        composeRoots(dialog.window!!.decorView).flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }
    private fun gateTexts() = gateNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    private fun tapGate(text: String) {
        var node = gateNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    // Job 3: a policy that needs a newer build holds the splash behind the required-update dialog; Play has
    // no update here, so "Update" opens the store listing; once the policy is lifted the start goes on.
    @Test
    fun aPolicyAboveThisBuildHoldsTheStartBehindTheRequiredUpdateSheet() {
        updatePolicy("""{"in_app_update":{"minimum_version":"9.0.0"}}""")
        SettingsManager.setFirstTimeApp(false)
        assertEquals(GateState.Force, InAppUpdateManager.resolveGateState())
        val splash = Robolectric.buildActivity(OnboardingSplashActivity::class.java).setup().get()
        idle()
        assertEquals(GateState.Force, InAppUpdateManager.gateStateFlow.value)
        assertNull(started())
        assertTrue(gateTexts().toString(), "Update required" in gateTexts())
        tapGate("Update")
        assertEquals("market://details?id=com.velmerel.vocabulary", started()?.dataString)

        updatePolicy(null)
        InAppUpdateManager.resolveGateState()
        idle()
        assertEquals(QuotesHomeActivity::class.java.name, started()?.component?.className)
        assertTrue(splash.isFinishing)
    }

    // Job 3: a blocked build holds the start behind its dialog, whose Update opens the store listing.
    @Test
    fun aBlockedBuildHoldsTheStartBehindItsDialog() {
        updatePolicy("""{"in_app_update":{"blocked_below":"9.0.0"}}""")
        SettingsManager.setFirstTimeApp(false)
        assertEquals(GateState.Blocked, InAppUpdateManager.resolveGateState())
        Robolectric.buildActivity(OnboardingSplashActivity::class.java).setup()
        idle()
        assertNull(started())
        assertTrue(gateTexts().toString(), "This version can no longer be used" in gateTexts())
        tapGate("Update")
        assertEquals("market://details?id=com.velmerel.vocabulary", started()?.dataString)
    }

    // Job 3: a recommended update waits for a screen after the splash, where its sheet shows; Later puts it off.
    @Test
    fun aRecommendedUpdateShowsItsSheetOnAScreenAndLaterPutsItOff() {
        updatePolicy("""{"in_app_update":{"recommended_version":"9.0.0"}}""")
        // Fetched just now, as Remote Config gives it: no refresh is due when the screen resumes.
        val prefs = (InAppUpdateManager::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }
            .get(null) as Lazy<*>).value as SharedPreferences
        val syncedAt = "app_update_policy_last_sync_atcom.velmerel.vocabulary"
        prefs.edit().putLong(syncedAt, System.currentTimeMillis()).commit()
        try {
            open<FaqActivity>()
            idle()
            assertTrue(gateTexts().toString(), "Update available" in gateTexts())
            tapGate("Later")
            assertEquals(GateState.None, InAppUpdateManager.gateStateFlow.value)
        } finally {
            prefs.edit().remove(syncedAt).remove("app_update_soft_last_shown_atcom.velmerel.vocabulary").commit()
        }
    }

    @Test
    fun theUpdatePolicyPicksTheStrongestGateAndASoftPromptWaitsItsInterval() {
        val now = System.currentTimeMillis()
        val hourAgo = now - TimeUnit.HOURS.toMillis(1)
        fun gate(policy: InAppUpdateConfiguration, shownAt: Long = 0L, offered: Int? = null) =
            EnvironmentManager.resolve(policy, AppVersion.parse("5.15.1"), PolicyState(shownAt, 10), now, offered)
        assertEquals(GateState.None, gate(InAppUpdateConfiguration()))
        assertEquals(GateState.None, gate(InAppUpdateConfiguration(enabled = false, minimumVersion = "9.0")))
        assertEquals(GateState.Blocked, gate(InAppUpdateConfiguration(blockedBelow = "6.0", minimumVersion = "9.0")))
        assertEquals(GateState.Blocked, gate(InAppUpdateConfiguration(blockedVersions = listOf("5.15.1"))))
        assertEquals(GateState.Force, gate(InAppUpdateConfiguration(minimumVersion = "5.16")))
        val recommended = InAppUpdateConfiguration(recommendedVersion = "5.16")
        assertEquals(GateState.Soft, gate(recommended))
        assertEquals(GateState.None, gate(recommended, shownAt = hourAgo))
        assertEquals(GateState.Soft, gate(recommended, shownAt = hourAgo, offered = 11))
        // A policy with an unreadable version shows no sheet.
        updatePolicy("""{"in_app_update":{"minimum_version":"next"}}""")
        assertEquals(GateState.None, InAppUpdateManager.resolveGateState())
    }

    // Job 4: each kind of link opens its screen, hands its target back to the home, or is left.
    @Test
    fun linkTargetsOpenTheirScreensOrGoBackToTheHome() {
        val host = open<FaqActivity>()
        fun opened(path: String): Intent? = link(host, path).let { assertTrue(path, it.first); started() }
        mapOf(
            "/settings-sounds" to MenuScreen.Sounds, "/reminders" to MenuScreen.Reminders, "/widgets" to MenuScreen.Widget,
            "/settings" to MenuScreen.Settings, "/own" to MenuScreen.AddOwn, "/past" to MenuScreen.History,
            "/wallpapers" to MenuScreen.Wallpapers,
        ).forEach { (path, screen) ->
            val menu = opened(path)!!
            assertEquals(path, MainMenuActivity::class.java.name, menu.component?.className)
            assertEquals(path, screen.id, menu.getStringExtra(IntentExtras.MENU_SCREEN))
        }
        mapOf("/icon" to AppIconActivity::class, "/collections" to CollectionsActivity::class,
            "/manage" to ManageSubscriptionActivity::class, "/refund" to RefundActivity::class,
        ).forEach { (path, screen) -> assertEquals(path, screen.java.name, opened(path)?.component?.className) }
        val word = opened("/quote/serendipity")!!
        assertEquals(QuotesHomeActivity.ACTION_SHARE_QUOTE to QuotesHomeActivity::class.java.name, word.action to word.component?.className)
        assertEquals("https://example.com/page", opened("?url=https://example.com/page")?.dataString)

        assertEquals(listOf(DeeplinkAction.Navigate("profile")), link(host, "/profile").second)
        assertEquals(listOf(DeeplinkAction.Navigate("themes")), link(host, "/themes").second)
        assertEquals(listOf(DeeplinkAction.Sale), link(host, "/sale?origin=shortcut").second)
        // Stats need premium: the link is taken and opens nothing. The existing-account link is off (remote switch).
        assertTrue(link(host, "/stats").first)
        assertNull(started())
        assertFalse(link(host, "/existing-account").first)
    }

    // Job 5: QA links are switched off in this build, so one only opens the app as any link does.
    @Test
    fun qaLinksAreOffInThisBuildAndOnlyOpenTheApp() {
        val qa = Uri.parse("vocabulary://revyl-show-paywall?type=sale")
        assertNull(RevylQaManager.handleDeepLink(qa))
        assertNull(RevylQaManager.takePendingPaywallType())
        Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, qa)).setup()
        assertEquals("Deeplink", started()?.getStringExtra(IntentExtras.DEEPLINK_SOURCE))
        assertNull(started())
    }

    // Job 7: a returning free user gets the sale, widgets and practice shortcuts (a first start none),
    // and a shortcut's link comes back through the router.
    @Test
    fun launcherShortcutsFollowTheUserAndComeBackThroughTheRouter() {
        SettingsManager.setFirstTimeApp(true)
        AppRefresher.refresh(app)
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty())
        SettingsManager.setFirstTimeApp(false)
        AppRefresher.refresh(app)
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app)
        assertEquals(setOf("shortcut_offer", "shortcut_widgets", "shortcut_practice"), shortcuts.map { it.id }.toSet())
        val host = open<FaqActivity>()
        DeeplinkManager.setIntent(shortcuts.single { it.id == "shortcut_widgets" }.intent)
        assertTrue(DeeplinkManager.handleDeeplink(host) {})
        assertEquals(MenuScreen.Widget.id, started()?.getStringExtra(IntentExtras.MENU_SCREEN))
    }

    // Job 8: the toolkit lists the paywalls and opens the one chosen.
    @Test
    fun toolkitListsThePaywallsAndOpensTheChosenOne() {
        val toolkit = open<ToolkitActivity>()
        tap(toolkit, "Subscription Screens")
        tap(toolkit, "Sale")
        val paywall = started()!!
        assertEquals(SalePremiumActivity::class.java.name, paywall.component?.className)
        assertEquals("Dormero", paywall.getStringExtra(AppConstants.sourceKey))
    }

    // Jobs 117 and 119: the profile menu opens a section with its own screen, and its settings list its rows.
    @Test
    fun profileMenuOpensItsSectionsAndSettingsListItsRows() {
        val more = open<MainMenuActivity>()
        tap(more, "Collections")
        assertEquals(CollectionsActivity::class.java.name, started()?.component?.className)
        val settings = menu(Section.Settings)
        assertTrue(texts(settings).toString(), texts(settings).containsAll(listOf("Name", "Gender", "Age", "Beliefs")))
    }

    // Job 120: choosing another installed language stores it and starts the app again; the current one changes nothing.
    @Test
    fun choosingALanguageStoresItAndRestartsTheApp() {
        SubscriptionPrefs.setLanguage("en")
        LanguageConfig.setAvailableLanguages(listOf("en", "es"))
        val screen = menu(Section.Language)
        tap(screen, "English")
        assertNull(started())
        tap(screen, "Español")
        assertEquals("es", SubscriptionPrefs.currentLanguage())
        val restart = started()!!
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    // Jobs 121 and 122: the practice sounds switch is saved; a free user's voice is saved, a premium voice is locked.
    @Test
    fun soundsAndAFreeVoiceAreSavedAndAPremiumVoiceIsLocked() {
        val before = SettingsManager.isPracticeSound()
        tap(menu(Section.Sounds), "Practice sounds")
        assertEquals(!before, SettingsManager.isPracticeSound())

        SettingsManager.setSelectedAiVoice("none")
        val voices = menu(Section.Voice)
        var locked = nodes(voices).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Voice 2" } }
        while (locked.config.getOrNull(SemanticsActions.OnClick) == null) locked = locked.parent!!
        assertTrue(SemanticsProperties.Disabled in locked.config)
        tap(voices, "Voice 1")
        assertEquals("ED42pF7eL0Ra2a7LdlOv", SettingsManager.getSelectedAiVoice())
    }

    // Job 123: help and vote show their web pages.
    @Test
    fun helpAndVoteShowTheirPages() {
        fun page(section: Section) = allViews(menu(section).window.decorView).filterIsInstance<WebView>().single().let { shadowOf(it).lastLoadedUrl }
        assertEquals(app.getString(R.string.help_url), page(Section.Help))
        assertEquals(app.getString(R.string.vote_feature_url), page(Section.Vote))
    }

    // Job 124: Review asks Play for an in-app review once, then goes to the store page; later straight to it.
    @Test
    fun reviewAsksOnceThenOpensTheStorePage() {
        assertFalse(SettingsManager.isRateDownShown())
        menu(Section.Review)
        idle()
        assertTrue(SettingsManager.isRateDownShown())
        assertEquals("market://details?id=${app.packageName}", started()?.dataString)
        menu(Section.Review)
        assertEquals("market://details?id=${app.packageName}", started()?.dataString)
    }
}

package com.velmerel.vocabulary

import com.velmerel.view.wallpaper.worker.WallpaperUpdateWorker
import androidx.work.OneTimeWorkRequest
import android.app.WallpaperManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import app.res.ResourceIds
import app.streak.LocalStreakStore
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.AppIconManager
import com.velmerel.managers.DeeplinkManager
import com.velmerel.managers.FeedManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ReframeStore
import com.velmerel.managers.ScreenSaverManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.ThemePaths
import com.velmerel.managers.WallpaperController
import com.velmerel.model.UserQuote
import com.velmerel.model.Wallpaper
import catalog.ThemeSelection
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.themes.ThemesActivity
import com.velmerel.view.menu.appicons.AppIconActivity
import com.velmerel.view.menu.more.SkinsActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.screensaver.ScreenSaverActivity
import com.velmerel.view.share.ShareActivity
import com.velmerel.view.share.ShareEventActivity
import com.velmerel.view.stats.StatsActivity
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import app.main.MainTab
import app.main.MainViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ReframeThrottle
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.assistant.AssistantManager
import com.velmerel.view.categories.CategoriesActivity
import com.velmerel.view.reframe.ReframeThoughtsActivity
import helpers.IntentExtras
import model.ReframePrompt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.velmerel.utils.customviews.ThemeBackgroundView
import app.model.misc.BackgroundType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import serialization.appJson
import themes.ThemeSource
import java.io.File

/**
 * Stats (106), the share screen (113), the profile's share and feedback rows (115), a share
 * push (116). The theme gallery (50), the app icon picker (55), skins (57), the wallpaper (58), the screen saver (59).
 */
@RunWith(RobolectricTestRunner::class)
class ShareThemesAreaJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private var processContext: Context? = null

    // FileProvider keeps the roots of the first app that used it; other tests' apps have other dirs.
    private fun forgetFileProviderRoots() =
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        androidx.startup.AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        processContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        forgetFileProviderRoots()
        ServiceLocator.initialize(app)
    }

    @After
    fun stop() {
        ReframeStore.saveUserPrompts(emptyList())
        WallpaperController.saveWallpaper(null)
        ScreenSaverManager.clearScreenSaver()
        SettingsManager.setSkinName(null)
        forgetFileProviderRoots()
        processContext?.let { ServiceLocator.initialize(it) }
    }

    /** The next activity the screen starts, waiting for work it posts from other threads. */
    private fun started(activity: Activity): Intent {
        repeat(100) {
            settle(1, 20)
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        error("nothing started")
    }

    private fun chosen(activity: Activity): Intent = started(activity).let {
        assertEquals(Intent.ACTION_CHOOSER, it.action)
        it.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** Taps the last Compose node showing [text] under a clickable one, in the dialog on top or else in [activity]. */
    private fun tapLast(activity: Activity?, text: String) {
        val root = activity?.window?.decorView ?: ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
        var node = composeRoots(root).flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    // Job 106: the stats screen opens on its sheet; its Streak row shows the streak kept on the device.
    @Test
    fun statsSheetOpensTheStreakHistory() {
        LocalStreakStore.setStreak(4)
        val stats = Robolectric.buildActivity(StatsActivity::class.java).setup().get()
        settle()
        tapLast(null, "Streak")
        assertTrue(texts(stats).contains("4 days in a row"))
    }

    // Job 113: the share screen draws the word and hands the picture to the share sheet.
    @Test
    fun shareScreenSendsThePictureOfTheWord() {
        val intent = Intent(app, ShareActivity::class.java)
            .putExtra(IntentExtras.QUOTE, UserQuote(quote = "Serendipity", id = "q1", origin = "test"))
            .putExtra(IntentExtras.ORIGIN, "Home")
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        repeat(50) { if (share.isLoading) settle(1, 20) }
        assertTrue(texts(share).contains("Serendipity"))
        tapLast(share, "Share")
        val send = chosen(share)
        assertEquals(Intent.ACTION_SEND to "image/jpeg", send.action to send.type)
        assertEquals("${app.packageName}.fileprovider", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }

    // Job 115: the profile's Share-the-app row sends the store link; Feedback opens a mail to the app's address.
    @Test
    fun profileRowsShareTheAppAndWriteFeedback() {
        fun open(section: String) = Robolectric.buildActivity(
            MainMenuActivity::class.java, Intent(app, MainMenuActivity::class.java).putExtra(ResourceIds.EXTRA_SECTION, section),
        ).setup().get().also { settle() }
        val shareApp = chosen(open("ShareApp"))
        assertTrue(shareApp.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${app.packageName}"))
        val mail = chosen(open("Feedback"))
        assertEquals(Intent.ACTION_SENDTO to "mailto", mail.action to mail.data!!.scheme)
    }

    // Job 116: a share push opens its screen, whose button sends the push's message.
    @Test
    fun sharePushSendsItsMessage() {
        val intent = Intent(app, ShareEventActivity::class.java)
            .putExtra(ShareEventActivity.EXTRA_TITLE, "Day three").putExtra(ShareEventActivity.EXTRA_MESSAGE, "Share a word")
        val screen = Robolectric.buildActivity(ShareEventActivity::class.java, intent).setup().get()
        settle()
        tapLast(screen, "Share")
        val send = chosen(screen)
        assertEquals("text/plain" to "Share a word", send.type to send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Day three", send.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    // Job 50: the gallery lists the themes on the device by section; a free user's video theme asks for premium
    // and changes nothing, an image theme becomes the app's theme.
    @Test
    fun theGalleryAppliesAnImageThemeAndAsksAFreeUserForPremiumForAVideoOne() {
        val before = ThemeManager.getSelection()
        listOf("t-sea" to "image", "t-rain" to "video").forEach { (id, media) ->
            val theme = ThemeSource(
                id = id, name = if (media == "image") "Sea" else "Rain", fontName = "Noticiatext", fontFile = "noticiatext.otf",
                textColor = "#000000FF", textSize = 20, textAlignment = "center", textSentenceCase = "capitalized",
                mediaType = media, createdDate = "", hasAudio = false,
            )
            File(app.filesDir, ThemePaths.detailsPath(id)).apply { mkdirs() }.resolve("theme.json")
                .writeText(appJson().encodeToString(ThemeSource.serializer(), theme))
        }
        // The list's last two rows (of ten) are every theme: Rain, Sea; it is scrolled to them first.
        fun pick(theme: String) = Robolectric.buildActivity(ThemesActivity::class.java).setup().get().also { gallery ->
            settle()
            val list = nodes(gallery).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            list?.config?.get(SemanticsActions.ScrollToIndex)?.action?.invoke(8) ?: error("${texts(gallery)}")
            settle()
            tap(gallery, theme)
        }
        val video = pick("Rain")
        assertEquals(PremiumActivity::class.java.name, shadowOf(video).nextStartedActivity.component?.className)
        assertEquals(before, ThemeManager.getSelection())
        assertTrue(pick("Sea").isFinishing)
        assertEquals(ThemeSelection.Custom("t-sea"), ThemeManager.getSelection())
        // A bundled theme: the home shows its shipped image behind the feed.
        pick("Aura Oat Night")
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java).setup()
        // The background follows the feed's first page, which a busy machine loads later.
        fun shown() = allViews(home.get().window.decorView).filterIsInstance<ThemeBackgroundView>().single().shownType
        repeat(200) { if (shown() != BackgroundType.image) settle(1, 50) }
        assertEquals(BackgroundType.image, shown())
        home.pause().stop().destroy()
        ThemeManager.saveSelection(before)
    }

    // Job 55: a free user's pick can't load a rewarded ad here; the unlock dialog asks, and Cancel keeps the icon.
    @Test
    fun aFreeUsersIconPickAsksFirstAndCancelKeepsTheIcon() {
        val before = AppIconManager.getCurrentIconName()
        val picker = Robolectric.buildActivity(AppIconActivity::class.java).setup().get()
        picker.selectIcon(AppIconManager.getAppIcons().first())
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(before, AppIconManager.getCurrentIconName())
    }

    // Job 57: the skins list offers the compiled look (no skin is bundled) and saves the pick.
    @Test
    fun skinsListSavesThePick() {
        SettingsManager.setSkinName("old")
        val skins = Robolectric.buildActivity(SkinsActivity::class.java).setup().get()
        tap(skins, "Default")
        assertNull(SettingsManager.getSkinName())
        assertTrue(texts(skins).contains("✓"))
    }

    // Job 58: a wallpaper saved from the profile is kept and its updates are scheduled (the first one at once);
    // the update sets a theme's wallpaper on the device.
    @Test
    fun aSavedWallpaperIsKeptScheduledAndSetOnTheDevice() {
        WallpaperController.saveWallpaperWithOrigin(Wallpaper(includeQuote = false), "Profile")
        assertFalse(WallpaperController.loadWallpaper()!!.includeQuote)
        val work = WorkManager.getInstance(AppDependencies.getContext())
        listOf("wallpaper_update_once", "work_wallpaper_update", "work_wallpaper_download").forEach { name ->
            assertTrue(name, work.getWorkInfosForUniqueWork(name).get().isNotEmpty())
            work.cancelUniqueWork(name)
        }
        val update = OneTimeWorkRequest.Builder(WallpaperUpdateWorker::class.java).build()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(app, update))
        val device = WallpaperManager.getInstance(app)
        assertNotNull(shadowOf(device).getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(WallpaperController.loadWallpaper()!!.currentTheme)
    }

    // Job 59: the screen saver saves its options and queues the download of its themes; Turn off removes it.
    @Test
    fun screenSaverSavesItsOptionsAndQueuesItsDownload() {
        val screen = Robolectric.buildActivity(ScreenSaverActivity::class.java).setup().get()
        tap(screen, "Include quote")
        tap(screen, "Save")
        assertFalse(ScreenSaverManager.getSavedScreenSaver()!!.includeQuote)
        assertTrue(screen.isFinishing)
        val queued = WorkManager.getInstance(ServiceLocator.getContext()).getWorkInfosForUniqueWork("work_screensaver_download").get()
        assertEquals(WorkInfo.State.ENQUEUED, queued.single().state)
        tap(Robolectric.buildActivity(ScreenSaverActivity::class.java).setup().get(), "Turn off")
        assertNull(ScreenSaverManager.getSavedScreenSaver())
    }

    // Job 113: the share link on a cold start comes before the feed's first page; the share waits for it.
    @Test
    fun aShareLinkOnAColdStartSharesTheWordInViewOfTheFeed() {
        SettingsManager.setFirstTimeApp(false)
        FeedManager.clear()
        DeeplinkManager.setUri(Uri.parse("vocabulary://open/share"))
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java).setup()
        try {
            // The feed as it stood when the share screen was started (the home may load it again later).
            var feed = emptyList<feed.FeedItem>()
            val shared = (1..400).firstNotNullOfOrNull {
                settle(1, 50)
                feed = FeedManager.readOnlyState.value.items
                generateSequence { shadowOf(home.get()).nextStartedActivity }.firstOrNull { it.component?.className == ShareActivity::class.java.name }
            }!!
            val word = shared.getParcelableExtra<UserQuote>(IntentExtras.QUOTE)!!.quote
            val item = feed.firstOrNull { it.quote.quote == word }
            assertNotNull("$word is not in the feed ${feed.map { it.quote.quote }}", item)
            assertEquals(item!!.theme.id, shared.getStringExtra(IntentExtras.THEME))
        } finally {
            home.pause().stop().destroy()
            FeedManager.clear()
            DeeplinkManager.setUri(null)
        }
    }

    // Job 111: with the assistant's switch on, the empty reframe-thoughts list of the topics tab hands the home the
    // reframing flow, which keeps a thought within the day's limit; the list's feed is the kept thoughts, newest first.
    @Test
    fun theEmptyReframeListOpensTheReframingFlowAndItsFeedIsTheKeptThoughts() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        val categories = CategoryManager.getPreferences().let { it to HashMap(it.all) }
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        initializeRemoteConfigWith(mapOf("reframe_thoughts_enabled" to "true")) { RemoteConfigManager.initialize(app) }
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java).setup()
        try {
            assertTrue(AssistantManager.isEnabled())
            ViewModelProvider(home.get())[MainViewModel::class.java].selectTab(MainTab.Topics)
            settle()
            val request = shadowOf(home.get()).nextStartedActivityForResult
            val topics = Robolectric.buildActivity(CategoriesActivity::class.java, request.intent).setup().get()
            settle()
            tapLast(topics, app.getString(R.string.reframe_thoughts_category))
            repeat(100) { if (!topics.isFinishing) settle(1, 20) }
            shadowOf(home.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(topics).resultIntent)
            val flow = Robolectric.buildActivity(ReframeThoughtsActivity::class.java, started(home.get())).setup().get()
            settle()
            fun reframe(thought: String) {
                composeRoots(flow.window.decorView).flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }
                    .first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(thought))
                settle()
                tapLast(flow, "Reframe")
            }
            ReframeStore.seedAttempts(ReframeThrottle.MAX_ATTEMPTS)
            reframe("I always fail")
            assertTrue(texts(flow).any { it.startsWith("You have reframed enough thoughts") })
            assertTrue(QuotesManager.getQuotesForCategorySlug("reframe_thoughts").isEmpty())
            ReframeStore.seedAttempts(0)
            reframe("I always fail")
            assertTrue(flow.isFinishing)
            assertEquals("reframe_thoughts", CategoryManager.getSelectedCategory()?.id)
            ReframeStore.addPrompt(ReframePrompt("Nobody listens"))
            assertEquals(listOf("Nobody listens", "I always fail"), QuotesManager.getQuotesForCategorySlug("reframe_thoughts").map { it.quote })
        } finally {
            home.pause().stop().destroy()
            FeedManager.clear()
            restorePreferences(categories.first, categories.second)
            FirebaseApp.getApps(app).forEach { it.delete() }
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}

/*
 * Exercises five features: the category theme list, the random-rotation picker, the theme
 * background worker, the screen-saver download worker and the theme editor. They run against
 * themes written to disk and a local HTTP file server. start() runs the startup provider and
 * WorkManager's initializer, remembers ServiceLocator's earlier context, rebinds it to
 * WorkManager's application context, then seeds themes under both contexts. stop() reverses each
 * piece of that setup. serveFiles uploads bodies with PUT and stores the server's base URL in
 * files_base_url, where the code under test reads it. server.requested() lists the fetched paths,
 * which proves what was and wasn't downloaded. settle() mixes looper idling with real sleeps so
 * background threads can finish.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import androidx.work.workDataOf
import app.screen.AppConstants
import app.wallpaper.WallpaperSelection
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import com.velmerel.view.premium.PremiumActivity
import androidx.lifecycle.ViewModelProvider
import com.velmerel.view.themes.ThemeContext
import com.velmerel.view.themes.editor.EditThemeActivity
import com.velmerel.view.themes.editor.ThemeEditorDetailOption
import com.velmerel.view.themes.editor.ThemeEditorViewModel
import common.ThemeColor
import theme.AlignmentType
import themes.themesRepositoryOf
import com.velmerel.view.themes.random.RandomThemeActivity
import com.velmerel.view.themes.section.CategoryThemesActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import serialization.appJson
import standin.files.FileStandInServer
import themes.ThemeSource
import utils.sharedPreferences
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Jobs 51, 52 and 54: the themes of one category, the random rotation and the background download. */
@RunWith(RobolectricTestRunner::class)
class ThemeScreensJobsTest {

    /**
     * This context may differ from bound, which is why themes are seeded under both.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Stays null until serveFiles runs, so stop() shuts a server down only when one was started.
     */
    private var files: FileStandInServer? = null

    /** The app context the process initializers bound (workers and ServiceLocator read through it). */
    private val bound: Context get() = ServiceLocator.getContext()

    /**
     * Only id, name and mediaType vary; the tests below treat image and video themes differently.
     */
    private fun theme(id: String, name: String, mediaType: String) = ThemeSource(
        id = id, name = name, fontName = "Noticiatext", fontFile = "noticiatext.otf", textColor = "#000000FF",
        textSize = 20, textAlignment = "center", textSentenceCase = "capitalized", mediaType = mediaType,
        createdDate = "", hasAudio = false,
    )

    /** Themes as a download leaves them (filesDir/themes/details/<id>/theme.json) and the catalogue's "calm" section. */
    private fun seed(context: Context) {
        // t-sea and t-hill are image themes and t-rain is video. Only sea and rain are in the calm
        // section, so hill is reached by the worker but never listed.
        listOf(theme("t-sea", "Sea", "image"), theme("t-rain", "Rain", "video"), theme("t-hill", "Hill", "image")).forEach {
            val dir = File(context.filesDir, ThemePaths.detailsPath(it.id)).apply { mkdirs() }
            File(dir, "theme.json").writeText(appJson().encodeToString(ThemeSource.serializer(), it))
        }
        // The mkdirs calls above have already made filesDir/themes, so this write has its parent
        // directory.
        File(context.filesDir, "themes/themes.json")
            .writeText("""{"sections":[{"id":"calm","name":"Calm","themeIds":["t-sea","t-rain"]}]}""")
    }

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // Workers read through WorkManager's context, bound once a JVM; other tests may have rebound
        // the service locator, so bind it back to that context.
        androidx.startup.AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        // getContext may throw before any binding; runCatching turns that into null, and stop()
        // restores only a non-null context.
        processContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        // The cast exposes the context workers are built with; ServiceLocator must read through
        // that same context.
        ServiceLocator.initialize((WorkManager.getInstance(app) as androidx.work.impl.WorkManagerImpl).applicationContext)
        seed(app)
        // When both contexts point at the same files, this second seed just rewrites them.
        seed(bound)
    }

    private var processContext: Context? = null

    @After
    fun stop() {
        SettingsManager.setPremium(false)
        // Removes the URL so later tests never reach a stopped server; commit writes
        // synchronously.
        bound.sharedPreferences().edit().remove("files_base_url").commit()
        files?.stop()
        processContext?.let { ServiceLocator.initialize(it) }
    }

    private fun serveFiles(vararg stored: Pair<String, ByteArray>): FileStandInServer =
        FileStandInServer.start().also { server ->
            files = server
            // Each pair is a path and a body. Every upload must answer 201 before the test goes
            // on.
            stored.forEach { (path, body) ->
                (URL("${server.baseUrl}/$path").openConnection() as HttpURLConnection).run {
                    requestMethod = "PUT"
                    doOutput = true
                    outputStream.use { it.write(body) }
                    assertEquals(201, responseCode)
                }
            }
            // commit rather than apply, so the URL is readable as soon as this returns.
            bound.sharedPreferences().edit().putString("files_base_url", server.baseUrl).commit()
        }

    /**
     * Ten rounds of 20 ms looper time plus 20 ms real sleep, about 400 ms of wall time in all.
     */
    private fun settle() = repeat(10) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }

    /**
     * The section extra picks a catalogue section by id; settle() lets the themes load before the
     * screen is used.
     */
    private fun category(section: String): CategoryThemesActivity = Robolectric.buildActivity(
        CategoryThemesActivity::class.java,
        Intent(app, CategoryThemesActivity::class.java).putExtra("section", section).putExtra("type", ThemeContext.App),
    ).setup().get().also { settle() }

    private fun tapRow(list: RecyclerView, position: Int) {
        // Without a measure and a layout, RecyclerView binds no view holders, and the lookup below
        // would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    // Job 51: a free user picks an image theme; no ad can load here, so the unlock dialog grants it.
    @Test
    fun aCategoryListsItsThemesAndTheUnlockDialogReturnsThePick() {
        val activity = category("calm")
        assertEquals("Calm", activity.requireViewById<android.widget.TextView>(R.id.title).text.toString())
        val list = activity.requireViewById<RecyclerView>(R.id.themeList)
        // The calm section lists two theme ids.
        assertEquals(2, list.adapter!!.itemCount)
        // Row 0 is t-sea, an image theme. The dialog's positive button returns it with its
        // position 0 and the section size 2.
        tapRow(list, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("t-sea", (result.getSerializableExtra("result") as Theme).id)
        assertEquals("calm", result.getStringExtra("section"))
        assertEquals(0, result.getIntExtra("theme_position", -1))
        assertEquals(2, result.getIntExtra("section_size", -1))
    }

    @Test
    fun aVideoThemeAsksAFreeUserForPremiumAndAnUnknownSectionCloses() {
        val activity = category("calm")
        // Row 1 is t-rain, a video theme, so a free user is sent to the paywall.
        tapRow(activity.requireViewById<RecyclerView>(R.id.themeList), 1)
        assertEquals(PremiumActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The list stays open under the paywall.
        assertFalse(activity.isFinishing)

        // A section id missing from the catalogue closes the screen as cancelled.
        val unknown = category("nowhere")
        assertTrue(unknown.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).resultCode)
    }

    // The download dialog: a subscriber's video theme is fetched from the file server first.
    @Test
    fun aSubscribersVideoThemeIsDownloadedThenReturned() {
        SettingsManager.setPremium(true)
        // Each byte is its index, so the downloaded copy can be compared byte for byte.
        val video = ByteArray(40_000) { it.toByte() }
        val server = serveFiles(ThemePaths.videoPath("t-rain") to video)
        val activity = category("calm")
        tapRow(activity.requireViewById<RecyclerView>(R.id.themeList), 1)
        // Up to 50 settle rounds, roughly 20 seconds, for the download to finish.
        repeat(50) { if (!activity.isFinishing) settle() }
        assertTrue(activity.isFinishing)
        assertEquals("t-rain", (shadowOf(activity).resultIntent.getSerializableExtra("result") as Theme).id)
        assertArrayEquals(video, File(bound.filesDir, ThemePaths.videoPath("t-rain")).readBytes())
        // Exactly one request, for the video alone.
        assertEquals(listOf(ThemePaths.videoPath("t-rain")), server.requested())
    }

    // Job 52: the rotation starts from the given selection; select all, then save returns every name.
    @Test
    fun theRandomRotationSelectsAndSavesThemes() {
        val intent = Intent(app, RandomThemeActivity::class.java)
            .putExtra("type", "widget").putExtra("selection", arrayOf("Sea"))
        val screen = Robolectric.buildActivity(RandomThemeActivity::class.java, intent).setup()
        val activity = screen.get()
        settle()
        val save = activity.requireViewById<View>(R.id.f)
        val selectAll = activity.requireViewById<android.widget.Button>(R.id.b)
        assertEquals(View.VISIBLE, save.visibility)
        // The first click selects every theme and flips the label to unselect_all; the second
        // clears the selection.
        selectAll.performClick()
        settle()
        assertEquals(app.getString(R.string.unselect_all), selectAll.text.toString())
        selectAll.performClick()
        settle()
        // Nothing selected: the save button is hidden.
        assertEquals(View.INVISIBLE, save.visibility)
        // Selects every theme again before the state is saved.
        selectAll.performClick()
        settle()
        // The screen that a restored process makes again keeps these picks, not only the launching intent's.
        val saved = Bundle().also { screen.saveInstanceState(it) }
        val restored = Robolectric.buildActivity(RandomThemeActivity::class.java, intent).setup(saved).get()
        settle()
        restored.requireViewById<View>(R.id.f).performClick()
        // Five names means the saved picks won over the intent's single selection.
        assertEquals(5, shadowOf(restored).resultIntent.getStringArrayExtra("result")!!.size)
        save.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The two bundled Aura Oat themes plus the three seeded themes, in alphabetical order.
        assertEquals(listOf("Aura Oat Light", "Aura Oat Night", "Hill", "Rain", "Sea"), shadowOf(activity).resultIntent.getStringArrayExtra("result")!!.toList())
        assertTrue(activity.isFinishing)
    }

    /**
     * The worker class is loaded by name. The flag is passed as input data, and rounds goes to
     * runWork.
     */
    private fun runWorker(invalidate: Boolean) = runWork(app, OneTimeWorkRequest.Builder(Class.forName("com.velmerel.themes.worker.ThemeBackgroundWorker")
            .asSubclass(androidx.work.ListenableWorker::class.java))
            .setInputData(workDataOf("work-invalidate-cache" to invalidate)).build(), rounds = 200)

    // Job 54: image backgrounds are cached from the file server; a missing one fails alone.
    @Test
    fun theBackgroundWorkerCachesImageThemesOnce() {
        val image = "sea-image".toByteArray()
        val server = serveFiles(ThemePaths.backgroundPath("t-sea") to image)
        // Removes any earlier copy so the first run must download it.
        File(bound.filesDir, ThemePaths.backgroundPath("t-sea")).delete()
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(invalidate = false))
        assertArrayEquals(image, File(bound.filesDir, ThemePaths.backgroundPath("t-sea")).readBytes())
        // t-hill is not on the server, yet the run still succeeds and only its file is missing.
        assertFalse(File(bound.filesDir, ThemePaths.backgroundPath("t-hill")).exists())
        // Every image theme, the bundled ones too (the video theme has none).
        val images = listOf("t-sea", "t-hill", "05ea85f2-9ca9-4cbf-952e-edad526b86f7", "37dc038d-0b28-4927-87fb-896474a0190a")
        assertEquals(images.map { ThemePaths.backgroundPath(it) }.toSet(), server.requested().toSet())
        // Stored already: only the missing one is asked for again, unless the cache is invalidated.
        runWorker(invalidate = false)
        // On the second run t-sea is already stored, so its count stays 1. Only the missing t-hill
        // is requested again.
        assertEquals(1, server.requested().count { it == ThemePaths.backgroundPath("t-sea") })
        runWorker(invalidate = true)
        // Invalidating the cache fetches t-sea again, raising its count to 2.
        assertEquals(2, server.requested().count { it == ThemePaths.backgroundPath("t-sea") })
    }

    // Job 59: the screen saver's themes that the device lacks are downloaded and unpacked; one the server lacks stays missing.
    @Test
    fun theScreenSaverDownloadsTheThemesTheDeviceLacks() {
        // The archive holds theme.json and main.jpg, and is served at the details path plus .zip.
        val archive = java.io.ByteArrayOutputStream().also { bytes ->
            java.util.zip.ZipOutputStream(bytes).use { zip ->
                zip.putNextEntry(java.util.zip.ZipEntry("theme.json"))
                zip.write(appJson().encodeToString(ThemeSource.serializer(), theme("t-far", "Far", "image")).toByteArray())
                zip.putNextEntry(java.util.zip.ZipEntry("main.jpg"))
                zip.write("far-image".toByteArray())
            }
        }.toByteArray()
        val server = serveFiles(ThemePaths.detailsPath("t-far") + ".zip" to archive)
        // Of the three ids, only t-sea is already on the device, and t-gone has nothing on the
        // server.
        com.velmerel.managers.ScreenSaverManager.saveScreenSaver(
            com.velmerel.model.ScreenSaver(WallpaperSelection.RandomSource(listOf("t-far", "t-gone", "t-sea"))),
        )
        // finally clears the saved screen saver even when the assertion fails, because it persists
        // past this test.
        try {
            assertEquals(WorkInfo.State.SUCCEEDED, runWork(app, OneTimeWorkRequest.Builder(com.velmerel.dream.ScreenSaverDownloadWorker::class.java).build()))
        } finally {
            com.velmerel.managers.ScreenSaverManager.saveScreenSaver(null)
        }
        assertEquals("Far", themesRepositoryOf(bound).getTheme("t-far")?.name)
        assertEquals("far-image", File(bound.filesDir, ThemePaths.detailsPath("t-far") + "/main.jpg").readText())
        // The 404 for t-gone leaves no theme behind, yet the work still succeeds.
        assertEquals(null, themesRepositoryOf(bound).getTheme("t-gone"))
        // The theme on the device is not asked for.
        assertEquals(listOf("t-far", "t-gone").map { ThemePaths.detailsPath(it) + ".zip" }, server.requested())
        // Removes the unpacked theme so later tests don't list it.
        File(bound.filesDir, ThemePaths.detailsPath("t-far")).deleteRecursively()
    }

    // Job 53: the editor's save with a photo that the file server doesn't hold saves nothing; with the photo the theme is saved and listed.
    @Test
    fun theEditorSavesTheEditedThemeOnlyWithItsPhoto() {
        val activity = Robolectric.buildActivity(EditThemeActivity::class.java).setup().get()
        // ViewModelProvider scoped to the activity returns the same view model the screen uses.
        val viewModel = ViewModelProvider(activity)[ThemeEditorViewModel::class.java]
        viewModel.selectOption(ThemeEditorDetailOption.ColorOption(ThemeColor("#E53935")))
        viewModel.selectOption(ThemeEditorDetailOption.TextAlignmentOption(AlignmentType.Left))
        // A photo the file server doesn't hold: nothing is saved and the error is shown.
        val server = serveFiles()
        viewModel.onBackgroundImageChange("${server.baseUrl}/photo.jpg")
        viewModel.onDone()
        // Waits until an error is set; the error text must carry the 404.
        repeat(50) { if (viewModel.state.value.error == null) settle() }
        assertFalse(viewModel.state.value.isSaved)
        assertTrue(viewModel.state.value.error!!.contains("404"))
        // The theme id is fixed before the save and reused by the retry.
        val id = viewModel.state.value.themeId
        assertFalse(themesRepositoryOf(app).getThemes().any { it.id == id })
        (URL("${server.baseUrl}/photo.jpg").openConnection() as HttpURLConnection).run {
            // Reading responseCode completes the PUT; the status is not checked here.
            requestMethod = "PUT"; doOutput = true; outputStream.use { it.write("photo".toByteArray()) }; responseCode
        }
        // Retries on the same view model, now that the photo is on the server.
        viewModel.onDone()
        repeat(50) { if (!viewModel.state.value.isSaved) settle() }
        assertEquals(id, shadowOf(activity).resultIntent.getStringExtra(AppConstants.editedThemeIdKey))
        val saved = themesRepositoryOf(app).getThemes().single { it.id == id }
        // The Left alignment is stored as text; the comparison ignores case.
        assertEquals("left", saved.textAlignment.lowercase())
        assertEquals("photo", File(app.filesDir, ThemePaths.detailsPath(id) + "/main.jpg").readText())
        // Removes the saved theme's files so later tests start without it.
        File(app.filesDir, ThemePaths.detailsPath(id)).deleteRecursively()
    }
}

/*
 * Drives the theme screens' view models and their storage under Robolectric: the home list, a
 * single section, the mix editor and the mixes list, along with parcelling of ThemeSource, the
 * bundled-theme helpers, composing the screens, and the Unsplash picker's cancel path. Before each
 * test, seed writes three theme.json files under the app's files directory, and the repository
 * from themesRepositoryOf lists them after the two bundled themes. Loading is asynchronous, so
 * each test calls awaitMain until isLoading clears before it reads state.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Parcel
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ApplicationProvider
import app.theme.BundledThemes
import com.velmerel.managers.ThemePaths
import com.velmerel.view.themes.unsplash.UnsplashPickerActivity
import em.OverlayColor
import home.ThemesScreen
import home.ThemesViewModel
import mixeditor.MixEditorError
import mixeditor.MixEditorScreen
import mixeditor.MixEditorViewModel
import mixes.ThemeMixStore
import mixes.ThemeMixesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import section.ThemeSectionViewModel
import serialization.appJson
import theme.AppTheme
import theme.ThemeSource
import theme.storage.DefaultThemes
import themes.themesRepositoryOf
import java.io.File
import themes.ThemeSource as ThemeData

@RunWith(RobolectricTestRunner::class)
class ThemesScreensTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Only id, name and mediaType vary. The media type decides which section a theme falls in.
     */
    private fun theme(id: String, name: String, mediaType: String) = ThemeData(
        id = id, name = name, fontName = "Noticiatext", fontFile = "noticiatext.otf", textColor = "#000000FF",
        textSize = 20, textAlignment = "center", textSentenceCase = "capitalized", mediaType = mediaType,
        createdDate = "", hasAudio = false,
    )

    /** Stores the themes the way a download leaves them: filesDir/themes/details/<id>/theme.json. */
    private fun storeThemes(vararg themes: ThemeData) {
        themes.forEach { theme ->
            val dir = File(app.filesDir, ThemePaths.detailsPath(theme.id)).apply { mkdirs() }
            // Each theme's folder comes from ThemePaths.detailsPath under filesDir and is created
            // by mkdirs, parents included, before the JSON written with appJson and
            // ThemeData.serializer() goes in.
            File(dir, "theme.json").writeText(appJson().encodeToString(ThemeData.serializer(), theme))
        }
    }

    /** Runs the main looper until [done] holds (the repository reads on the IO dispatcher). */
    private fun awaitMain(done: () -> Boolean) {
        // 200 tries with a 10 ms sleep each allow about two seconds before the wait times out.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            // done is checked after each idle, so a state posted to the main thread is seen as
            // soon as it arrives.
            if (done()) return
            Thread.sleep(10)
        }
        // Getting here means done never held, and the test fails instead of reading stale state.
        throw AssertionError("timed out")
    }

    @Before
    fun seed() {
        // Two image themes and one video theme give two sections of different sizes.
        storeThemes(
            theme("t-sea", "Sea", "image"),
            theme("t-rain", "Rain", "video"),
            theme("t-hill", "Hill", "image"),
        )
    }

    @Test
    fun homeListsStoredThemesBySectionAndPicksThem() {
        val store = ThemeMixStore(app)
        // The mix is created before the view model, so it is already stored when the model loads.
        val mix = store.createMix("Calm", listOf("t-sea", "t-rain"))
        val viewModel = ThemesViewModel(themesRepositoryOf(app), store, "App", "Settings", listOf("t-sea"))
        awaitMain { !viewModel.state.value.isLoading }
        val state = viewModel.state.value
        assertNull(state.error)
        // The two bundled themes come first.
        val ids = listOf(AURA_LIGHT, AURA_NIGHT, "t-hill", "t-rain", "t-sea")
        // After the bundled pair, the stored themes come in alphabetical order, Hill, Rain, Sea,
        // not in the order seed wrote them.
        assertEquals(ids, state.themes.map { it.id })
        // Sections are the media types without repeats: the two image themes still give a single
        // image section.
        assertEquals(listOf("image", "video"), state.sections)
        assertEquals(listOf(mix), state.mixes)
        // themes[3] is t-rain in that order, and choosing a single theme gives a Static source
        // with its id.
        assertEquals(ThemeSource.Static("t-rain"), viewModel.themeSelection(state.themes[3]))
        assertEquals(ThemeSource.Mix(mix.id, "Calm", listOf("t-sea", "t-rain")), viewModel.mixSelection(mix))
        // randomSelection covers every listed id, bundled ones included, under the key all.
        assertEquals(ThemeSource.Random("all", ids), viewModel.randomSelection())
    }

    @Test
    fun aSectionShowsOnlyItsMediaType() {
        val viewModel = ThemeSectionViewModel(themesRepositoryOf(app), "Widget", "image")
        awaitMain { !viewModel.state.value.isLoading }
        // Only image themes appear: the two bundled ones plus Hill and Sea. Rain, a video theme,
        // is left out.
        assertEquals(listOf("Aura Oat Light", "Aura Oat Night", "Hill", "Sea"), viewModel.state.value.themes.map { it.name })
        // Index 2 is Hill because the two bundled themes come first.
        assertEquals(ThemeSource.Static("t-hill"), viewModel.select(viewModel.state.value.themes[2]))
    }

    @Test
    fun theMixEditorRefusesABlankNameOrNoThemesAndSavesAMix() {
        val store = ThemeMixStore(app)
        // With no mix id and an empty name and theme list, the editor starts in create mode.
        val viewModel = MixEditorViewModel(app, themesRepositoryOf(app), store, "App", null, "", emptyList())
        awaitMain { !viewModel.state.value.isLoading }
        // save returns null when validation fails and records the reason in state.error. An empty
        // name is reported before an empty theme list.
        assertNull(viewModel.save())
        assertEquals(MixEditorError.EmptyName, viewModel.state.value.error)
        viewModel.setName("  Evening ")
        // Once a name is set, the empty theme list is the next failure.
        assertNull(viewModel.save())
        assertEquals(MixEditorError.NoThemes, viewModel.state.value.error)
        // Toggling t-rain twice removes it again, which leaves t-hill then t-sea in the order they
        // were added.
        viewModel.toggleTheme("t-rain")
        viewModel.toggleTheme("t-hill")
        viewModel.toggleTheme("t-rain")
        viewModel.toggleTheme("t-sea")
        val saved = viewModel.save() as ThemeSource.Mix
        // The name is saved trimmed: "  Evening " becomes "Evening".
        assertEquals("Evening", saved.name)
        assertEquals(listOf("t-hill", "t-sea"), saved.themeIds)
        assertEquals(listOf(saved.id), store.getMixes().map { it.id })
    }

    @Test
    fun editingAMixKeepsItsIdAndAGoneMixIsAnError() {
        val store = ThemeMixStore(app)
        val mix = store.createMix("Old", listOf("t-sea"))
        // Passing the mix's id opens the editor in edit mode with the mix's current name and
        // themes.
        val editor = MixEditorViewModel(app, themesRepositoryOf(app), store, "App", mix.id, mix.name, mix.themeIds)
        assertTrue(editor.state.value.isEditing)
        editor.setName("New")
        editor.toggleTheme("t-rain")
        // Saving keeps the mix id and adds the toggled theme after the existing one.
        assertEquals(ThemeSource.Mix(mix.id, "New", listOf("t-sea", "t-rain")), editor.save())
        assertEquals("New", store.getMix(mix.id)?.name)

        val mixes = ThemeMixesViewModel(themesRepositoryOf(app), store, "App")
        awaitMain { !mixes.state.value.isLoading }
        // The mixes list turns ids into names in the mix's own order, Sea then Rain, not
        // alphabetically.
        assertEquals(listOf("Sea", "Rain"), mixes.state.value.mixes.single().themeNames)
        // Deleting through the list view model removes the mix from the store the editor also
        // uses.
        mixes.delete(mix)
        assertTrue(store.getMixes().isEmpty())
        // The editor still holds the deleted id, so saving finds no mix and reports MissingMix.
        assertNull(editor.save())
        assertEquals(MixEditorError.MissingMix, editor.state.value.error)
    }

    @Test
    fun aSelectionCrossesAParcelIntact() {
        listOf(
            ThemeSource.Static("t-sea"),
            ThemeSource.Mix("m1", "Calm", listOf("t-sea", "t-rain")),
            ThemeSource.Random("all", listOf("t-hill")),
        ).forEach { selection ->
            val parcel = Parcel.obtain()
            // writeParcelable records the concrete class, so readParcelable must rebuild the same
            // subtype through the given class loader.
            parcel.writeParcelable(selection, 0)
            parcel.setDataPosition(0)
            // The readParcelable overload that takes only a class loader is deprecated on newer
            // API levels, which is why the warning is suppressed.
            @Suppress("DEPRECATION")
            assertEquals(selection, parcel.readParcelable<ThemeSource>(ThemeSource::class.java.classLoader))
            parcel.recycle()
        }
    }

    @Test
    fun theScreensComposeInTheAppTheme() {
        val store = ThemeMixStore(app)
        val home = ThemesViewModel(themesRepositoryOf(app), store, "App", "Settings", emptyList())
        val editor = MixEditorViewModel(app, themesRepositoryOf(app), store, "App", null, "", emptyList())
        // Both models finish loading before anything is composed, so the screens draw with loaded
        // state.
        awaitMain { !home.state.value.isLoading && !editor.state.value.isLoading }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppTheme {
                // The callbacks do nothing. The test only checks that both screens compose inside
                // AppTheme and the activity is still open after the looper drains.
                ThemesScreen(home, { _, _ -> }, { _, _ -> }, { _, _, _, _, _ -> }, {}, { _, _ -> })
                MixEditorScreen(editor, {}, {})
            }
        }
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aBundledThemeTakesItsShippedImageFontAndColoursAndAnotherIsLeftAsItIs() {
        val data = DefaultThemes.INSTANCE.defaultThemeData
        // For a theme that is not bundled, applyBundledFont returns the same instance unchanged,
        // checked by identity.
        assertSame(data, BundledThemes.applyBundledFont(app, data))
        val night = AURA_NIGHT
        // bundledThemeFiles gives the shipped background file for a bundled id, and decoding it
        // confirms it is a readable image on disk.
        val image = BundledThemes.bundledThemeFiles(app, night)!!.background!!
        assertNotNull(android.graphics.BitmapFactory.decodeFile(image.path))
        assertEquals("iamdefault_auraoat_night_thumbnail", BundledThemes.thumbnailNameFor(app, night))
        // The default data is copied under the night id with a video media type, so the result
        // shows the bundled font, text colour, overlay and image media type replacing the copied
        // values.
        val styled = BundledThemes.applyBundledFont(app, data.copy(id = night, mediaType = "video"))
        assertEquals(listOf("Adamina-Regular", "#F3EEE5FF", OverlayColor.S.value, "image"),
            listOf(styled.fontName, styled.textColor, styled.overlayColor, styled.mediaType))
        // An unknown id has no bundled thumbnail, so the lookup returns null.
        assertNull(BundledThemes.thumbnailNameFor(app, "unknown"))
    }

    @Test
    fun theUnsplashPickerFindsNothingAndCancelsOnClose() {
        // newIntent stores the multiple-selection flag in the EXTRA_IS_MULTIPLE extra, and
        // createIntent targets the same activity component.
        val intent = UnsplashPickerActivity.newIntent(app, true)
        assertTrue(intent.getBooleanExtra("EXTRA_IS_MULTIPLE", false))
        assertEquals(intent.component, UnsplashPickerActivity.createIntent(app as Context, true).component)
        val controller = Robolectric.buildActivity(UnsplashPickerActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        // Finishing without setting a result leaves the platform default, RESULT_CANCELED.
        controller.get().finish()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).resultCode)
    }

    private companion object {
        /** The themes that ship with the app (assets/themes). */
        const val AURA_LIGHT = "05ea85f2-9ca9-4cbf-952e-edad526b86f7"
        /**
         * These ids must match the bundled theme folders, because the home list, the section list
         * and BundledThemes lookups are checked against them.
         */
        const val AURA_NIGHT = "37dc038d-0b28-4927-87fb-896474a0190a"
    }
}

package com.velmerel.view.themes.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.screen.AppConstants
import com.velmerel.managers.FontsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Font
import com.velmerel.vocabulary.R
import common.ThemeColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import serialization.appJson
import theme.storage.DefaultThemes
import themes.ThemeSource
import themes.themesRepositoryOf
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/** The editor's tabs: the text's colour, size, alignment and outline; its font; the background. */
enum class ThemeEditorTab { Text, Font, Background }

/**
 * The theme being made ([currentTheme], under the new [themeId]) and how it started
 * ([originalTheme]); the open [tab], the colours and fonts on offer, the photo picked for the
 * background ([backgroundImageUrl]), whether it was saved ([isSaved]) or why saving failed ([error]).
 */
data class ThemeEditorState(
    val themeId: String,
    val originalTheme: ThemeSource,
    val currentTheme: ThemeSource,
    val tab: ThemeEditorTab = ThemeEditorTab.Text,
    val colors: List<ThemeEditorDetailOption.ColorOption> = emptyList(),
    val fonts: List<Font> = emptyList(),
    val backgroundImageUrl: String? = null,
    val isSaved: Boolean = false,
    val error: String? = null,
)

/**
 * Makes a new theme from the theme named by the screen's edited-theme extra (a theme on the
 * device), else from the default theme. Saving writes it where downloaded themes live
 * (filesDir/themes/details/<id>/theme.json, with the picked photo as main.jpg), so the theme
 * screens list it.
 */
class ThemeEditorViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    private val _state: MutableStateFlow<ThemeEditorState>
    val state: StateFlow<ThemeEditorState>

    init {
        val base = savedStateHandle.get<String>(AppConstants.editedThemeIdKey)
            ?.let { themesRepositoryOf(application).getTheme(it) }
            ?: DefaultThemes.INSTANCE.defaultThemeData
        val id = "custom-${UUID.randomUUID()}"
        val start = base.copy(
            id = id,
            isMigrated = false,
            createdDate = SimpleDateFormat("yyyy-MM-dd").format(Date()),
        )
        val fonts = (ServiceLocator.services[FontsManager::class]?.value as? FontsManager)?.availableFonts().orEmpty()
        _state = MutableStateFlow(
            ThemeEditorState(
                themeId = id,
                originalTheme = start,
                currentTheme = start,
                colors = application.resources.getStringArray(R.array.editor_colors)
                    .map { ThemeEditorDetailOption.ColorOption(ThemeColor(it)) },
                fonts = fonts,
            )
        )
        state = _state.asStateFlow()
    }

    private fun edit(change: (ThemeSource) -> ThemeSource) {
        _state.value = _state.value.copy(currentTheme = change(_state.value.currentTheme), error = null)
    }

    fun onTabClick(tab: ThemeEditorTab) {
        _state.value = _state.value.copy(tab = tab)
    }

    /** Applies a text option: colour, outline, font, alignment or size. */
    fun selectOption(option: ThemeEditorDetailOption) = edit { theme ->
        when (option) {
            is ThemeEditorDetailOption.ColorOption -> theme.copy(textColor = option.color.hex)
            is ThemeEditorDetailOption.TextStrokeOption -> theme.copy(textStrokeWeight = option.stroke.weight)
            is ThemeEditorDetailOption.TextFontOption -> theme.copy(fontName = option.font.name, fontFile = option.font.file)
            is ThemeEditorDetailOption.TextAlignmentOption -> theme.copy(textAlignment = option.alignment.value)
            is ThemeEditorDetailOption.TextSizeOption -> theme.copy(textSize = option.sizeValue)
        }
    }

    /** A plain colour background; a photo picked before is dropped. */
    fun onBackgroundChange(option: ThemeEditorDetailOption.ColorOption) {
        edit { it.copy(mediaType = "color", overlayColor = option.color.hex) }
        _state.value = _state.value.copy(backgroundImageUrl = null)
    }

    /** A photo background, from the photo's address (the Unsplash picker's pick). */
    fun onBackgroundImageChange(url: String) {
        edit { it.copy(mediaType = "image", overlayColor = null) }
        _state.value = _state.value.copy(backgroundImageUrl = url)
    }

    /** Saves the theme; a photo that can't be downloaded leaves it unsaved with the error shown. */
    fun onDone() {
        val current = _state.value
        viewModelScope.launch {
            val saved = runCatching { withContext(Dispatchers.IO) { save(current) } }
            _state.value = saved.fold(
                onSuccess = { _state.value.copy(isSaved = true, error = null) },
                onFailure = { _state.value.copy(error = it.message ?: it.toString()) },
            )
        }
    }

    private fun save(state: ThemeEditorState) {
        val dir = File(getApplication<Application>().filesDir, ThemePaths.detailsPath(state.themeId)).apply { mkdirs() }
        state.backgroundImageUrl?.let { url ->
            val request = Request.Builder().url(url).get().build()
            ServiceLocator.httpClient().newCall(request).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw IOException("Photo not downloaded: ${response.code}")
                File(dir, "main.jpg").outputStream().use { body.byteStream().copyTo(it) }
            }
        }
        File(dir, "theme.json").writeText(appJson().encodeToString(ThemeSource.serializer(), state.currentTheme))
    }
}

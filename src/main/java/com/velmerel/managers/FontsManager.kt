/*
 * Resolves font names to Android Typeface objects by checking an LRU cache, then the bundled theme
 * fonts, then font files in the app's files directory. The font catalog is parsed once, lazily,
 * from a JSON asset, and name lookups, file resolution and syncing all share it. getTypeface works
 * synchronously and falls back to the configured default font and then to a packaged resource
 * font. fontOf returns a Flow that tries a local file, then a download, then the default resource.
 * syncFont puts a font file into files storage ahead of use, so that later loads find it on disk.
 */
package com.velmerel.managers

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.util.LruCache
import androidx.core.content.res.ResourcesCompat
import com.velmerel.model.Font
import app.core.FileUtils
import app.screen.Logger
import download.FileDownloader as FontDownloader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.serialization.Serializable
import remote.RemoteResource
import remote.UrlParser
import res.FontResources
import serialization.json
import app.theme.BundledThemes
import app.theme.FontSettings
import java.io.File
import java.io.FileOutputStream

class FontsManager(private val context: Context) {

    companion object

    /**
     * loadTypeface throws this when a font cannot be found, and getTypeface catches it;
     * fillInStackTrace returns the instance itself, so no stack trace is captured for this signal.
     */
    private class FontNotFoundException : Throwable() {
        override fun fillInStackTrace(): Throwable = this
    }

    /**
     * Keyed by font name and holding at most 40 entries; loadTypeface and fontOf share it, so a
     * typeface resolved by one path is reused by the other.
     */
    private val typefaceCache = LruCache<String, Typeface>(40)

    val fonts: List<Font>
        get() = catalogFonts

    /**
     * Parsed on first access and kept for the manager's lifetime; if the asset cannot be read or
     * decoded, the catalog stays an empty list and every name lookup finds nothing.
     */
    private val catalogFonts: List<Font> by lazy {
        loadThemeFontsFromAssets()
    }

    private fun loadThemeFontsFromAssets(): List<Font> {
        return readFontsJson("themes_fonts.json")
    }

    private fun fileInFilesDir(name: String): File =
        FileUtils.ensureDir(File(context.filesDir, FileNameSanitizer.sanitized(name)))

    private fun findPreinstalledTypeface(fontName: String): Typeface? {
        return null
    }

    /**
     * Never downloads: a catalog font whose file has not yet been placed on disk (for example by
     * syncFont) throws FontNotFoundException, as does a name missing from the catalog.
     */
    private fun loadTypeface(fontName: String): Typeface {
        findPreinstalledTypeface(fontName)?.let { return it }
        typefaceCache[fontName]?.let { return it }

        BundledThemes.loadBundledFont(context, fontName)?.let {
            typefaceCache.put(fontName, it)
            return it
        }

        val fontFile = catalogFonts.firstOrNull { it.name == fontName }?.file
        val file = fontFile?.let { fileInFilesDir(it) }
        if (file == null || !file.exists()) {
            throw FontNotFoundException()
        }
        return Typeface.createFromFile(file).also { typefaceCache.put(fontName, it) }
    }

    @Serializable
    private data class FontsCatalog(
        val fonts: List<Font>,
    )

    // The asset holds either a plain list of fonts or a catalog object wrapping it.
    private fun readFontsJson(fileName: String): List<Font> {
        /**
         * A failure to open the asset skips decoding; mapCatching turns a failure to decode either
         * JSON shape into a failed result, which is logged and replaced by an empty list.
         */
        val result = runCatching {
            context.assets.open(fileName).use { it.readBytes() }.decodeToString()
        }.mapCatching { jsonFile ->
            runCatching {
                // Decodes a bare array first; if that throws, the same text is decoded as an
                // object with a fonts field, such as {"fonts":[...]}.
                json.decodeFromString<List<Font>>(jsonFile)
            }.getOrElse {
                json.decodeFromString<FontsCatalog>(jsonFile).fonts
            }
        }
        return Logger.logFailure(result).getOrElse { emptyList() }
    }

    private fun copyAssetFont(
        name: String,
        file: File
    ): Boolean {
        return runCatching {
            context.assets.open("theme_fonts/$name").use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
        }.onFailure {
            // Deletes the partly written file so that the exists and length checks do not later
            // take a truncated copy for an installed font.
            file.delete()
        }.isSuccess
    }

    private fun normalizeFontName(name: String): String {
        return name
            .replace("-", "-")
            .lowercase()
    }

    private fun fontFileUrl(font: Font): String {
        return UrlParser.parse(RemoteResource.FontFile(font.file)).toString()
    }

    fun findFontByName(currentFont: String): Font? {
        // Only the catalog name goes through normalizeFontName; the argument is compared as given,
        // ignoring case.
        return catalogFonts.firstOrNull { font ->
            normalizeFontName(font.name).equals(currentFont, ignoreCase = true)
        }
    }

    fun availableFonts(): List<Font> {
        return fonts
    }

    /** The fonts the app offers (availableFonts). */
    fun listFonts(): List<Font> = availableFonts()

    /** The typeface of the font [fontName] (file [fontFile]) as it loads (fontOf). */
    fun observeFont(fontName: String, fontFile: String): Flow<Typeface> = fontOf(fontName, fontFile)

    fun fontOf(
        fontName: String,
        fontFile: String,
    ): Flow<Typeface> {
        Logger.d("FontsManager", "fontOf() called with: fontName = $fontName, fontFile = $fontFile")
        findPreinstalledTypeface(fontName)?.let { typeface ->
            return flowOf(typeface)
        }
        if (typefaceCache[fontName] != null) {
            return flowOf(typefaceCache[fontName])
        }
        BundledThemes.loadBundledFont(context, fontName)?.let { typeface ->
            typefaceCache.put(fontName, typeface)
            return flowOf(typeface)
        }

        val localTypefaceFlow = flow {
            // Uses the catalog's file for this name and falls back to the fontFile argument when
            // the name is not in the catalog; an empty file is treated as absent.
            val localFile = catalogFonts.firstOrNull { it.name == fontName }?.let { fileInFilesDir(it.file) }
                ?: fileInFilesDir(fontFile)
            if (localFile.exists() && localFile.length() > 0L) {
                try {
                    val typeface = Typeface.createFromFile(localFile)
                    emit(typeface)
                } catch (e: Exception) {
                    // A file that fails to load emits nothing, so onEmpty moves the chain on to
                    // the download.
                    Analytics.logEvent(
                        "FontBug", mapOf(
                            "font" to fontName, "file" to fontFile
                        )
                    )
                }
            }
        }

        val downloadedTypefaceFlow = flow<Typeface> {
            // Ends without emitting when the name is not in the catalog; the URL is built from the
            // fontFile argument, while the target path comes from the catalog entry.
            val file = catalogFonts.firstOrNull { it.name == fontName }?.let { fileInFilesDir(it.file) } ?: return@flow
            FontDownloader.download(UrlParser.parse(RemoteResource.FontFile(fontFile)).toString(), file)
                .mapCatching { downloadedFile -> Typeface.createFromFile(downloadedFile) }
                .onSuccess { downloadedTypeface -> emit(downloadedTypeface) }
                .onFailure { it.printStackTrace() }
        }
        // Last resort: it is attached after onEach, so its typeface is never put in the cache.
        val defaultTypefaceFlow = flow {
            val defaultTypeface = ResourcesCompat.getFont(context, FontResources.DEFAULT_FONT)!!
            emit(defaultTypeface)
        }

        // Local file first, then a download, then the default font.
        return localTypefaceFlow
            .onEmpty { emitAll(downloadedTypefaceFlow) }
            .onEach { typeface ->
                // Cache the successfully loaded typeface
                typefaceCache.put(fontName, typeface)
            }
            .onEmpty { emitAll(defaultTypefaceFlow) }
    }

    /**
     * Tries three tiers in order. For example, an unknown "Foo" throws and is logged, then the
     * FontSettings default goes through loadTypeface; if that also throws, the packaged resource
     * font is returned.
     */
    fun getTypeface(fontName: String): Typeface {
        return runCatching {
            loadTypeface(fontName)
        }.onFailure {
            Log.e(
                "FontsManager", "Font: $fontName not found"
            )
        }.recoverCatching {
            loadTypeface(FontSettings.getCurrent().defaultFont)
        }.onFailure {
            Log.e(
                "FontsManager", "Font: ${FontSettings.getCurrent().defaultFont} not found"
            )
        }.getOrElse {
            ResourcesCompat.getFont(context, FontResources.DEFAULT_FONT)!!
        }

    }

    suspend fun syncFont(font: Font) {
        // A bundled font needs no file on disk, so nothing is copied or downloaded for it.
        if (BundledThemes.loadBundledFont(context, font.name) != null) return

        val file = fileInFilesDir(font.file)
        // An existing non-empty file counts as already synced; an empty one is overwritten below.
        if (file.exists() && file.length() > 0L) return

        if (copyAssetFont(font.file, file)) return

        Logger.d("FontsManager", "sync: ${font.file} not found in bundled assets, downloading")
        // A failed download is only logged, so the font stays missing and getTypeface falls back
        // to the default for it.
        FontDownloader.download(fontFileUrl(font), file).onFailure {
            Logger.d("FontsManager", "Error when downloading ${font.file}")
        }
    }

}

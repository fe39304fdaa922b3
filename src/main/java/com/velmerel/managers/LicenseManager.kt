package com.velmerel.managers

import android.content.Context
import com.velmerel.Quotes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import serialization.defaultJson
import app.screen.Logger

/**
 * Loads the bundled font licenses (`licenses/fonts.json`) and the SIL OFL text (`licenses/OFL.txt`).
 */
object LicenseManager {

    private fun resolveContext(): Context = Quotes.Companion.getAppContext()

    /** Reads a bundled text asset, or null if it is missing or unreadable. */
    private fun readAssetText(path: String): String? = runCatching {
        resolveContext().assets.open(path).use { it.readBytes().decodeToString() }
    }.onFailure { Logger.e(it) }.getOrNull()

    /**
     * Parses the bundled font license manifest, sorted by name ignoring case.
     */
    fun parseLicenses(json: String): List<FontLicense> =
        defaultJson()
            .decodeFromString(ListSerializer(FontLicense.serializer()), json)
            .sortedBy { it.name.lowercase() }

    /**
     * Keeps licenses that apply to the current UI flavor: those explicitly tagged with the
     * [flavor] or that credit a font bundled for this build ([themeFontFiles]).
     */
    fun filterLicenses(
        licenses: List<FontLicense>,
        flavor: String,
        themeFontFiles: Set<String>,
    ): List<FontLicense> = licenses.filter { license ->
        flavor in license.uiFlavors || license.fonts.any { it in themeFontFiles }
    }

    /** Loads the font license manifest and narrows it to the Vocabulary font set. */
    suspend fun loadFontLicenses(): List<FontLicense> = withContext(Dispatchers.IO) {
        // Listing can throw or return null. Either way the set is empty, so only licenses tagged
        // with the flavor survive the filter.
        val bundledThemeFontFiles = runCatching {
            resolveContext().assets.list("theme_fonts")
        }.getOrNull()?.toSet() ?: emptySet()
        // A missing or unreadable manifest gives an empty list rather than an error.
        val licenses = readAssetText("licenses/fonts.json")?.let(::parseLicenses) ?: emptyList()
        // Vocabulary app: only licenses tagged for this flavor or crediting its bundled theme fonts.
        filterLicenses(licenses, "vocabulary", bundledThemeFontFiles)
    }

    /**
     * Loads the bundled SIL OFL license text, or an empty string if not present.
     */
    suspend fun loadOflLicenseText(): String = withContext(Dispatchers.IO) {
        // A missing file is formatted as "", which reflows to "", so callers get an empty string,
        // not null.
        formatLicenseText(readAssetText("licenses/OFL.txt") ?: "")
    }

    /**
     * Reflows a raw license text for display: splits it into paragraphs at blank lines, drops
     * empty and dash-only lines, joins the remaining lines of each paragraph into one long line,
     * and puts an all-caps first line of a multi-line paragraph on its own line as a heading.
     *
     * The all-caps test is limited to paragraphs of two or more lines, so a one-line all-caps
     * paragraph stays body text.
     */
    fun formatLicenseText(text: String): String = text
        .replace("\r\n", "\n")
        .trim()
        .split(Regex("\n\\s*\n"))
        .map { block ->
            val lines = block.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.all { c -> c == '-' } }
            // Example: "SIL OPEN FONT LICENSE" followed by "Version 1.1" gives heading "SIL OPEN
            // FONT LICENSE" and body "Version 1.1". The letter test keeps lines like "1.1" from
            // counting as all-caps.
            val heading = lines.firstOrNull()?.takeIf {
                lines.size > 1 && it.any { c -> c.isLetter() } && it == it.uppercase()
            }
            // An empty paragraph (all lines dropped) yields "" here and is filtered out below.
            val body = lines.drop(if (heading != null) 1 else 0).joinToString(" ").ifEmpty { null }
            listOf(heading, body).filterNotNull().joinToString("\n")
        }
        .filter { it.isNotEmpty() }
        .joinToString("\n\n")
}

package com.velmerel.managers.muted

import java.text.Normalizer

/**
 * Filtra frases por diferentes criterios
 *
 * - Por autor (formato "author:<nombre>")
 * - Por tema (formato "topic:<id>"), que aporta:
 *   - IDs de frases
 *   - Textos literales de frases
 *   - Palabras clave (un "*" final indica prefijo; con espacios se buscan como frase)
 *   - Categorías
 *
 * @param mutedContents Contenidos silenciados del usuario
 * @param snapshot Datos de temas completos desde el store
 */
class MutedContentFilter(
    mutedContents: List<String>,
    snapshot: MutedTopicSnapshot?
) {
    /** Representación precompilada de un criterio de autor para coincidencia rápida */
    private val authorTokens: List<List<String>> = mutedContents
        .mapNotNull { MutedPrefixCodec.parseAuthorName(it) }
        .map { tokenizeName(it) }
        .filter { it.isNotEmpty() }

    private val quoteIds: Set<String>
    private val quoteTexts: Set<String>
    private val keywords: Set<String>
    private val wildcardKeywords: List<String>
    private val phrases: List<String>

    /** Categorías de los temas silenciados */
    val categories: StreakData

    init {
        val mutedTopicIds = mutedContents
            .mapNotNull { MutedPrefixCodec.parseTopicId(it) }
            .toSet()

        // Muted topic ids missing from the snapshot contribute nothing, and a null snapshot leaves
        // only author criteria.
        val mutedTopics = snapshot?.topics
            ?.filterKeys { it in mutedTopicIds }
            ?.values
            ?: emptyList()

        quoteIds = mutedTopics.flatMap { it.quoteIds }.toSet()
        quoteTexts = mutedTopics.flatMap { it.quoteTexts }.toSet()
        // isMuted never checks categories; they only affect isEmpty and what callers read.
        categories = StreakData(mutedTopics.flatMap { it.categorySlugs })

        val rawKeywords = mutedTopics.flatMap { it.keywords.orEmpty() }.map { it.lowercase() }
        // A keyword containing a space goes to phrases even if it ends in "*". A lone "*" leaves
        // an empty prefix, which every word starts with.
        keywords = rawKeywords.filter { !it.contains(" ") }.filter { !it.endsWith("*") }.toSet()
        wildcardKeywords = rawKeywords
            .filter { !it.contains(" ") && it.endsWith("*") }
            .map { it.dropLast(1) }
        // Padding with spaces makes phrases match whole words only: "good day" becomes " good day
        // ", which matches " a good day " but not " a good dayz ".
        phrases = rawKeywords.filter { it.contains(" ") }.map { " $it " }
    }

    /**
     * Verifica si una frase debería ser filtrada
     *
     * @param quoteId El ID de la frase
     * @param quote El contenido de texto de la frase
     * @return true si la frase está silenciada y debe excluirse
     */
    fun isMuted(quoteId: String, quote: String): Boolean {
        // An author matches only when all its tokens appear as a contiguous run in the quote's
        // author tokens: muted "José" matches "… @ Jose Martí", but "Martí José" does not match
        // "José Martí".
        if (authorTokens.isNotEmpty()) {
            quote.extractAuthorTokens()?.let { tokens ->
                if (authorTokens.any { tokens.containsSublist(it) }) return true
            }
        }

        if (quoteId in quoteIds) return true

        if (matchesText(quote)) return true

        // quoteTexts entries match only if they are already trimmed, lowercase, single-line and
        // have no " @ " part.
        return quoteTexts.isNotEmpty() && normalizeQuote(quote) in quoteTexts
    }

    /**
     * Indica si el filtro no tiene criterios (no filtrará nada)
     */
    val isEmpty: Boolean
        get() = authorTokens.isEmpty() &&
                quoteIds.isEmpty() &&
                quoteTexts.isEmpty() &&
                categories.isEmpty() &&
                keywords.isEmpty() &&
                wildcardKeywords.isEmpty() &&
                phrases.isEmpty()

    /**
     * Verifica si el texto coincide con cualquier criterio de palabras clave o frases
     *
     * Rendimiento:
     * - Early exit si no hay criterios de texto
     * - Verificación de palabra única como análisis rápido de HashSet (O(1) por palabra)
     * - Verificación de frase usa contains() (O(n) por frase)
     *
     * @param normalized Texto de la frase
     * @return true si coincide con algún criterio de texto
     */
    private fun matchesText(normalized: String): Boolean {
        if (keywords.isEmpty() && wildcardKeywords.isEmpty() && phrases.isEmpty()) return false

        // Single words come only from the text before " @ ", so an author's name never triggers a
        // keyword.
        val head = normalized.beforeAtSeparator()
        val words = head.words()

        // Verificación de palabra única: O(1) por palabra usando set, luego prefijo para comodines
        if (words.any { it in keywords || wildcardKeywords.any { pattern -> it.startsWith(pattern) } }) return true

        // Verificación de frase: O(n) por frase usando contains
        if (phrases.isEmpty()) return false
        // Phrases are checked against the whole text, including the part after " @ ". A phrase
        // with punctuation or double spaces never matches this single-spaced, letters-only text.
        val padded = " ${normalized.words().joinToString(" ")} "
        return phrases.any { padded.contains(it) }
    }

    companion object {
        /**
         * Extrae y tokeniza el autor de una frase
         *
         * El nombre del autor está después del marcador " @ "
         *
         * @return Tokens del autor, o null si no se encuentra o es un marcador de hora
         */
        private fun String.extractAuthorTokens(): List<String>? {
            val afterAt = afterAtSeparator() ?: return null

            // Los marcadores de hora (p. ej. "12:30") no son autores
            if (timePattern.matches(afterAt)) return null

            return tokenizeName(afterAt)
        }

        /**
         * Verifica si esta lista de tokens contiene la otra lista como subsecuencia contigua
         */
        private fun List<String>.containsSublist(sub: List<String>): Boolean {
            if (sub.size > size) return false
            // With sizes 3 and 2, this tries start positions 0 and 1. An empty sub never reaches
            // here because authorTokens drops empty lists.
            for (i in 0..size - sub.size) {
                if (subList(i, i + sub.size) == sub) return true
            }
            return false
        }

        /**
         * Divide texto en palabras usando caracteres que no son letras como delimitadores
         */
        private fun String.words(): List<String> = lowercase()
            .split("[^\\p{L}]+".toRegex())
            .filter { it.isNotEmpty() }

        /**
         * Tokeniza un nombre normalizando acentos y complementarios
         * "José André" -> ["jose", "andre"]
         */
        fun tokenizeName(name: String): List<String> {
            // NFD splits accented letters into a base letter plus combining marks (Mn), which are
            // then removed.
            val strippedAccents = Normalizer.normalize(name, Normalizer.Form.NFD)
                .replace("\\p{Mn}+".toRegex(), "")
                .lowercase()
            // Unlike words(), digits are kept, so "Luis XIV 2" keeps "2".
            return strippedAccents.split("[^\\p{L}\\p{N}]+".toRegex())
                .filter { it.isNotEmpty() }
        }

        /**
         * Texto de la frase antes del marcador " @ " y del primer salto de línea, recortado y en minúsculas
         */
        fun normalizeQuote(quote: String): String =
            quote.beforeAtSeparator().substringBefore("\n").trim().lowercase()
    }
}

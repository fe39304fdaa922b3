package com.velmerel.managers.muted

/**
 * Instantánea de todos los temas silenciados disponibles con categorías e información de frases.
 * Se guarda como muted_topics_snapshot.json.
 */
data class MutedTopicSnapshot(
    val stamp: String,
    val topics: Map<String, Topic>
) {
    /**
     * keywords may be absent from the JSON; the filter reads null as no keywords.
     */
    data class Topic(
        val categorySlugs: List<String>,
        val quoteIds: List<String>,
        val quoteTexts: List<String>,
        val keywords: List<String>?
    )
}

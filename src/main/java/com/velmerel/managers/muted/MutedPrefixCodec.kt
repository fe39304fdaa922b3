package com.velmerel.managers.muted

/**
 * Formatea contenidos silenciados con marcadores para que el filtro pueda identificar el tipo.
 *
 * Formatos:
 * - temas: "topic:<topic_id>"
 * - frases simples: "<texto>"
 * - autores: "author:<nombre>"
 */
object MutedPrefixCodec {

    /**
     * Analiza un contenido de formato autor.
     */
    fun parseAuthorName(content: String): String? {
        // The prefix check is case-sensitive, so "Author:x" is treated as a plain quote.
        if (!content.startsWith("author:")) return null
        val name = content.removePrefix("author:")
        // "author:" with a blank name returns null, so isPlainQuote treats it as text.
        return name.ifBlank { null }
    }

    /**
     * Formatea un nombre de autor para almacenar en mutedContents.
     */
    fun formatAuthor(name: String): String = "author:$name"

    /**
     * Devuelve true si el contenido no tiene prefijo de tema ni codifica un autor.
     */
    fun isPlainQuote(content: String): Boolean = parseTopicId(content) == null &&
        parseAuthorName(content) == null

    /**
     * Analiza un contenido de formato tema. Devuelve el id de tema o null si no coincide.
     */
    fun parseTopicId(content: String): String? {
        if (!content.startsWith("topic:")) return null
        val topicId = content.removePrefix("topic:")
        // Si el id no corresponde a un tema conocido, se trata como texto plano
        return topicId.takeIf { LocalStreakStore.fromId(it) != null }
    }

    /**
     * Formatea un id de tema para almacenar en mutedContents.
     */
    fun formatTopic(topic: LocalStreakStore): String = "topic:${topic.id}"
}

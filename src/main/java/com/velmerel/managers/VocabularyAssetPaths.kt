/*
 * Builds the asset path of a language's vocabulary journey JSON file.
 */
package com.velmerel.managers

object VocabularyAssetPaths {

    fun vocabularyAssetPath(language: String): String =
        "journey/vocabulary_journey_$language.json"
}

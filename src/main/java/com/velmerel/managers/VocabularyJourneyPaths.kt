/*
 * Builds the asset path of one language's vocabulary journey JSON file.
 */
package com.velmerel.managers

object VocabularyJourneyPaths {

    fun getVocabularyJourneyPath(language: String): String =
        "journey/vocabulary_journey_$language.json"
}

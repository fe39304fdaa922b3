package com.velmerel.model

/** The part of speech an own word is saved with ("run @ verb move fast"). */
enum class WordType {
    Verb,
    Noun,
    Adjective,
    Adverb,
}

package com.velmerel.model

/**
 * A vocabulary entry read from a quote's stored text: the [word], its [text] (the part of speech
 * and definition), an [example] and the date part ([date], as written before " %% ", empty when
 * none). The stored text holds them separated by "@": "word @ definition @ example".
 */
class Quote {
    var word: String = ""
    var text: String = ""
    var example: String = ""
    var date: String = ""

    override fun toString(): String = "Quote(word=$word, text=$text, example=$example, date=$date)"
}

package content

import com.velmerel.vocabulary.BuildConfig

/** Which of the sister apps' content this build holds: this one is the vocabulary app. */
object ContentFlavor {
    fun isVocabulary(): Boolean = BuildConfig.FLAVOR == "vocabulary"
}

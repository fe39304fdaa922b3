package providers

import com.velmerel.model.TranslationType
import managers.TextToSpeechManager

/** Whether words are read aloud here: VOICE on a device with a text-to-speech engine, else TEXT. */
object TranslationTypeProvider {

    fun getTranslationType(): TranslationType =
        if (TextToSpeechManager.isAvailable()) TranslationType.VOICE else TranslationType.TEXT
}

/*
 * Derives the target and native language from a key-value store, falling back to the device
 * language and then English, and publishes the resulting pair code through a StateFlow and
 * LanguageConfig. Preference changes and setLanguagePair both go through reloadAndNotify, which
 * recomputes the pair and then calls the optional listener. Pair reads and writes hold the
 * object's monitor.
 */
package language

import android.content.SharedPreferences
import com.velmerel.managers.App
import storage.PreferencesProvider
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the target/native language selection in a key-value store and publishes
 * the resulting language pair code.
 */
object LanguagePreferences {
    private val supportedLanguages = listOf("en", "es", "fr", "de", "it", "pt", "ja", "ko")
    private val allowedLanguages = supportedLanguages
    /**
     * Seeded from LanguageConfig's pair at first use; updateLanguage keeps the two in step
     * afterwards.
     */
    private val languageState = MutableStateFlow(LanguageConfig.getCurrentPair())
    private val languageFlow = languageState.asStateFlow()
    @Volatile
    private var systemLanguageProvider: () -> String =
        { getDeviceLanguage() }
    @Volatile
    private var store: KeyValueStore = SharedPrefsStore


    @Volatile
    private var onChangeListener: (() -> Unit)? = null

    // Keeps target and native apart by falling back to another supported language
    private fun resolvePair(target: String, native: String): LanguagePair {
        // With target and native both "en", the first other supported code, "es", becomes the
        // target; with both "es" it becomes "en".
        val safeTarget = if (target == native) {
            supportedLanguages.firstOrNull { it != native } ?: target
        } else {
            target
        }
        return LanguagePair(safeTarget, native)
    }

    private fun getSystemLanguage(): String {
        val deviceLanguage = systemLanguageProvider()
        // A device language outside the list, such as "zh", yields "en".
        return if (deviceLanguage in allowedLanguages) {
            deviceLanguage
        } else {
            "en"
        }
    }

    private fun getDeviceLanguage(): String = Locale.getDefault().language

    private fun getStoredLanguage(key: String): String? {
        // Stored values may be comma-separated: " , fr, de" yields "fr", and a value with no
        // non-blank part yields null.
        return store.getString2(key)
            ?.split(",")
            ?.map { it.trim() }
            ?.firstOrNull { it.isNotEmpty() }
    }

    private fun getStoredNativeLanguage(): String? {
        val stored = getStoredLanguage("native_language")
        // A stored but unsupported code maps to "en", while a missing value returns null so the
        // caller can use the system language.
        return when {
            stored != null && stored in allowedLanguages -> stored
            stored != null -> "en"
            else -> null
        }
    }

    fun getAvailableNativeLanguages(target: String, installed: List<String>): List<String> {
        // For target "es" and installed ["es-en", "es-fr"], this yields ["en", "fr"] in
        // supported-list order.
        return allowedLanguages.filter { installed.contains("$target-$it") }
    }

    fun getInstalledLanguages(installed: List<String>): List<String> {
        // Keeps supported codes found as the target part of an installed pair: ["fr-en", "es-de"]
        // gives ["es", "fr"]; empty input gives none.
        return supportedLanguages.filter { lang ->
            installed.isNotEmpty() &&
                    installed.any {
                        it.substringBefore('-') == lang
                    }
        }
    }

    fun getSystemLanguageProvider(): () -> String = systemLanguageProvider

    fun getLanguageFlow(): StateFlow<String> = languageFlow

    /** Exposes the underlying key-value store used for language preferences. */
    fun getStore(): KeyValueStore = store

    fun onPreferenceChanged(key: String) {
        synchronized(this) {
            // Only the two language keys trigger a reload; other keys are ignored.
            when (key) {
                "target_language", "native_language" -> reloadAndNotify()
            }
        }
    }

    fun updateLanguage(list: List<String> = LanguageConfig.getAvailable()): String {
        synchronized(this) {
            // The stored pair wins if installed, else "es-en", else a random installed pair; an
            // empty list keeps the stored pair. For example, pair "de-en" with ["fr-en"] gives
            // "fr-en".
            val code = LanguageConfig.pickLanguage(list, getLanguagePair().getCode())
            LanguageConfig.setCurrentPair(code)
            languageState.value = code
            return code
        }
    }

    private fun reloadAndNotify() {
        // Called under callers' locks; reentrant monitors let updateLanguage lock again, and the
        // listener runs while the lock is held.
        updateLanguage()
        onChangeListener?.invoke()
    }

    fun getLanguagePair(): LanguagePair = synchronized(this) {
        val target = getTargetLanguage()
        val nativeCode = getStoredNativeLanguage() ?: getSystemLanguage()
        resolvePair(target, nativeCode)
    }


    fun setLanguagePair(target: String, native: String) {
        synchronized(this) {
            if (target !in supportedLanguages || native !in allowedLanguages) return
            if (target == native) return
            store.putAll(
                mapOf(
                    "learningLanguageCode" to target,
                    "native_language" to native
                )
            )
            reloadAndNotify()
        }
    }


    fun setOnChangeListener(listener: (() -> Unit)?) {
        onChangeListener = listener
    }

    /** Returns the saved target language, else the system language if supported, else English. */
    fun getTargetLanguage(): String {
        // The "learningLanguageCode" entry takes precedence; "target_language" is read only when
        // it is absent.
        val saved = store.getString2("learningLanguageCode")
            ?: getStoredLanguage("target_language")
        if (saved != null && saved in supportedLanguages) return saved
        val initial = systemLanguageProvider()
        return if (initial in supportedLanguages) initial else "en"
    }

    interface KeyValueStore {
        fun getString2(key: String): String?
        fun putString(key: String, value: String)
        fun putAll(values: Map<String, String>)
    }

    /** Default storage backed by the app's SharedPreferences. */

    private object SharedPrefsStore : KeyValueStore {
        /**
         * Preferences are fetched on first access, so App.context has to be ready before the first
         * read or write.
         */
        private val prefsLazy = lazy { getPreferences() }

        private fun requirePreferences(): SharedPreferences {
            return prefsLazy.value
        }

        private fun getPreferences(): SharedPreferences {
            return PreferencesProvider.get(App.context)
        }

        override fun getString2(key: String): String? =
            requirePreferences().getString(key, null)

        override fun putString(key: String, value: String) {
            requirePreferences()
                .edit()
                .putString(key, value)
                .apply()
        }

        override fun putAll(values: Map<String, String>) {
            val edit = requirePreferences().edit()
            values.forEach { (key, value) -> edit.putString(key, value) }
            edit.apply()
        }
    }
}

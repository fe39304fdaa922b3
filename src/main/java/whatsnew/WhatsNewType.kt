package whatsnew

/**
 * A "what's new" announcement; each one keeps its own shown flag under [preferenceKey] in
 * SettingsManager's store.
 */
interface WhatsNewType {
    val preferenceKey: String
}

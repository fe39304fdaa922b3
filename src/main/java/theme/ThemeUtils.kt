package theme

/** Helpers over the [ThemeSource] the themes screens hand back. */
object ThemeUtils {

    /**
     * The ids of the themes [source] shows, in its order: the one theme of a [ThemeSource.Static],
     * the themes of a [ThemeSource.Mix] or of a [ThemeSource.Random] pick.
     */
    fun idsOf(source: ThemeSource): List<String> = when (source) {
        is ThemeSource.Static -> listOf(source.themeId)
        is ThemeSource.Mix -> source.themeIds
        is ThemeSource.Random -> source.themeIds
    }
}

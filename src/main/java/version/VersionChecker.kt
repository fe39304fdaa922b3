package version

/** Compares dotted version names such as "5.12.1" part by part, as numbers. */
object VersionChecker {

    /**
     * True when [appVersion] is [minAppVersion] or later. Missing parts count as 0 ("5.1" equals
     * "5.1.0"); text after the digits of a part is ignored ("5.2-beta" reads as 5.2). A blank
     * minimum sets no bound.
     */
    fun isVersionSupported(appVersion: String, minAppVersion: String): Boolean {
        if (minAppVersion.isBlank()) return true
        val app = parts(appVersion)
        val min = parts(minAppVersion)
        for (i in 0 until maxOf(app.size, min.size)) {
            val a = app.getOrElse(i) { 0 }
            val m = min.getOrElse(i) { 0 }
            if (a != m) return a > m
        }
        return true
    }

    private fun parts(version: String): List<Int> =
        version.trim().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
}

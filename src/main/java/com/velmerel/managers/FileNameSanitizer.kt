package com.velmerel.managers

/** Turns an id or a name into a safe single file or directory name under the app's files. */
object FileNameSanitizer {

    /**
     * Keeps letters, digits, '.', '-' and '_' and replaces every other character with '_', so no
     * path separator survives; a name that would be empty, "." or ".." becomes "_".
     */
    fun sanitized(name: String): String {
        val cleaned = name.trim().replace(Regex("[^A-Za-z0-9._-]"), "_")
        return if (cleaned.isEmpty() || cleaned == "." || cleaned == "..") "_" else cleaned
    }
}

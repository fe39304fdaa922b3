package app.core

import java.io.File

object FileUtils {
    /** Makes sure the folder [file] goes in exists (creating it and its parents) and hands [file] back. */
    fun ensureDir(file: File): File {
        file.parentFile?.let { parent -> if (!parent.exists()) parent.mkdirs() }
        return file
    }
}

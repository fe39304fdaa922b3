package com.velmerel.themes

import java.io.File

/** Where a theme's background image is: on the file server ([BackgroundUrl]) or on the device ([BackgroundFile]). */
sealed class BackgroundResource {

    /** The image's address; [toString] gives it, as the download requests it. */
    data class BackgroundUrl(val url: String) : BackgroundResource() {
        override fun toString(): String = url
    }

    /** The image's file on the device. */
    data class BackgroundFile(val file: File) : BackgroundResource()
}

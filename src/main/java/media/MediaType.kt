package media

import com.velmerel.managers.ThemePaths

/** A media asset the app downloads from its file server, with the path it has there. */
sealed class MediaType {
    abstract val path: String

    /** A theme's video, by its asset [name], in [format]; stored under the same path as on the device. */
    data class Video(val name: String, val format: MediaFormat) : MediaType() {
        override val path: String
            get() = when (format) {
                MediaFormat.Video -> ThemePaths.videoPath(name)
            }
    }
}

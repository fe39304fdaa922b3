package media

/** The file format of a theme's media asset, by its file extension. */
enum class MediaFormat(val extension: String) {
    Video("mp4"),
}

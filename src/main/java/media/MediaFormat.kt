package media

/** The format of a theme's media asset that a MediaType asks for. */
enum class MediaFormat {
    Video,
}

package remote

/** A file the app downloads from its file server, by its [path] on that server. */
sealed class RemoteResource(val path: String) {
    /** A font of the theme editor, under "fonts/". */
    class FontFile(fileName: String) : RemoteResource("fonts/$fileName")

    /** A language's vocabulary journey, under "journey/" as the bundled ones are named. */
    class JourneyFile(path: String) : RemoteResource(path)
}

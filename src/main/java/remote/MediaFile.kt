package remote

/** A media file of the app's file server (a theme's video, a voice recording) by its [path] there. */
class MediaFile(path: String) : RemoteResource(path)

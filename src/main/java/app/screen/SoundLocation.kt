package app.screen

/** Where a background sound is played from: shipped in the app, downloaded to disk, or streamed. */
enum class SoundLocation {
    Bundle,
    Disk,
    Http,
}

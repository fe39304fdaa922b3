package assets

/** The kind of a remote asset, which decides the folder it is served from. */
enum class AssetType(val folder: String) {
    Audio("audio"),
}

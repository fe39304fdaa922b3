package assets

/** The kind of a remote asset that an AssetReference names. */
enum class AssetType {
    Audio,
}

package remote

import com.velmerel.remoteconfig.RemoteSwitch

/** Remote Config switches of the category catalog, each with its in-app default (off). */
enum class RemoteFlag(override val key: String, override val defaultEnabled: Boolean) : RemoteSwitch {
    /** Categories come from the server's catalog only, not from the bundled one. */
    ServerOnlyCategories("server_only_categories", false),

    /** Locked categories take turns being free for a day. */
    CategoriesFreeRotation("categories_free_rotation", false),
}

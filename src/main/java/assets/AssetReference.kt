package assets

import android.net.Uri
import com.velmerel.managers.ThemePaths
import remote.MediaFile
import remote.UrlParser

/** A remote asset, by what names it. */
sealed class AssetReference {
    /** The asset [id] of kind [type]: a sound is a theme asset, "themes/assets/<id>.mp3". */
    class ById(val id: String, val type: AssetType) : AssetReference()
}

/** Where [reference] is downloaded from: its path under the file server's address (see UrlParser). */
fun assetUri(reference: AssetReference): Uri = when (reference) {
    is AssetReference.ById -> when (reference.type) {
        AssetType.Audio -> UrlParser.parse(MediaFile(ThemePaths.mp3Path(reference.id)))
    }
}

package media

import android.net.Uri
import remote.MediaFile
import remote.UrlParser

/** Where a [MediaType] is downloaded from: its path under the file server's address (see UrlParser). */
object UrlFactory {
    fun create(type: MediaType): Uri = UrlParser.parse(MediaFile(type.path))
}

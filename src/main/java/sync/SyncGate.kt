package sync

import com.velmerel.Quotes
import com.velmerel.managers.LanguageSettings
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.VocabularyJourneyPaths
import download.FileDownloader
import java.io.File
import remote.RemoteResource
import remote.UrlParser

/**
 * The journey configuration sync that JourneyConfigSyncWorker runs: the vocabulary journey of the
 * app language is downloaded from the file server into the app's files, under the same relative
 * path as the bundled journeys. It runs only while the file server's address is set.
 */
object SyncGate {

    fun shouldRun(): Boolean = !RemoteConfigManager.findValue(UrlParser.BASE_URL_KEY).isNullOrBlank()

    /** Throws when the download fails; a file downloaded earlier stays. */
    suspend fun sync(): File {
        val path = VocabularyJourneyPaths.getVocabularyJourneyPath(LanguageSettings.getLanguageCode())
        val url = UrlParser.parse(RemoteResource.JourneyFile(path)).toString()
        return FileDownloader.download(url, File(Quotes.getContext().filesDir, path)).getOrThrow()
    }
}

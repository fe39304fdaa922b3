package preload

import com.velmerel.managers.FeedManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.voices.VoiceDownloadWorker

/**
 * What the app fetches ahead while it is in front: the recordings of the feed's current card and
 * the next ones (FeedManager.prefetchVoices). [release] drops the download still waiting once the
 * app leaves the front, so nothing is fetched ahead for a feed no one is looking at.
 */
object PreloadManager {

    fun preload() = FeedManager.prefetchVoices(FeedManager.readOnlyState.value.currentIndex)

    fun release() = VoiceDownloadWorker.cancel(ServiceLocator.getContext())
}

package managers

import com.velmerel.managers.muted.ActivityRecordSummaryMapper
import com.velmerel.managers.muted.MutedManager

/** The muted words of the settings' list, read and removed through MutedManager. */
object MuteWordDataSource {

    /** The muted words, in the order they were added. */
    fun getMutedWords(): List<String> = MutedManager.mutedWords

    /** Unmutes [word]: the feed shows its words again. */
    fun removeWord(word: String) = MutedManager.removeMuted(ActivityRecordSummaryMapper.MutedContentWord(word))
}

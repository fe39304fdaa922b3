package com.velmerel.managers.muted

import app.entity.MutedItem
import com.velmerel.model.UserQuote

/**
 * One entry of the muted list as MutedManager hands it out: a muted quote or a muted word kept on
 * the device, or an entry of the account's muted list when remote sync is on.
 */
sealed class ActivityRecordSummaryMapper {
    data class MutedContentQuote(val quote: UserQuote) : ActivityRecordSummaryMapper()

    data class MutedContentWord(val word: String) : ActivityRecordSummaryMapper()

    data class MutedContentItem(val item: MutedItem) : ActivityRecordSummaryMapper()
}

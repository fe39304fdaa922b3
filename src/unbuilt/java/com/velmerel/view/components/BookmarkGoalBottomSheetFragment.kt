package com.velmerel.view.components

import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.vocabulary.R

/**
 * Supplies only icon, texts and analytics type. The getters call getString on every read, so they
 * need an attached fragment.
 */
class BookmarkGoalBottomSheetFragment : GoalBottomSheetFragment() {

    override val type: String
        get() = AnalyticsManager.Events.bookmarkGoalType

    override val iconRes: Int
        get() = R.drawable.bookmark_goal_icon

    override val subtitle: String
        get() = getString(R.string.bookmark_goal_subtitle)

    override val title: String
        get() = getString(R.string.bookmark_goal_title)

    override val description: String
        get() = getString(R.string.bookmark_goal_description)
}

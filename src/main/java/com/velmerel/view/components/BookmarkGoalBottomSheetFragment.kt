/*
 * Specializes GoalBottomSheetFragment for the bookmark goal by overriding its hooks with the
 * bookmark analytics type, an icon drawable and three resource strings.
 */
package com.velmerel.view.components

import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.vocabulary.R

class BookmarkGoalBottomSheetFragment : GoalBottomSheetFragment() {

    override fun getType(): String = AnalyticsManager.Events.bookmarkGoalType

    override fun getIconRes(): Int = R.drawable.bookmark_goal_icon

    /**
     * getString needs an attached context, so call these getters only while the fragment is
     * attached.
     */
    override fun getSubtitle(): String = getString(R.string.bookmark_goal_subtitle)

    override fun getTitle(): String = getString(R.string.bookmark_goal_title)

    override fun getDescription(): String = getString(R.string.bookmark_goal_description)
}

/*
 * Supplies the favorites icon, texts and analytics type to the shared goal sheet. It formats the
 * description with the label from contentLabelRes(true) and the subtitle with the name from
 * contentNameRes().
 */
package com.velmerel.view.components

import com.velmerel.managers.Analytics as AnalyticsManager
import content.contentLabelRes
import content.contentNameRes
import com.velmerel.vocabulary.R

class FavoritesGoalBottomSheetFragment : GoalBottomSheetFragment() {
    
    override fun getIconRes(): Int = R.drawable.favorites_goal
    
    override fun getTitle(): String = getString(R.string.favorites_goal_title)
    
    override fun getDescription(): String = getString(R.string.favorites_goal_description, getString(contentLabelRes(true)))
    
    override fun getSubtitle(): String = getString(R.string.favorites_goal_subtitle, getString(contentNameRes()))
    
    override fun getType(): String = AnalyticsManager.Events.favoritesGoalType()
}

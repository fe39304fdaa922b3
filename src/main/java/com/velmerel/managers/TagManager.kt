/*
 * Supplies fixed onboarding tag lists and looks up string resources by name. Each list call builds
 * new Tag objects, so selecting a tag in one result does not change later results. getSelectedTags
 * returns the tags saved in SettingsManager. getLocalizedString resolves a resource name against a
 * context that is localized by default.
 */
package com.velmerel.managers

import android.content.Context
import com.velmerel.model.Tag
import util.getResId
import utils.localizedContext

object TagManager {
    fun getImproveAreaTags(): List<Tag> {
        return listOf(
            Tag("society", "onboarding_improve_areas_society"),
            Tag("human_body", "onboarding_improve_areas_human_body"),
            Tag("emotions", "onboarding_improve_areas_emotions"),
            Tag("business", "onboarding_improve_areas_business"),
            Tag("other", "onboarding_improve_areas_other"),
        )
    }

    fun getPersonaTags(): List<Tag> {
        return listOf(
            Tag("beginner", "onboarding_page_persona_vocabulary_beginner"),
            Tag("intermediate", "onboarding_page_persona_vocabulary_intermediate"),
            Tag("advanced", "onboarding_page_persona_vocabulary_advanced"),
        )
    }

    /**
     * Returns the list from SettingsManager.getTags() unchanged. A null element in that list
     * throws at the !! check.
     */
    fun getSelectedTags(): List<Tag> {
        val improveAreaTags = ArrayList<Tag>()
        improveAreaTags.addAll(getImproveAreaTags())
        val selectedTags = SettingsManager.getTags()
        for (tag in selectedTags) {
            for (updatedTag in improveAreaTags) {
                if (updatedTag.name == tag!!.name) updatedTag.select()
            }
        }
        return selectedTags
    }

    /**
     * An unknown name gives resource id 0, and then an empty string instead of an exception.
     */
    fun getLocalizedString(name: String, context: Context = AppContextHolder.getContext().localizedContext()): String {
        val resId = context.getResId(name)
        return if (resId != 0) context.getString(resId) else ""
    }
}

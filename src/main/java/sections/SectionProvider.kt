/*
 * Defines the contract for objects that take a list of sections and return it with their own
 * section added. The default extendSections returns its input unchanged, and the concrete
 * providers reach it through super when they have nothing to add. The companion assembles provider
 * lists in a fixed order, with membership depending on fixed string checks and on the language
 * from SettingsManager.
 */
package sections

import android.content.Context
import app.callback.ContentRepository
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import app.model.misc.Section as SectionData
import utils.localizedContext

interface SectionProvider {

    companion object {
        fun defaultSections(context: Context = ServiceLocator.appContext): List<SectionProvider> = buildList {
            add(RecentSections(context.localizedContext()))
            if (listOf("iam").contains("vocabulary")) {
                add(IamSection())
            }
        }

        /**
         * Unlike defaultSections, this passes the caller's context through without calling
         * localizedContext.
         */
        fun buildSectionsWithRepository(context: Context, repository: ContentRepository): List<SectionProvider> = buildList {
            if (listOf("motivation", "iam").contains("vocabulary")) {
                add(PopularSections(context))
            }
            if (listOf("motivation").contains("vocabulary") && SettingsManager.getLanguage() == "en" && !SettingsManager.alwaysTrue()) {
                add(FreeSections(context, repository))
            }
            if (listOf("iam").contains("vocabulary")) {
                add(IamSection())
            }
            if (listOf("motivation", "iam").contains("vocabulary") && SettingsManager.getLanguage() == "en") {
                add(TimeBasedSections(context))
            }
        }
    }

    fun extendSections(sections: List<SectionData>): List<SectionData> {
        return sections
    }

}

/*
 * Builds the ordered decorator lists that are later run over a section list, where each decorator
 * gets the output of the one before it, so the order of the adds matters. Which decorators get in
 * depends on flavor-list checks, the language setting, the free-today setting, the
 * free-content-country check and whether FreeRotation is available. buildSectionsWithRepository
 * chooses between the fallback list and the main list.
 */
package app.category

import android.content.Context
import app.catalog.FreeRotation
import app.model.misc.Section
import app.quotes.QuoteRepository
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager

interface SectionDecorator {
    /**
     * The default returns its input unchanged, so a decorator that does not override this passes
     * sections straight through the chain.
     */
    fun decorate(sections: List<Section>): List<Section> = sections

    /**
     * Factory for building section decorators based on the app flavor and language.
     * Flavor checks compare the listed flavors against "vocabulary".
     */
    companion object DecoratorFactory {
        /**
         * The context defaults to ServiceLocator's. RecentCategoriesDecorator is always added and
         * always comes first.
         */
        fun buildSections(context: Context = ServiceLocator.getContext()): List<SectionDecorator> =
            buildList {
                add(RecentCategoriesDecorator(context))
                // Each flavor check passes only when the literal "vocabulary" is one of the listed
                // strings.
                if (listOf("iam").contains("vocabulary")) {
                    add(BannedSlugsFilter())
                }
            }

        /**
         * Used only when FreeRotation is unavailable. The add order is recent slugs, free today,
         * the banned filter, then the seasonal section.
         */
        private fun buildFallbackSections(
            context: Context,
            repository: QuoteRepository,
        ): List<SectionDecorator> =
            buildList {
                if (listOf("motivation", "iam").contains("vocabulary")) {
                    add(RecentSlugsDecorator(context, repository))
                }
                if (listOf("motivation").contains("vocabulary") &&
                    SettingsManager.getLanguage() == "en" &&
                    !SettingsManager.isFreeTodayDisabled()
                ) {
                    // This call passes true as a third argument, while the main path's call at the
                    // same step leaves it out.
                    add(FreeTodaySectionDecorator(context, repository, true))
                }
                if (listOf("iam").contains("vocabulary")) {
                    add(BannedSlugsFilter())
                }
                if (listOf("motivation", "iam").contains("vocabulary")) {
                    if (SettingsManager.getLanguage() == "en") {
                        add(SeasonalSectionDecorator(context))
                    }
                }
            }

        /** Builds the decorator list for the given repository, falling back when FreeRotation is unavailable. */
        fun buildSectionsWithRepository(
            context: Context,
            repository: QuoteRepository,
        ): List<SectionDecorator> =
            if (!FreeRotation.isAvailable()) {
                // Only the decorator lists differ between the two branches; context and repository
                // are passed through unchanged.
                buildFallbackSections(context, repository)
            } else {
                buildList {
                    if (listOf("motivation", "iam").contains("vocabulary")) {
                        if (SettingsManager.getLanguage() == "en") {
                            add(ForYouSectionDecorator(context, repository))
                        }
                    }
                    if (listOf("motivation", "iam").contains("vocabulary")) {
                        if (SettingsManager.getLanguage() == "en" &&
                            !SettingsManager.isFreeTodayDisabled() &&
                            !CategoryManager2.isFreeContentCountry()
                        ) {
                            add(FreeTodaySectionDecorator(context, repository))
                        }
                    }
                    if (listOf("motivation", "iam").contains("vocabulary")) {
                        // This path uses RecentSlugsFallbackDecorator, where the fallback list
                        // uses RecentSlugsDecorator.
                        add(RecentSlugsFallbackDecorator(context, repository))
                    }
                    if (listOf("iam").contains("vocabulary")) {
                        // Adding the banned-slug filter last means it sees the output of every
                        // earlier decorator.
                        add(BannedSlugsFilter())
                    }
                }
            }
    }
}

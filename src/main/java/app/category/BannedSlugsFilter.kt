/*
 * Removes banned category ids from every section, by default feeling-sassy, keeping section order
 * and count.
 */
package app.category

import app.model.misc.Section

class BannedSlugsFilter(
    private val bannedSlugs: List<String> = BANNED_DEFAULTS
) : SectionDecorator {
    override fun decorate(sections: List<Section>): List<Section> {
        // Sections with no banned id, empty ones included, are returned as the same instance;
        // affected ones are copied without the banned categories and may end up empty.
        return sections.map { section ->
            if (hasBannedCategory(section, bannedSlugs)) {
                withoutBanned(section, bannedSlugs)
            } else section
        }
    }

    private fun hasBannedCategory(section: Section, banned: List<String>): Boolean {
        if (section.categories.isEmpty()) return false
        return section.categories.any { it.id in banned }
    }

    private fun withoutBanned(section: Section, banned: List<String>): Section {
        val filtered = section.categories.filterNot { it.id in banned }
        return section.copy(categories = filtered)
    }

    companion object {
        private val BANNED_DEFAULTS = listOf("feeling-sassy")
    }
}

package sections

import android.content.Context
import app.callback.ContentRepository
import app.model.misc.Section

/**
 * The section providers that shape the topic lists: [create] gives the ones every list gets
 * (SectionProvider.defaultSections), [forContext] the ones built over a content repository
 * (SectionProvider.buildSectionsWithRepository).
 */
object SectionMapper {
    fun create(): List<SectionProvider> = SectionProvider.defaultSections()

    fun forContext(context: Context, repository: ContentRepository): List<SectionProvider> =
        SectionProvider.buildSectionsWithRepository(context, repository)
}

/** The sections after each provider in turn has extended them, in the providers' order. */
fun mapSections(sections: List<Section>, providers: List<SectionProvider>): List<Section> =
    providers.fold(sections) { current, provider -> provider.extendSections(current) }

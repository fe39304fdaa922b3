package managers

import android.content.Context
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.TagManager
import com.velmerel.managers.TagsManager
import com.velmerel.model.Tag

/**
 * The tags the onboarding and the tag settings offer: the three vocabulary levels first (beginner,
 * intermediate, advanced, as the level setting reads them), then the followable topics. Each comes
 * marked as selected when the user's saved tags hold it.
 */
object TagRepository {

    fun fetchTags(context: Context): List<Tag> {
        val saved = SettingsManager.getTags().mapNotNull { it?.name }.toSet()
        return (TagManager.getPersonaTags() + TagsManager.getAllTags())
            .distinctBy { it.name }
            .onEach { if (it.name in saved) it.select() }
    }

    fun loadTags(context: Context): List<Tag> = fetchTags(context)
}

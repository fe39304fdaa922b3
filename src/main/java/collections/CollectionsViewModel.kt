package collections

import androidx.lifecycle.ViewModel
import app.collections.CollectionRepository
import com.velmerel.model.Collection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The user's collections as the collections store holds them, read again by [load]. */
class CollectionsViewModel : ViewModel() {
    private val state = MutableStateFlow(CollectionRepository.getCollections())

    val collections: StateFlow<List<Collection>> = state

    fun load() {
        state.value = CollectionRepository.getCollections()
    }
}

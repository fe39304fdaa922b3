package memo

import app.collections.CollectionRepository
import com.velmerel.model.Collection

/** The "want to memorize" collection, empty while the user has added nothing to it. */
object WantMemoManager {
    private const val WANT_TO_MEMORIZE_ID = "want-to-memorize"

    fun getWantMemoCollection(): Collection =
        CollectionRepository.findCollection(WANT_TO_MEMORIZE_ID) ?: Collection(id = WANT_TO_MEMORIZE_ID)
}

package reminders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The content of a lazy list's item at an index (the routines list's row holders). */
fun interface LazyIndexedItemContent {
    @Composable
    fun invoke(item: LazyItemScope, index: Int)
}

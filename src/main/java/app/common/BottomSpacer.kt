package app.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A last list item that keeps the list's end clear of the navigation bar. */
fun LazyListScope.bottomSpacer() {
    item {
        Spacer(modifier = Modifier.navigationBarsPadding().height(16.dp))
    }
}

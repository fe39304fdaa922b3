/*
 * Shows the stats sections in a modal bottom sheet. For now it holds one row, labelled with the
 * streak string, which hands MainRoute.Streaks to onSection.
 */
package stats

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R

/**
 * The stats sections as a bottom sheet: each row opens its section through [onSection];
 * dismissing the sheet calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomBottomSheet(
    onSection: (MainRoute) -> Unit,
    onDismiss: () -> Unit
) {
    // A swipe down or a tap outside the sheet calls onDismiss. A tap on a row calls only
    // onSection, so closing the sheet after that is up to the caller.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // navigationBarsPadding keeps the last row above the system navigation bar.
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
            // clickable comes before padding, so the whole padded row takes the tap, not just the
            // text.
            Text(
                text = stringResource(R.string.streak),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSection(MainRoute.Streaks) }
                    .padding(horizontal = 24.dp, vertical = 16.dp)
            )
        }
    }
}

package com.velmerel.view.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import sheets.SheetFrame
import sheets.SheetPrimaryButton
import sheets.SheetText
import sheets.SheetTitle

/**
 * A message sheet with one action: the [illustration], [title] and [message] above the
 * [primaryAction]. The close button reports [close] and then [onDismiss], which closes the sheet.
 */
@Composable
fun MessageBottomSheet(
    illustration: @Composable () -> Unit,
    title: String,
    message: String,
    primaryAction: Pair<String, () -> Unit>,
    close: () -> Unit,
    onDismiss: () -> Unit,
) {
    SheetFrame(onClose = {
        close()
        onDismiss()
    }) {
        illustration()
        SheetTitle(title)
        SheetText(message)
        SheetPrimaryButton(primaryAction)
    }
}

/** The picture of the go-ad-free sheet. */
@Composable
fun TiredOfAdsIllustration() {
    Image(
        painter = painterResource(R.drawable.ic_premium),
        contentDescription = null,
        modifier = Modifier.size(140.dp),
    )
}

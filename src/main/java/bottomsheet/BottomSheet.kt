package bottomsheet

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

/** The picture a call-to-action sheet shows when it brings none of its own. */
object BottomSheetDefaults {
    @Composable
    fun illustration() {
        Image(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier.size(140.dp),
        )
    }
}

/**
 * A call-to-action sheet: the [illustration], [title] and [subtitle] above the [cta] button. A tap
 * on the button calls [onCta] and then the button's own action; the close button calls [onClose].
 */
@Composable
fun BottomSheet(
    illustration: @Composable () -> Unit,
    title: String,
    subtitle: String,
    cta: Pair<String, () -> Unit>,
    onCta: () -> Unit,
    onClose: () -> Unit,
) {
    SheetFrame(onClose = onClose) {
        illustration()
        SheetTitle(title)
        SheetText(subtitle)
        SheetPrimaryButton(cta.first to {
            onCta()
            cta.second()
        })
    }
}

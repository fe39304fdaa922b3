package mascot

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import effects.rememberHasVisionFx
import theme.AppTheme

/**
 * A screen laid out around the mascot: the [header] at the top, the mascot's static content in the
 * middle ([contentStatic]: drawable ids are shown as pictures, texts as lines) and the [footer] at
 * the bottom. Both slots get whether the visual effects play, read once for the screen.
 */
@Composable
fun MascotLayout(
    contentStatic: List<Any>?,
    modifier: Modifier = Modifier,
    header: @Composable ColumnScope.(hasVisionFx: Boolean) -> Unit,
    footer: @Composable ColumnScope.(hasVisionFx: Boolean) -> Unit,
) {
    val hasVisionFx = rememberHasVisionFx()
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        header(hasVisionFx)
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            contentStatic.orEmpty().forEach { item ->
                when (item) {
                    is Int -> Image(
                        painter = painterResource(item),
                        contentDescription = null,
                        modifier = Modifier.heightIn(max = 240.dp),
                    )
                    else -> Text(
                        text = item.toString(),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        footer(hasVisionFx)
    }
}

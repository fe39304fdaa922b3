package designsystem

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.icons.ThemeTokens
import com.velmerel.vocabulary.R
import kotlin.math.cos
import kotlin.math.sin
import theme.AppTheme
import util.getDrawableResId

/** The app's modal bottom sheet: [content] on the theme's sheet colour; [onOpen] runs once it shows. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModalBottomSheet(
    content: @Composable ColumnScope.() -> Unit,
    onOpen: () -> Unit,
    onDismissRequest: () -> Unit,
    sheetState: SheetState,
) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        containerColor = AppTheme.colors.sheetBackground,
    ) {
        LaunchedEffect(Unit) { onOpen() }
        content()
    }
}

/**
 * Particles bursting from [origin] (a fraction of the width and height) as [progress] runs from 0
 * to 1; nothing while there is no progress.
 */
@Composable
fun CelebrationParticles(progress: Double?, modifier: Modifier, origin: Offset) {
    val colors = listOf(AppTheme.colors.accent, AppTheme.colors.primary, AppTheme.colors.success)
    Canvas(modifier) {
        val value = progress?.toFloat() ?: return@Canvas
        val center = Offset(size.width * origin.x, size.height * origin.y)
        val reach = size.minDimension * 0.45f * value
        repeat(PARTICLES) { index ->
            val angle = 2 * Math.PI * index / PARTICLES
            val position = center + Offset((cos(angle) * reach).toFloat(), (sin(angle) * reach).toFloat())
            drawCircle(colors[index % colors.size].copy(alpha = 1f - value * 0.7f), radius = 6.dp.toPx(), center = position)
        }
    }
}

private const val PARTICLES = 12

/** The mascot's streak picture with the day count [text] over it. */
@Composable
fun MascotStreakCount(text: String, modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Image(painterResource(R.drawable.img_streak_flame), contentDescription = null)
        Text(text, color = ThemeTokens.colors.textPrimary, style = ThemeTokens.typography.headline)
    }
}

/** Colours with a meaning across themes: [highlight] marks good news. */
class SemanticColors(val highlight: Color)

object SemanticTheme {
    val colors: SemanticColors
        @Composable @ReadOnlyComposable get() = SemanticColors(highlight = AppTheme.colors.accent)
}

/** The toon icon drawable named [icon], or [fallback] when the app has no drawable of that name. */
@Composable
fun ToonIconImage(icon: String, modifier: Modifier, fallback: Painter) {
    val id = getDrawableResId(LocalContext.current, icon)
    Image(if (id != 0) painterResource(id) else fallback, contentDescription = null, modifier = modifier)
}

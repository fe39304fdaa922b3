/*
 * Lets the user pick a widget text size from radio-style rows, holding the choice in local state
 * and reporting it to the caller only when the screen is closed. One MutableState is passed down
 * the composables: rows write it, indicators read it, and the close path reads it. Both the
 * app-bar back button and the ScreenHeaderWithBack handler close through onClose, which hands over
 * the current choice and then navigates away.
 */
package app.widget.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feed.BackButton
import app.feed.AppTopBar as ScreenAppBar
import app.feed.TrackScreen as ScreenHeader
import app.feed.TrackedBackHandler as ScreenHeaderWithBack
import app.feed.RadioIndicator
import app.feed.SectionHeader
import app.feed.SizeOptionItem
import components.SurfaceCard as SizeOptionsSurface
import app.feed.itemShape
import app.feed.sectionModifier
import app.model.WidgetTextSize
import app.icons.ThemeTokens
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R.string as StringRes

/**
 * 위젯 텍스트 크기 선택 화면
 *
 * @param size 현재 선택된 위젯 텍스트 크기
 * @param onSizeChanged 위젯 텍스트 크기 변경 시 호출되는 콜백
 * @param onNavigationClick 화면을 떠나기 위해 누를 때 호출되는 콜백
 */
@Composable
fun WidgetTextSizeScreen(
    size: WidgetTextSize,
    onSizeChanged: (WidgetTextSize) -> Unit,
    onNavigationClick: () -> Unit,
) {
    // Rows follow the declaration order of the enum entries.
    val sizes = remember { WidgetTextSize.entries }
    // Seeded from size only on first composition; with no remember key, a later change to the size
    // argument does not reset the user's pending choice.
    val selectedSize = remember { mutableStateOf(size) }

    ScreenHeader("Widget Text Size Screen")

    // The scaffold padding is passed to the content so the option list is laid out below the top
    // bar.
    Scaffold(
        topBar = { ScreenContent(onSizeChanged, onNavigationClick, selectedSize) },
        containerColor = ThemeTokens.colors.background,
        content = { paddingValues ->
            sizeOptionsHeader(sizes, selectedSize, paddingValues)
        },
    )

    // This path closes without the analytics event logged by the app-bar back button, but reports
    // the selection the same way.
    ScreenHeaderWithBack("Widget Text Size Screen") { onClose(onSizeChanged, onNavigationClick, selectedSize) }
}

/**
 * Top bar with the localized title, whose navigation icon is the back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScreenContent(
    onSizeChanged: (WidgetTextSize) -> Unit,
    onNavigationClick: () -> Unit,
    selectedSize: MutableState<WidgetTextSize>,
) {
    ScreenAppBar(
        title = stringResource(StringRes.widgetTextSizeTitle),
        navigationIcon = { BackButtonContent(onSizeChanged, onNavigationClick, selectedSize) },
    )
}

/**
 * The analytics event is logged before the callbacks run, so it is recorded even if closing the
 * screen ends this composition.
 */
@Composable
private fun BackButtonContent(
    onSizeChanged: (WidgetTextSize) -> Unit,
    onNavigationClick: () -> Unit,
    selectedSize: MutableState<WidgetTextSize>,
) {
    BackButton {
        Analytics.logEvent("Widget Text Size Screen")
        onClose(onSizeChanged, onNavigationClick, selectedSize)
    }
}

@Composable
private fun sizeOptionsHeader(
    sizes: List<WidgetTextSize>,
    selectedSize: MutableState<WidgetTextSize>,
    padding: PaddingValues,
) {
    // Scaffold padding comes first, then a further 16.dp on every side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionHeader(stringResource(StringRes.widgetTextSizeHeader))
        Column(modifier = Modifier.sectionModifier()) {
            // Zero inner padding lets the rows fill the surface.
            SizeOptionsSurface(contentPadding = PaddingValues(0.dp)) {
                sizeOptionsColumn(sizes, selectedSize)
            }
        }
    }
}

/**
 * Tapping a row only updates selectedSize; reading selectedSize.value here makes every row
 * recompose when the choice changes.
 */
@Composable
private fun sizeOptionsColumn(sizes: List<WidgetTextSize>, selectedSize: MutableState<WidgetTextSize>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        sizes.forEachIndexed { index, size ->
            val textKey = getTextLabel(size)
            // itemShape gets the last index and the row index, so with three sizes the rows pass
            // 0, 1 and 2 against a last index of 2.
            SizeOptionItem(
                label = stringResource(textKey),
                onClick = { selectedSize.value = size },
                selected = selectedSize.value == size,
                shape = itemShape(sizes.lastIndex, index),
                trailingContent = {
                    sizeOptionItemContent(size, selectedSize)
                },
            )
        }
    }
}

@Composable
private fun sizeOptionItemContent(size: WidgetTextSize, selectedSize: MutableState<WidgetTextSize>) {
    // Uses the same equality check as the row's selected flag, so the indicator and the row
    // highlight always agree.
    RadioIndicator(
        selected = selectedSize.value == size,
        modifier = Modifier.size(26.dp),
    )
}

/**
 * 각 텍스트 크기의 문자열 리소스 반환
 */
private fun getTextLabel(size: WidgetTextSize): Int =
    when (size) {
        // As an exhaustive when over the enum, adding a WidgetTextSize entry without a branch here
        // fails to compile.
        WidgetTextSize.low -> StringRes.widgetTextSizeLow
        WidgetTextSize.medium -> StringRes.widgetTextSizeMedium
        WidgetTextSize.high -> StringRes.widgetTextSizeHigh
    }

private fun invokeCallbacks(
    onSizeChanged: (WidgetTextSize) -> Unit,
    onNavigationClick: () -> Unit,
    selectedSize: MutableState<WidgetTextSize>,
) {
    // The choice is reported before navigation, so the caller has it before the screen is left.
    onSizeChanged(selectedSize.value)
    onNavigationClick()
}

/**
 * Shared by both close paths.
 */
private fun onClose(
    onSizeChanged: (WidgetTextSize) -> Unit,
    onNavigationClick: () -> Unit,
    selectedSize: MutableState<WidgetTextSize>,
) {
    invokeCallbacks(onSizeChanged, onNavigationClick, selectedSize)
}

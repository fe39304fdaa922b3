/*
 * Holds composable lambdas for the widgets screen: a lazy-list header item showing a guide title
 * and three steps, the third step formatted with a separate argument string, and three previews.
 * Each preview passes WidgetsScreen a fixed WidgetState and no-op handlers. Every WidgetInfo pairs
 * a WidgetKind with the widget receiver class. The previews differ in which kinds they list, which
 * kind is preselected, and the footer, picker-mode and divider flags, so each shows a different
 * screen layout.
 */
package app.widget.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.feed.FeatureBulletList
import app.model.misc.WidgetType as WidgetKind
import fortune.FortuneCookieWidget
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.QuotesWidget
import com.velmerel.view.widget.StreaksWidget
import com.velmerel.vocabulary.R.string as StringRes

/**
 * 위젯 화면의 컴포저블 함수들
 *
 * 이 객체는 위젯 화면에서 사용되는 재사용 가능한 컴포저블 람다와 미리보기를 정의합니다.
 */
object WidgetsScreenComposables {

    /** 위젯 목록 아이템의 헤더 컨텐츠 */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        FeatureBulletList(
            title = stringResource(StringRes.widgetsGuideTitle),
            items = listOf(
                stringResource(StringRes.widgetsGuideStep1),
                stringResource(StringRes.widgetsGuideStep2),
                stringResource(StringRes.widgetsGuideStep3, stringResource(StringRes.widgetsGuideStep3Argument)),
            ),
        )
    }

    // 커스텀 위젯을 포함한 모든 위젯 목록
    val allWidgetsPreview: @Composable () -> Unit = {
        val kind = WidgetKind.standard
        WidgetsScreen(
            state = WidgetState(
                widgets = listOf(
                    WidgetInfo(kind = kind, receiver = QuotesWidget::class.java),
                    WidgetInfo(kind = WidgetKind.custom, receiver = CustomQuotesWidget::class.java),
                    WidgetInfo(kind = WidgetKind.streak, receiver = StreaksWidget::class.java),
                    WidgetInfo(kind = WidgetKind.fortuneCookie, receiver = FortuneCookieWidget::class.java)
                ),
                selected = setOf(kind),
                showCustomEntry = false,
            ),
            onClick = { /* 미리보기용 빈 핸들러 */ },
            onSelectionChanged = { /* 미리보기용 빈 핸들러 */ },
        )
    }

    // 선택 모드 미리보기
    val widgetPickerPreview: @Composable () -> Unit = {
        val kind = WidgetKind.standard
        WidgetsScreen(
            state = WidgetState(
                widgets = listOf(
                    WidgetInfo(kind = kind, receiver = QuotesWidget::class.java),
                    WidgetInfo(kind = WidgetKind.streak, receiver = StreaksWidget::class.java)
                ),
                selected = setOf(kind),
                showCustomEntry = false,
                showFooter = false,
                isPickerMode = true
            ),
            onClick = { /* 미리보기용 빈 핸들러 */ },
            onSelectionChanged = { /* 미리보기용 빈 핸들러 */ },
        )
    }

    /**
     * Sets no selection, footer or picker-mode values, so it relies on WidgetState's defaults for
     * them. It lists only the standard and streak widgets, hides the custom entry and turns the
     * divider on.
     */
    val widgetPickerPreviewNoCustom: @Composable () -> Unit = {
        WidgetsScreen(
            state = WidgetState(
                widgets = listOf(
                    WidgetInfo(kind = WidgetKind.standard, receiver = QuotesWidget::class.java),
                    WidgetInfo(kind = WidgetKind.streak, receiver = StreaksWidget::class.java)
                ),
                showCustomEntry = false,
                showDivider = true
            ),
            onClick = { /* 미리보기용 빈 핸들러 */ },
            onSelectionChanged = { /* 미리보기용 빈 핸들러 */ },
        )
    }
}

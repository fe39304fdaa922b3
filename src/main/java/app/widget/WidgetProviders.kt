/*
 * Maps each WidgetType to the class of the widget that draws it. The when is an expression with no
 * else branch, so a new WidgetType fails to compile until it is given a class here.
 */
package app.widget

import app.model.misc.WidgetType
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.DorreVan
import com.velmerel.view.widget.QuotesWidget
import com.velmerel.view.widget.StreaksWidget
import com.velmerel.view.widget.WordOfDayWidget
import fortune.FortuneCookieWidget

/** The provider that draws widgets of [type] (as WidgetManager.sendWidgetUpdate sends them their updates). */
internal fun widgetProviderClass(type: WidgetType): Class<*> = when (type) {
    WidgetType.custom -> CustomQuotesWidget::class.java
    WidgetType.streak -> StreaksWidget::class.java
    WidgetType.quiz -> DorreVan::class.java
    WidgetType.fortuneCookie -> FortuneCookieWidget::class.java
    WidgetType.wordOfDay -> WordOfDayWidget::class.java
    WidgetType.standard -> QuotesWidget::class.java
}

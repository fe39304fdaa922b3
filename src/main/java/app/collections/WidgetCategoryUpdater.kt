/*
 * Rewrites widgets after a collection's category changes. In each widget whose categories match
 * the old matcher, all matching entries are swapped for the new category id. Every widget, changed
 * or not, is then passed to updateWidget.
 */
package app.collections

import app.screen.Logger
import com.velmerel.managers.WidgetManager as WidgetsManager
import com.velmerel.model.Category
import com.velmerel.model.Widget

class WidgetCategoryUpdater(
    private val widgetsManager : WidgetsManager = WidgetsManager
): CategoryChangeNotifier() {
    private fun updateWidgetCategories(
        widget : Widget,
        matcher : Regex,
        category : Category
    ): Widget {
        val categories = widget.categories
        // The matching entries are dropped and the new id is appended once at the end, so [a, old,
        // b] becomes [a, b, new].
        val newCategories = if(categories.any{ matcher.matches(it) }) {
            Logger.logDebug("OnCollectionChanged", "Widget with collection should be updated")

            // replace that category
            widget.categories.filter{ !matcher.matches(it) } + category.id
        }else {
            widget.categories
        }
        return widget.copy(categories = newCategories)
    }

    override fun onCategoryChanged(matcher : Regex, category : Category) {
        val widgets = widgetsManager.getWidgets()
        val updatedWidgets = widgets.map { widget -> updateWidgetCategories(widget, matcher, category) }
        updatedWidgets.forEach {
            widgetsManager.updateWidget(it)
        }
    }
}

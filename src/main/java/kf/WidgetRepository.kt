package kf

import com.velmerel.managers.WidgetManager
import com.velmerel.model.Widget

/** The widgets the app keeps for the placed home-screen widgets (WidgetManager's store). */
object WidgetRepository {
    fun getWidgets(): ArrayList<Widget> = ArrayList(WidgetManager.getWidgets())

    fun setWidgets(widgets: List<Widget>) = WidgetManager.saveWidgets(widgets)
}

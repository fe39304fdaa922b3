package tracking

import com.velmerel.managers.Analytics
import com.velmerel.model.Widget

/** Sends [eventName] with the widget's type, name and categories. */
fun Analytics.logEvent(eventName: String, widget: Widget) = trackEvent(
    eventName,
    mapOf("Type" to widget.type.name, "Name" to widget.name, "Categories" to widget.categories.joinToString()),
)

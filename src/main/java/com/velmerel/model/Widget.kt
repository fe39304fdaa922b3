package com.velmerel.model

import android.appwidget.AppWidgetManager
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.model.misc.WidgetType
import catalog.ThemeSelection
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.DorreVan
import com.velmerel.view.widget.StreaksWidget
import com.velmerel.view.widget.WordOfDayWidget
import domain.UpdateState
import fortune.FortuneCookieWidget
import kotlinx.serialization.Serializable
import model.WidgetField
import serialization.JsonProvider
import themes.ThemeSource

/**
 * A widget placed on the home screen, as WidgetManager stores it (a JSON list in preferences):
 * the launcher's widget [id], its [type] (which provider draws it), the [name] the widgets screen
 * shows, the [categories] its quotes come from and the theme it is drawn with ([themeSelected], or
 * the widget's own stored [theme] when it has one). [lastUpdated] is when its content last changed
 * (0: due now), [updateTime] how often it changes (milliseconds), [updateState] and
 * [stateChangedAt] where a widget that changes on a tap (the fortune cookie) stands.
 */
@Keep
@Serializable
data class Widget(
    val id: Int,
    val type: WidgetType = WidgetType.standard,
    val name: String = "",
    var categories: List<String> = emptyList(),
    val themeSelected: ThemeSelection,
    val theme: ThemeSource? = null,
    val updateState: UpdateState = UpdateState.Idle,
    val stateChangedAt: Long = 0L,
    val lastUpdated: Long = 0L,
    val imageUrl: String? = null,
    /** 30 minutes unless the user picks another interval (WidgetManager.getDefaultUpdateInterval). */
    val updateTime: Int = 1800000,
    /** The font it is drawn with; "None" for its theme's. */
    val fontName: String = "None",
    val showAuthor: Boolean = false,
    /** The names of the parts of a word it hides (model.WidgetField). */
    val hiddenFields: List<String> = emptyList(),
    /** Its own background; none for its theme's. */
    val background: String? = null,
    val isLocked: Boolean = false,
) : Parcelable {

    /** Whether it shows [field] (its name is not among [hiddenFields]). */
    fun shows(field: WidgetField): Boolean = field.name !in hiddenFields

    override fun describeContents(): Int = 0

    /** Parcelled as its JSON. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonProvider.json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Widget> {
            override fun createFromParcel(parcel: Parcel): Widget =
                JsonProvider.json.decodeFromString(serializer(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<Widget?> = arrayOfNulls(size)
        }

        /**
         * The type of the widget placed under [widgetId], from the provider that draws it; a widget
         * the launcher no longer knows (or the plain quotes provider) is [WidgetType.standard].
         */
        fun typeOf(widgetManager: AppWidgetManager, widgetId: Int): WidgetType =
            when (widgetManager.getAppWidgetInfo(widgetId)?.provider?.className) {
                CustomQuotesWidget::class.java.name -> WidgetType.custom
                StreaksWidget::class.java.name -> WidgetType.streak
                DorreVan::class.java.name -> WidgetType.quiz
                FortuneCookieWidget::class.java.name -> WidgetType.fortuneCookie
                WordOfDayWidget::class.java.name -> WidgetType.wordOfDay
                else -> WidgetType.standard
            }
    }
}

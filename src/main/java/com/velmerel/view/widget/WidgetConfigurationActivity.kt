/*
 * The activity resolves a widget record from its launch intent and closes when none is found.
 * Otherwise it shows one radio row per interval from WidgetManager.getDefaultUpdateIntervals. The
 * chosen interval lives in saveable Compose state, seeded from the record's updateTime. Save hands
 * that interval to save, which copies the record, stores it, asks WidgetManager to redraw it, logs
 * the choice and returns the copy as the result.
 */
package com.velmerel.view.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import app.screen.BaseActivity
import com.velmerel.managers.Analytics
import com.velmerel.managers.WidgetManager
import com.velmerel.model.Widget
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import theme.AppTheme

/**
 * The settings of one placed widget: how often it changes its quote. It gets the widget as
 * [IntentExtras.WIDGET] (the widget list) or its id as [AppWidgetManager.EXTRA_APPWIDGET_ID] (the
 * widget gallery); Save stores the choice, redraws that widget and hands the widget back.
 */
class WidgetConfigurationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parcelled record is tried first, and only without it is the app-widget id read. When
        // that extra is missing too, findWidget is asked for INVALID_APPWIDGET_ID.
        val widget = IntentCompat.getParcelableExtra(intent, IntentExtras.WIDGET, Widget::class.java)
            ?: intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                .let { WidgetManager.findWidget(it) }
        if (widget == null) {
            // Nothing to configure: the widget is gone or was never stored.
            finish()
            return
        }
        Analytics.trackScreen("Widget Configuration - Viewed")
        val intervals = WidgetManager.getDefaultUpdateIntervals(this)
        setContent {
            AppTheme {
                // rememberSaveable keeps the choice across recreation such as rotation. If the
                // stored updateTime matches none of the intervals, no radio is selected, and Save
                // keeps the stored value until one is tapped.
                val selected = rememberSaveable { mutableIntStateOf(widget.updateTime) }
                Column(Modifier.fillMaxSize().padding(16.dp)) {
                    Text(widget.name.ifBlank { stringResource(R.string.widget_name_standard) }, style = MaterialTheme.typography.titleLarge)
                    intervals.forEach { interval ->
                        Row(
                            Modifier.fillMaxWidth().clickable { selected.intValue = interval.interval }.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The row and its radio set the same state, so a tap anywhere on the
                            // row selects its interval.
                            RadioButton(selected = selected.intValue == interval.interval, onClick = { selected.intValue = interval.interval })
                            Column(Modifier.padding(start = 8.dp)) {
                                Text(interval.title, style = MaterialTheme.typography.bodyLarge)
                                Text(interval.subtitle, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    Button(onClick = { save(widget, selected.intValue) }, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
                        Text(stringResource(R.string.save))
                    }
                }
            }
        }
    }

    private fun save(widget: Widget, updateTime: Int) {
        // Only updateTime changes; copy carries over the id, name and every other setting of the
        // record.
        val updated = widget.copy(updateTime = updateTime)
        WidgetManager.updateWidget(updated)
        // The record is stored before the redraw is requested. QuotesWidget's redraw reads records
        // from storage through WidgetViews.widgetFor rather than from an intent.
        WidgetManager.sendWidgetUpdate(this, updated)
        Analytics.trackEvent("Widget Configuration - Saved", "Update Time" to updateTime)
        // The caller gets the updated copy under the same IntentExtras.WIDGET key that this screen
        // reads the record from.
        setResult(Activity.RESULT_OK, Intent().putExtra(IntentExtras.WIDGET, updated))
        finishScreen()
    }
}

/*
 * Inflates the reminder settings layout and exposes its ScrollView root with eight children: three
 * CounterRowView rows, a TitleWeekdaysRowView, two TitleDetailRowView rows, a save Button and a
 * delete TextView. Every inflate path funnels into bind, so lookup and typing happen in one place.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.CounterRowView
import com.velmerel.utils.customviews.TitleDetailRowView
import com.velmerel.utils.customviews.TitleWeekdaysRowView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_reminder.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityReminderBinding private constructor(
    val root: ScrollView,
    val reminderNumber: CounterRowView,
    val reminderStart: CounterRowView,
    val reminderEnd: CounterRowView,
    val weekDays: TitleWeekdaysRowView,
    val categories: TitleDetailRowView,
    val sound: TitleDetailRowView,
    val save: Button,
    val txtDelete: TextView
) {

    companion object {
        /**
         * Shorthand for inflate(inflater, null, false); the result is a detached tree whose root
         * has no layout params from a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityReminderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityReminderBinding {
            // attachToRoot is always false here, so inflate returns the layout's own root rather
            // than the parent, and that root is what bind needs to cast to ScrollView.
            val root = inflater.inflate(R.layout.activity_reminder, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind reads the ids in constructor order, so if several are missing, the call fails
            // at the first absent one in that order.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityReminderBinding = ActivityReminderBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.reminderNumber),
            ViewCompat.requireViewById(rootView, R.id.reminderStart),
            ViewCompat.requireViewById(rootView, R.id.reminderEnd),
            ViewCompat.requireViewById(rootView, R.id.weekDays),
            ViewCompat.requireViewById(rootView, R.id.categories),
            ViewCompat.requireViewById(rootView, R.id.sound),
            ViewCompat.requireViewById(rootView, R.id.save),
            ViewCompat.requireViewById(rootView, R.id.txtDelete)
        )
    }
}

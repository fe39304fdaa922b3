/*
 * Gives the reminders information screen typed fields for its ScrollView root and ten child views,
 * found once by id in bind. Either inflate overload creates the layout and routes it through bind,
 * so every field is set before the binding is returned.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_reminders_information.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityRemindersInformationBinding private constructor(
    val root: ScrollView,
    val btnBack: ImageView,
    val linearNotifications: LinearLayout,
    val tvNotificationsInfo: TextView,
    val btnNotifications: Button,
    val linearBattery: LinearLayout,
    val tvBatteryStep1: TextView,
    val btnBattery: Button,
    val linearAlarmPermission: LinearLayout,
    val btnExactAlarm: Button,
    val btnFaq: Button
) {

    companion object {
        /**
         * The one-argument overload inflates with no parent, so the root gets no layout parameters
         * from a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRemindersInformationBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityRemindersInformationBinding {
            // The parent is passed for its layout parameters only; the false flag keeps the
            // inflater from attaching, which the next line does when asked.
            val root = inflater.inflate(R.layout.activity_reminders_information, parent, false)
            // A null parent skips the add silently, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // Fails with a cast error if the layout's root is not a ScrollView, and stops at the
            // first id it cannot find.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityRemindersInformationBinding = ActivityRemindersInformationBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.btnBack),
            ViewCompat.requireViewById(rootView, R.id.linearNotifications),
            ViewCompat.requireViewById(rootView, R.id.tvNotificationsInfo),
            ViewCompat.requireViewById(rootView, R.id.btnNotifications),
            ViewCompat.requireViewById(rootView, R.id.linearBattery),
            ViewCompat.requireViewById(rootView, R.id.tvBatteryStep1),
            ViewCompat.requireViewById(rootView, R.id.btnBattery),
            ViewCompat.requireViewById(rootView, R.id.linearAlarmPermission),
            ViewCompat.requireViewById(rootView, R.id.btnExactAlarm),
            ViewCompat.requireViewById(rootView, R.id.btnFaq)
        )
    }
}

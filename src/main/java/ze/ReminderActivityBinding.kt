/*
 * Binds the reminder_activity layout: a FrameLayout root over a background image, a title and
 * divider, a count row with txtCount and a SeekBar, start and end time rows, a sound row with
 * previous and next buttons around txtSound, and a continue button. inflate builds the tree and
 * bind looks up all sixteen children by id, passing them positionally to the private constructor.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/reminder_activity.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ReminderActivityBinding private constructor(
    val root: FrameLayout,
    val imgBackground: ImageView,
    val txtTitle: TextView,
    val viewDivider: View,
    val relativeHowMany: RelativeLayout,
    val txtCount: TextView,
    val seekBar: SeekBar,
    val relativeTimeStart: RelativeLayout,
    val txtTimeLabel: TextView,
    val txtTimeStart: TextView,
    val relativeTimeEnd: RelativeLayout,
    val txtTimeEnd: TextView,
    val relativeSound: RelativeLayout,
    val btnPreviousSound: ImageView,
    val txtSound: TextView,
    val btnNextSound: ImageView,
    val btnContinue: Button
) {

    companion object {
        /**
         * JvmStatic exposes inflate to Java as a static method of ReminderActivityBinding.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ReminderActivityBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReminderActivityBinding {
            // Parent is passed only for LayoutParams; the inflated root itself is what bind
            // receives and casts to FrameLayout.
            val root = inflater.inflate(R.layout.reminder_activity, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind matches lookups to constructor parameters by position, and requireViewById
            // takes its type from the parameter, so swapping two same-typed lookups such as
            // txtTimeStart and txtTimeEnd still compiles and runs but binds each field to the
            // other's view.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ReminderActivityBinding = ReminderActivityBinding(
            rootView as FrameLayout,
            ViewCompat.requireViewById(rootView, R.id.imgBackground),
            ViewCompat.requireViewById(rootView, R.id.txtTitle),
            ViewCompat.requireViewById(rootView, R.id.viewDivider),
            ViewCompat.requireViewById(rootView, R.id.relativeHowMany),
            ViewCompat.requireViewById(rootView, R.id.txtCount),
            ViewCompat.requireViewById(rootView, R.id.seekBar),
            ViewCompat.requireViewById(rootView, R.id.relativeTimeStart),
            ViewCompat.requireViewById(rootView, R.id.txtTimeLabel),
            ViewCompat.requireViewById(rootView, R.id.txtTimeStart),
            ViewCompat.requireViewById(rootView, R.id.relativeTimeEnd),
            ViewCompat.requireViewById(rootView, R.id.txtTimeEnd),
            ViewCompat.requireViewById(rootView, R.id.relativeSound),
            ViewCompat.requireViewById(rootView, R.id.btnPreviousSound),
            ViewCompat.requireViewById(rootView, R.id.txtSound),
            ViewCompat.requireViewById(rootView, R.id.btnNextSound),
            ViewCompat.requireViewById(rootView, R.id.btnContinue)
        )
    }
}

/*
 * Binds the voice settings layout to typed fields: a LinearLayout root, its close image and its
 * RecyclerView, all found by id in bind, which both inflate overloads end in.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_voice_settings.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityVoiceSettingsBinding private constructor(
    val root: LinearLayout,
    val buttonClose: ImageView,
    val list: RecyclerView
) {

    companion object {
        /**
         * JvmStatic lets Java callers reach these as static methods on the class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVoiceSettingsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityVoiceSettingsBinding {
            // Inflated unattached, so the parent, if any, lends only its layout parameters;
            // attaching happens on the next line.
            val root = inflater.inflate(R.layout.activity_voice_settings, parent, false)
            if (attachToParent) parent?.addView(root)
            // The root must be a LinearLayout for bind's cast to succeed.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityVoiceSettingsBinding = ActivityVoiceSettingsBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.buttonClose),
            ViewCompat.requireViewById(rootView, R.id.list)
        )
    }
}

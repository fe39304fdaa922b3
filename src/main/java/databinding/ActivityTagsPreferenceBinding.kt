/*
 * Inflates activity_tags_preference and binds its LinearLayout root to two children, the tagsList
 * RecyclerView and the followButton Button, both found once in bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_tags_preference.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivityTagsPreferenceBinding private constructor(
    val root: LinearLayout,
    val tagsList: RecyclerView,
    val followButton: Button
) {

    /**
     * Only factories live here; the private constructor ensures both child fields are set before
     * the object exists.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityTagsPreferenceBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityTagsPreferenceBinding {
            // attachToRoot stays false, so the returned view is the layout root that bind casts,
            // never the parent.
            val root = inflater.inflate(R.layout.activity_tags_preference, parent, false)
            if (attachToParent) parent?.addView(root)
            // Any failure in bind propagates to the caller; no partial binding is ever returned.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityTagsPreferenceBinding = ActivityTagsPreferenceBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.tagsList),
            ViewCompat.requireViewById(rootView, R.id.followButton)
        )
    }
}

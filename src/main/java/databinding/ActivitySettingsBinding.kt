/*
 * Inflates the settings screen and binds its LinearLayout root to 26 child views: a back
 * ImageView, a section title TextView, a login LinearLayout, three TitleDetailRowView rows
 * (relativeLogin, relativeManagePremium, relativeShare) and twenty RelativeLayout rows. The type
 * of each constructor parameter decides the type each lookup in bind is read as, so the XML must
 * use matching view types. Inflate always delegates to bind, which resolves every id eagerly; no
 * field is lazy or nullable.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.utils.customviews.TitleDetailRowView
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/activity_settings.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class ActivitySettingsBinding private constructor(
    val root: LinearLayout,
    val backButton: ImageView,
    val loginSectionTitle: TextView,
    val loginContent: LinearLayout,
    val relativeLogin: TitleDetailRowView,
    val relativeManagePremium: TitleDetailRowView,
    val relativeName: RelativeLayout,
    val relativeLanguage: RelativeLayout,
    val relativeMode: RelativeLayout,
    val relativeVoices: RelativeLayout,
    val relativeTags: RelativeLayout,
    val relativeGenderIdentity: RelativeLayout,
    val relativeMuteWords: RelativeLayout,
    val relativeSounds: RelativeLayout,
    val relativeShare: TitleDetailRowView,
    val relativeRate: RelativeLayout,
    val relativeFeedback: RelativeLayout,
    val relativeVote: RelativeLayout,
    val relativeFaq: RelativeLayout,
    val relativeHelpCenter: RelativeLayout,
    val relativeCommunity: RelativeLayout,
    val relativeNewsletter: RelativeLayout,
    val relativeWebsite: RelativeLayout,
    val relativeSocialMedia: RelativeLayout,
    val relativeMonkeyTaps: RelativeLayout,
    val relativePrivacyPolicy: RelativeLayout,
    val relativeTerms: RelativeLayout
) {

    /**
     * Holds all entry points; because each one ends in bind, the 26 lookups and the root cast run
     * on every inflation, not once per class.
     */
    companion object {
        /**
         * Same as inflate(inflater, null, false): the tree is detached, and the root's XML layout_
         * attributes are not turned into layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySettingsBinding = inflate(inflater, null, false)

        /**
         * With JvmStatic, Java code can call ActivitySettingsBinding.inflate(inflater, parent,
         * true) directly; Kotlin callers see no difference.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivitySettingsBinding {
            // The inflater always gets attachToRoot false, which makes it return the inflated
            // LinearLayout itself; passing true would return parent instead, and the cast in bind
            // would then fail.
            val root = inflater.inflate(R.layout.activity_settings, parent, false)
            // Attaching by hand keeps the inflated root as the value passed to bind; for example,
            // attachToParent true with a FrameLayout parent adds the settings root as that frame's
            // last child.
            if (attachToParent) parent?.addView(root)
            // Because attaching comes first, a failure in bind leaves the root already added to
            // parent.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): ActivitySettingsBinding = ActivitySettingsBinding(
            rootView as LinearLayout,
            ViewCompat.requireViewById(rootView, R.id.backButton),
            ViewCompat.requireViewById(rootView, R.id.loginSectionTitle),
            ViewCompat.requireViewById(rootView, R.id.loginContent),
            ViewCompat.requireViewById(rootView, R.id.relativeLogin),
            ViewCompat.requireViewById(rootView, R.id.relativeManagePremium),
            ViewCompat.requireViewById(rootView, R.id.relativeName),
            ViewCompat.requireViewById(rootView, R.id.relativeLanguage),
            ViewCompat.requireViewById(rootView, R.id.relativeMode),
            ViewCompat.requireViewById(rootView, R.id.relativeVoices),
            ViewCompat.requireViewById(rootView, R.id.relativeTags),
            ViewCompat.requireViewById(rootView, R.id.relativeGenderIdentity),
            ViewCompat.requireViewById(rootView, R.id.relativeMuteWords),
            ViewCompat.requireViewById(rootView, R.id.relativeSounds),
            ViewCompat.requireViewById(rootView, R.id.relativeShare),
            ViewCompat.requireViewById(rootView, R.id.relativeRate),
            ViewCompat.requireViewById(rootView, R.id.relativeFeedback),
            ViewCompat.requireViewById(rootView, R.id.relativeVote),
            ViewCompat.requireViewById(rootView, R.id.relativeFaq),
            ViewCompat.requireViewById(rootView, R.id.relativeHelpCenter),
            ViewCompat.requireViewById(rootView, R.id.relativeCommunity),
            ViewCompat.requireViewById(rootView, R.id.relativeNewsletter),
            ViewCompat.requireViewById(rootView, R.id.relativeWebsite),
            ViewCompat.requireViewById(rootView, R.id.relativeSocialMedia),
            ViewCompat.requireViewById(rootView, R.id.relativeMonkeyTaps),
            ViewCompat.requireViewById(rootView, R.id.relativePrivacyPolicy),
            ViewCompat.requireViewById(rootView, R.id.relativeTerms)
        )
    }
}

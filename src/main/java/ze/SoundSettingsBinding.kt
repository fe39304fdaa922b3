/*
 * Binds the sound_settings layout, whose ScrollView root holds a label, two SeekBars named
 * quoteSlider and themeSlider, and a settings button. inflate produces the tree and bind resolves
 * these four children by id in one pass.
 */
package ze

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.velmerel.vocabulary.R

/**
 * View binding for res/layout/sound_settings.xml: the layout's root and its views by id, looked up
 * once in [bind].
 */
class SoundSettingsBinding private constructor(
    val root: ScrollView,
    val quotesLabel: TextView,
    val quoteSlider: SeekBar,
    val themeSlider: SeekBar,
    val settingsButton: Button
) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SoundSettingsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SoundSettingsBinding {
            val root = inflater.inflate(R.layout.sound_settings, parent, false)
            if (attachToParent) parent?.addView(root)
            // A ScrollView takes one direct child, so the four views sit deeper; requireViewById
            // searches all descendants, and because both sliders are SeekBars, swapping their two
            // lookups in bind would compile and run with the fields crossed.
            return bind(root)
        }

        /**
         * Throws NullPointerException (from requireViewById) when a view is missing.
         */
        @JvmStatic
        fun bind(rootView: View): SoundSettingsBinding = SoundSettingsBinding(
            rootView as ScrollView,
            ViewCompat.requireViewById(rootView, R.id.quotesLabel),
            ViewCompat.requireViewById(rootView, R.id.quoteSlider),
            ViewCompat.requireViewById(rootView, R.id.themeSlider),
            ViewCompat.requireViewById(rootView, R.id.settingsButton)
        )
    }
}

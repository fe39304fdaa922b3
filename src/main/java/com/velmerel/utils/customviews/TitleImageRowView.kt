/*
 * A title row with an indicator and a themed title stroke. XML attributes fill the title and
 * indicator at construction. Assigning themeConfig applies the theme, taking the gradient string
 * from the pair's first value and the Theme from its second. Both feed the stroke helpers and the
 * theme view.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.velmerel.model.Theme
import com.velmerel.utils.applyStroke
import com.velmerel.utils.applyThemedText
import com.velmerel.utils.hide
import com.velmerel.utils.show
import com.velmerel.vocabulary.R
import databinding.TitleImageRowBinding

class TitleImageRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TitleImageRowBinding.inflate(LayoutInflater.from(context), this)

    var title: String
        get() = binding.title.text.toString()
        set(value) { binding.title.text = value }

    var showIndicator: Boolean
        get() = binding.indicator.isVisible
        set(value) { if (value) binding.indicator.show() else binding.indicator.hide() }

    /**
     * Every assignment reapplies the theme, even when the value is unchanged. Setting null stores
     * null but leaves the previously applied look in place.
     */
    var themeConfig: Pair<String, Theme>? = null
        set(value) { field = value; applyTheme() }

    init {
        applyAttributes(attrs, defStyleAttr)
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.TitleImageRowView,
                defStyleAttr,
                0
            )

            typedArray.getString(3)?.let { title = it }
            // The indicator defaults to shown when the attribute is absent.
            showIndicator = typedArray.getBoolean(
                2,
                true
            )

            typedArray.recycle()
        }
    }

    private fun applyTheme() {
        themeConfig?.let {
            val theme = it.second
            val gradientString = it.first
            applyStroke(binding.titleStroke, theme)
            applyThemedText(binding.titleStroke, theme, gradientString)
            // Fades the stroked title to full opacity once it has been styled.
            binding.titleStroke.animate().alpha(1f)
            binding.themeView.updateTheme(theme, false)
        }
    }
}

/*
 * A horizontal row showing a title, a detail text and an indicator. Its three properties read and
 * write the inflated binding directly, so the row keeps no separate copy of the values. XML
 * attributes are applied once from init, and code can override them later through the properties.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.velmerel.utils.hide
import com.velmerel.utils.show
import com.velmerel.vocabulary.R
import databinding.TitleDetailRowBinding

class TitleDetailRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the row's children directly to this layout.
     */
    private val binding = TitleDetailRowBinding.inflate(LayoutInflater.from(context), this)

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            binding.title.text = value
        }

    var detail: String
        get() = binding.detail.text.toString()
        set(value) {
            binding.detail.text = value
        }

    var showIndicator: Boolean
        get() = binding.indicator.isVisible
        set(value) {
            if (value) binding.indicator.show() else binding.indicator.hide()
        }

    init {
        applyAttributes(attrs, defStyleAttr)
    }

    /**
     * Orientation and gravity are set even when attrs is null; only the attribute values need the
     * typed array.
     */
    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.TitleDetailRowView, defStyleAttr, 0
            )

            typedArray.getString(3)?.let { title = it }
            typedArray.getString(0)?.let { detail = it }
            // When attrs is present, the indicator is shown unless this attribute turns it off.
            // Without attrs, the indicator keeps the visibility from its layout.
            showIndicator = typedArray.getBoolean(
                2,
                true
            )

            typedArray.recycle()
        }
    }
}

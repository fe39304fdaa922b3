/*
 * Builds the row in code rather than from XML: a horizontal layout with a fixed square icon first
 * and a title filling the rest of the width.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/** A row of the other-apps list: the app's icon and its title. */
class AppItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val titleView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 40 dp converted to pixels and truncated; at density 2.75 that is 110 px for each side of
        // the icon.
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(iconView, LayoutParams(size, size))
        titleView.setTextAppearance(android.R.style.TextAppearance_Medium)
        // Width 0 with weight 1 gives the title all width left after the icon and its 16 dp start
        // margin.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = (16 * resources.displayMetrics.density).toInt()
        })
        isClickable = true
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
    }
}

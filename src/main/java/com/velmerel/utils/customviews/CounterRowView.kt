/*
 * Builds one horizontal line inside the relative layout: the title stretched over the free width,
 * then minus, the value, plus. The view keeps no count of its own, so the value shown changes only
 * when the caller writes it back.
 */
package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.velmerel.vocabulary.R

/**
 * A row with a title, a value and minus / plus buttons: the reminder editor's count and time rows.
 * The buttons call the handlers set with [setOnDecrement] and [setOnIncrement]; the caller shows
 * the new value with [setTextCounter].
 */
class CounterRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val counterView = TextView(context)
    private val minusButton = Button(context).apply { text = "-"; contentDescription = "-" }
    private val plusButton = Button(context).apply { text = "+"; contentDescription = "+" }

    init {
        if (attrs != null) {
            // Only rows inflated from XML get attrs, so the rowTitle attribute is read here;
            // code-built rows take their title from setTitle. The typed array is recycled right
            // after reading, as the platform requires.
            val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.rowTitle), defStyleAttr, 0)
            typedArray.getString(0)?.let { titleView.text = it }
            typedArray.recycle()
        }
        titleView.setTextAppearance(android.R.style.TextAppearance_Medium)
        counterView.gravity = Gravity.CENTER
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(titleView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(minusButton)
            addView(counterView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // 8 px on each side of the value, in raw pixels not scaled by density.
                marginStart = 8; marginEnd = 8
            })
            addView(plusButton)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /** Shows the row's value; null shows an empty value. */
    fun setTextCounter(text: String?) {
        counterView.text = text.orEmpty()
    }

    fun setOnIncrement(action: () -> Unit) {
        // Each call replaces the button's listener, so only the latest handler runs on a tap.
        plusButton.setOnClickListener { action() }
    }

    fun setOnDecrement(action: () -> Unit) {
        minusButton.setOnClickListener { action() }
    }

    /**
     * The same as the setters, with the same rule that a later call replaces the earlier handler.
     */
    fun onIncrement(action: () -> Unit) = setOnIncrement(action)

    fun onDecrement(action: () -> Unit) = setOnDecrement(action)
}

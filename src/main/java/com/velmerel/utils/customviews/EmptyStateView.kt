package com.velmerel.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible

/**
 * What a list shows when it has nothing to show: a picture, a title and a line of explanation,
 * one under the other. The explanation stays as [setTextMessage] set it unless a state brings
 * its own.
 */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density

    val imageView = ImageView(context).apply {
        adjustViewBounds = true
        isVisible = false
    }

    val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    val messageView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        isVisible = false
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val imageSize = (120 * density).toInt()
        addView(imageView, LayoutParams(imageSize, imageSize).apply { bottomMargin = (16 * density).toInt() })
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(
            messageView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = (8 * density).toInt() },
        )
    }

    /** The line of explanation under the title. */
    fun setTextMessage(message: String) {
        messageView.text = message
        messageView.isVisible = message.isNotEmpty()
    }

    /** Shows [image] and [title]; [message], when given, replaces the explanation. */
    fun setState(@DrawableRes image: Int, @StringRes title: Int, message: String?) {
        imageView.setImageResource(image)
        imageView.isVisible = true
        titleView.setText(title)
        if (message != null) setTextMessage(message)
    }

    /** The same as [setState]. */
    fun setContent(@DrawableRes image: Int, @StringRes title: Int, message: String?) {
        setState(image, title, message)
    }

    /** Sets the state and makes the view visible. */
    fun show(@DrawableRes image: Int, @StringRes title: Int, message: String?) {
        setState(image, title, message)
        isVisible = true
    }
}

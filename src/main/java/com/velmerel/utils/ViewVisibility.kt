package com.velmerel.utils

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

/** Takes the view out of the layout. */
fun View.gone() {
    visibility = View.GONE
}

fun goneAll(vararg views: View) = views.forEach { it.gone() }

fun visibleAll(vararg views: View) = views.forEach { it.visible() }

/** Shows [divider] while the list is scrolled away from its top (see bindScrollDivider). */
fun RecyclerView.showDividerOnScroll(lifecycle: Lifecycle, divider: View) = bindScrollDivider(lifecycle, divider)

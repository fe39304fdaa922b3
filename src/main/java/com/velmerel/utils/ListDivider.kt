package com.velmerel.utils

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [divider] while this list is scrolled away from its top and hides it at the top; the
 * listener goes when [lifecycle] is destroyed.
 */
fun RecyclerView.setupListDivider(lifecycle: Lifecycle, divider: View) {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            divider.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
        }
    }
    divider.visibility = if (canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
    addOnScrollListener(listener)
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) removeOnScrollListener(listener)
    })
}

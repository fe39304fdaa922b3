package com.velmerel.utils

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [divider] while the list is scrolled away from its top and hides it at the top; the
 * listener is removed when [lifecycle] is destroyed.
 */
fun RecyclerView.attachScrollDivider(lifecycle: Lifecycle, divider: View) {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            divider.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
        }
    }
    divider.visibility = if (canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
    addOnScrollListener(listener)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            removeOnScrollListener(listener)
        }
    })
}

package com.velmerel.utils

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [divider] while the list is scrolled away from its top and hides it at the top, for as
 * long as [lifecycle] lives; the listener is removed when it is destroyed.
 */
fun RecyclerView.bindScrollDivider(lifecycle: Lifecycle, divider: View) {
    fun update() {
        divider.visibility = if (canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
    }
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update()
    }
    update()
    addOnScrollListener(listener)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            removeOnScrollListener(listener)
            owner.lifecycle.removeObserver(this)
        }
    })
}

@JvmName("bindScrollDividerOf")
fun bindScrollDivider(list: RecyclerView, lifecycle: Lifecycle, divider: View) =
    list.bindScrollDivider(lifecycle, divider)

/** The same binding under the name the theme and past-quote lists use. */
fun RecyclerView.bindDivider(lifecycle: Lifecycle, divider: View) = bindScrollDivider(lifecycle, divider)

@JvmName("bindDividerOf")
fun bindDivider(list: RecyclerView, lifecycle: Lifecycle, divider: View) =
    list.bindScrollDivider(lifecycle, divider)

/** The same binding under the name the collection lists use. */
fun RecyclerView.attachDivider(lifecycle: Lifecycle, divider: View) = bindScrollDivider(lifecycle, divider)

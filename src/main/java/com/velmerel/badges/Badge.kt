/*
 * Shows a small non-touchable popup with a Lottie animation over the top-right corner of an anchor
 * view, tied to a LifecycleOwner's lifetime. The constructor registers the badge as an observer,
 * so onDestroy dismisses the popup and unregisters it. show defers to the anchor's message queue.
 * showAnchored then measures the badge, can force the animation to its last frame, and either
 * moves an already visible popup or shows it.
 */
package com.velmerel.badges

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import android.util.Log
import ze.BadgeBinding

class Badge(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    private val binding = BadgeBinding.inflate(LayoutInflater.from(context), null, false)

    private val popupWindow = PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT).apply {
        isTouchable = false
    }.also { lifecycleOwner.lifecycle.addObserver(this) }

    /**
     * Only a finishing Activity counts as dead, and any other kind of context always passes.
     */
    private fun isContextAlive(): Boolean {
        return !(context is Activity && context.isFinishing)
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun show(
        anchor: View,
        completeAnimation: Boolean,
        tag: String = ""
    ) {
        // Posting lets the anchor finish layout before its on-screen rectangle is read.
        anchor.post {
            showAnchored(
                anchor,
                tag,
                completeAnimation
            )
        }
    }

    private fun completeAnimation() {
        binding.animationView.apply {
            progress = 1f
        }
    }

    private fun showAnchored(
        anchor: View,
        tag: String,
        completeAnimation: Boolean
    ) {
        if (!isContextAlive()) {
            return
        }
        val xy = intArrayOf(0, 0)
        val rect = Rect()
        anchor.getGlobalVisibleRect(rect)
        anchor.getLocationOnScreen(xy)
        // Both measure specs are zero, which means UNSPECIFIED, so the root reports its natural
        // size.
        binding.root.measure(0, 0)
        if (tag.isNotEmpty()) {
            Log.d("Badge-$tag", "Anchor position ${xy.joinToString()}")
            Log.d("Badge-$tag", "Anchor rect is $rect")
            Log.d("Badge-$tag", "Badge height is ${popupWindow.contentView.measuredHeight}")
            Log.d("Badge-$tag", "Showing completeAnimation $completeAnimation")
        }
        if (!completeAnimation) {
            // Jump to the end of the animation once its composition is loaded
            binding.animationView.removeAllLottieOnCompositionLoadedListener()
            binding.animationView.addLottieOnCompositionLoadedListener {
                completeAnimation()
            }
        }
        // Integer division: a width of 50 gives 50 / 10 * 6 = 30, so the badge starts 30 px left
        // of the anchor's right edge, and a height of 40 puts its top 20 px above the anchor,
        // centring it on the anchor's top edge.
        val x = rect.right - binding.root.measuredWidth / 10 * 6
        val y = rect.top - binding.root.measuredHeight / 2
        if (popupWindow.isShowing) {
            popupWindow.update(x, y, popupWindow.contentView.width, popupWindow.contentView.height)
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        popupWindow.dismiss()
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}

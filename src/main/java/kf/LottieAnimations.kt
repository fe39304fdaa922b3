package kf

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/** Plays the app's Lottie animations, named by their file in res/raw. */
object LottieAnimations {

    /** Loads the raw animation [name] into [view] and plays it in a loop; an unknown name shows nothing. */
    fun playAnimation(view: LottieAnimationView, name: String) {
        val context = view.context
        val id = context.resources.getIdentifier(name, "raw", context.packageName)
        if (id == 0) return
        view.setAnimation(id)
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }
}

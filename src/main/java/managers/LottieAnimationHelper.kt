package managers

import com.airbnb.lottie.LottieAnimationView
import kf.LottieAnimations

/** The onboarding's Lottie player, by the names its screens use. */
object LottieAnimationHelper {

    fun play(lottieView: LottieAnimationView, animationName: String) =
        LottieAnimations.playAnimation(lottieView, animationName)

    fun loadAnimation(lottieView: LottieAnimationView, animationName: String) = play(lottieView, animationName)
}

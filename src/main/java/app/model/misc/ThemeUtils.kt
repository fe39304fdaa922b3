/*
 * Groups background types and marks a theme premium when it is named "random" or its
 * isEligibleForFree equals false.
 */
package app.model.misc

import com.velmerel.model.Theme

val animatedTypes = listOf(BackgroundType.lottie, BackgroundType.video)
private val staticTypes = listOf(BackgroundType.image, BackgroundType.color)
private val allTypes = listOf(BackgroundType.lottie, BackgroundType.video, BackgroundType.image, BackgroundType.color)

fun Theme.isPremiumTheme(): Boolean {
    return name == "random" || isEligibleForFree == false
}

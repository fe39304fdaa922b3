package app.res;

import com.velmerel.vocabulary.R;

/**
 * Raw resources read by name: the onboarding animations (Lottie JSON).
 */
public abstract class RawIds {
    public static int onboarding_personalization_secondary_animation = R.raw.onboarding_personalization_secondary_animation;
}

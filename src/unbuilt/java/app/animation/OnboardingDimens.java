package app.animation;

import i3.h_2;

import java.util.List;

import jv.v_2;

import y.w_2;

/**
 * Shared onboarding spacing values and animation curves. They are static and built once when the
 * class loads, then read through getters on INSTANCE.
 */
public final class OnboardingDimens {

    public static final OnboardingDimens INSTANCE = new OnboardingDimens();

    private OnboardingDimens() {}

    private static final float topMargin = h_2.m(14);
    private static final float sideMargin = h_2.m(14);
    private static final float smallSpacing = h_2.m(9);
    private static final float tinySpacing = h_2.m(8);
    private static final float mediumSpacing = h_2.m(22);
    private static final float largeSpacing = h_2.m(24);
    public static final int dotCount = 8;

    private static final float headerSpacing = h_2.m(24);
    private static final float smallGap = h_2.m(12);
    private static final float cardHeight = h_2.m(64);

    // Wobble animation keyframes
    public final List getWobbleKeyframes() {
        return wobbleKeyframes;
    }

    /**
     * The values alternate in sign with shrinking size: 8, -7, 5, -3, then 0, so the wobble ends
     * at rest. The final step uses 120 instead of 90.
     */
    private static final List wobbleKeyframes = kv.v_2.r(new v_2[] {
            jv.c0_2.a(8f, 90),
            jv.c0_2.a(-7f, 90),
            jv.c0_2.a(5f, 90),
            jv.c0_2.a(-3f, 90),
            jv.c0_2.a(0f, 120)
    });

    // Easing curves
    private static final y.c0_2 easeOut = new w_2(0.16f, 1f, 0.3f, 1f);
    /**
     * The control points are symmetric, with 0.42 mirroring 0.58 and 0 mirroring 1. easeOut above
     * is not symmetric.
     */
    private static final y.c0_2 easeInOut = new w_2(0.42f, 0f, 0.58f, 1f);

    public final float getSideMargin() {
        return sideMargin;
    }

    public final y.c0_2 getEaseInOut() {
        return easeInOut;
    }

    public final y.c0_2 getEaseOut() {
        return easeOut;
    }

    public final float getSmallSpacing() {
        return smallSpacing;
    }

    public final float getMediumSpacing() {
        return mediumSpacing;
    }

    public final float getTopMargin() {
        return topMargin;
    }

    public final float getTinySpacing() {
        return tinySpacing;
    }
}

/*
 * Holds fixed layout sizes, wobble keyframes and easing curves for the onboarding animations in
 * one shared singleton. Sizes are Dp values kept as raw floats from DpKt.getDp. Every field is
 * static, so the getters on INSTANCE all read the same constants, set once when the class loads.
 */
package app.animation;

import androidx.compose.ui.unit.DpKt;

import java.util.List;

import kotlin.Pair;

import androidx.compose.animation.core.CubicBezierEasing;

public final class OnboardingDimens {

    /**
     * This is the only instance, because the private constructor blocks any other; callers reach
     * the getters through it.
     */
    public static final OnboardingDimens INSTANCE = new OnboardingDimens();

    private OnboardingDimens() {}

    /**
     * Equal to sideMargin, both 14 dp, but the two are separate constants, so changing one leaves
     * the other as it is.
     */
    private static final float topMargin = DpKt.getDp(14);
    private static final float sideMargin = DpKt.getDp(14);
    private static final float smallSpacing = DpKt.getDp(9);
    private static final float tinySpacing = DpKt.getDp(8);
    private static final float mediumSpacing = DpKt.getDp(22);
    private static final float largeSpacing = DpKt.getDp(24);
    public static final int dotCount = 8;

    private static final float headerSpacing = DpKt.getDp(24);
    private static final float smallGap = DpKt.getDp(12);
    private static final float cardHeight = DpKt.getDp(64);

    // Wobble animation keyframes
    public final List<Pair<Float, Integer>> getWobbleKeyframes() {
        return wobbleKeyframes;
    }

    /**
     * The first values alternate in sign and shrink (8, -7, 5, -3, then 0), so each swing is
     * smaller than the one before and the sequence ends at 0. The second value is 90 for the first
     * four steps and 120 for the last.
     */
    private static final List<Pair<Float, Integer>> wobbleKeyframes = kotlin.collections.CollectionsKt.listOf(new Pair[] {
            kotlin.TuplesKt.to(8f, 90),
            kotlin.TuplesKt.to(-7f, 90),
            kotlin.TuplesKt.to(5f, 90),
            kotlin.TuplesKt.to(-3f, 90),
            kotlin.TuplesKt.to(0f, 120)
    });

    // Easing curves
    private static final androidx.compose.animation.core.Easing easeOut = new CubicBezierEasing(0.16f, 1f, 0.3f, 1f);
    /**
     * The control points are symmetric: 0.42 against 0.58 on x, with y running from 0 to 1. The
     * curve therefore speeds up and slows down with the same shape.
     */
    private static final androidx.compose.animation.core.Easing easeInOut = new CubicBezierEasing(0.42f, 0f, 0.58f, 1f);

    /** Sine-shaped in and out, for each step of the wobble keyframes. */
    private static final androidx.compose.animation.core.Easing wobbleEasing = new CubicBezierEasing(0.37f, 0f, 0.63f, 1f);

    public final androidx.compose.animation.core.Easing getWobbleEasing() {
        return wobbleEasing;
    }

    public final float getSideMargin() {
        return sideMargin;
    }

    public final androidx.compose.animation.core.Easing getEaseInOut() {
        return easeInOut;
    }

    public final androidx.compose.animation.core.Easing getEaseOut() {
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

package com.velmerel.utils.customviews;

import android.content.Context;
import android.util.AttributeSet;

import g5.c_2;

public final class FixedLightnessSlider extends c_2 {

    public FixedLightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Force set lightness value
     * @param lightness The lightness value to set
     */
    public final void setLightness(float lightness) {
        i = lightness;
        // Assigning the field alone does not redraw; invalidate schedules a redraw showing the
        // value.
        invalidate();
    }
}

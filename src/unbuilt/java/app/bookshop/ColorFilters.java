package app.bookshop;

import u1.c1_2;
import u1.t1_2;
import u1.u1_2;
import u1.w1_2;

public abstract class ColorFilters {
    /**
     * getRatios returns this array itself, so a write through it changes the value for every
     * caller.
     */
    private static final float[] ratios = {0.6f, 1.3f};

    public static final float[] getRatios() {
        return ratios;
    }

    public static final u1_2 filterFor(long color) {
        return createFilter(color);
    }

    /**
     * Builds a 20-entry matrix in rows of five. The first three rows mix the three channels, and
     * the fourth row passes alpha through. A value of 1 keeps the channels apart, and 0 mixes them
     * by the luma weights.
     */
    public static final float[] buildSaturationMatrix(long color, float value) {
        float coefficientDelta = 1 - value;
        float deltaRed = 0.2126f * coefficientDelta;
        float deltaGreen = 0.7152f * coefficientDelta;
        float deltaBlue = coefficientDelta * 0.0722f;
        // The weights sum to 1, so each row sums to 1 before the color scaling. For example, value
        // 0.5 gives 0.5 + 0.1063 + 0.3576 + 0.0361 = 1.
        float[] coefficients = {deltaRed + value, deltaGreen, deltaBlue, deltaRed, deltaGreen + value, deltaBlue, deltaRed, deltaGreen, deltaBlue + value};
        float[] channels = {t1_2.v(color), t1_2.u(color), t1_2.s(color)};
        float[] matrix = new float[20];
        for (int channel = 0; channel < 3; channel++) {
            for (int coefficient = 0; coefficient < 3; coefficient++) {
                // The row stride is 5. The fifth entry of each row stays 0.
                matrix[coefficient + (channel * 5)] = coefficients[coefficient + (channel * 3)] * channels[coefficient];
            }
        }
        // Alpha passes through unchanged.
        matrix[18] = 1.0f;
        return w1_2.a(matrix);
    }

    private static final u1_2 createFilter(long color) {
        return u1_2.b.b(color, c1_2.a.z());
    }
}

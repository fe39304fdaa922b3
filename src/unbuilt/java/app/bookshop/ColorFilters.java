/*
 * Holds tinting helpers. filterFor wraps a color into a ColorFilter through createFilter, and
 * buildSaturationMatrix builds a 4x5 color matrix that pulls each output channel toward Rec. 709
 * luma and scales it column by column with values read from the given color.
 */
package app.bookshop;

import androidx.compose.ui.graphics.BlendMode;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ColorMatrix;

public abstract class ColorFilters {
    private static final float[] ratios = {0.6f, 1.3f};

    public static final float[] getRatios() {
        return ratios;
    }

    public static final ColorFilter filterFor(long color) {
        return createFilter(color);
    }

    public static final float[] buildSaturationMatrix(long color, float value) {
        // A value of 1 gives zero deltas and an identity 3x3 block. A value of 0 makes every row
        // equal to the luma weights, so red, green and blue come out equal. A value of 0.5 gives a
        // red diagonal of 0.1063 + 0.5 = 0.6063.
        float coefficientDelta = 1 - value;
        float deltaRed = 0.2126f * coefficientDelta;
        float deltaGreen = 0.7152f * coefficientDelta;
        float deltaBlue = coefficientDelta * 0.0722f;
        float[] coefficients = {deltaRed + value, deltaGreen, deltaBlue, deltaRed, deltaGreen + value, deltaBlue, deltaRed, deltaGreen, deltaBlue + value};
        float[] channels = {Color.v(color), Color.u(color), Color.s(color)};
        float[] matrix = new float[20];
        for (int channel = 0; channel < 3; channel++) {
            for (int coefficient = 0; coefficient < 3; coefficient++) {
                // Writes row channel, column coefficient of a row-major 4x5 matrix, scaling each
                // column by the matching entry of channels. The offset column at indices 4, 9 and
                // 14 stays 0.
                matrix[coefficient + (channel * 5)] = coefficients[coefficient + (channel * 3)] * channels[coefficient];
            }
        }
        // Alpha passes through unchanged.
        matrix[18] = 1.0f;
        return ColorMatrix.a(matrix);
    }

    private static final ColorFilter createFilter(long color) {
        return ColorFilter.Companion.b(color, BlendMode.Companion.z());
    }
}

/*
 * Immutable holder for two floats, read back by getFirst and getSecond in constructor argument
 * order.
 */
package advent.calendar;

final class FloatPair {
    private final float second;
    private final float first;

    public FloatPair(float f, float f2) {
        this.first = f;
        this.second = f2;
    }

    public final float getSecond() {
        return this.second;
    }

    public final float getFirst() {
        return this.first;
    }
}

/*
 * Immutable pair of float coordinates; without an equals override, instances compare by identity.
 */
package app.bookshop;

final class FloatPoint {

    private final float x;

    private final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }
}

/*
 * Immutable pair of float coordinates, fixed in the constructor and read through getters.
 */
package app.bookshop;

final class Point2F {
    private final float x;
    private final float y;

    public Point2F(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getY() {
        return this.y;
    }

    public final float getX() {
        return this.x;
    }
}

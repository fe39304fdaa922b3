/*
 * Immutable value for one tooltip spark, holding position, size, alpha, rotation and a near flag
 * set once in the constructor. SparkGenerator fills it with alpha in [0, 1], rotation in [0, pi/2)
 * and near true for even indices. Equality and hashing cover all six fields, so two states built
 * from the same numbers behave as one key in hash-based collections.
 */
package app.bookshop;

public final class TooltipSparkState {
    private final double x;
    private final double y;
    private final double radius;
    private final double alpha;
    private final double rotation;
    private final boolean near;

    public TooltipSparkState(double x, double y, double radius, double alpha, double rotation, boolean near) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.alpha = alpha;
        this.rotation = rotation;
        this.near = near;
    }

    public final double getAlpha() {
        return this.alpha;
    }

    public final boolean isNear() {
        return this.near;
    }

    public final double getRadius() {
        return this.radius;
    }

    public final double getRotation() {
        return this.rotation;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    @Override 
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TooltipSparkState)) {
            return false;
        }
        TooltipSparkState state = (TooltipSparkState) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Double.hashCode below.
        return Double.compare(this.x, state.x) == 0 &&
            Double.compare(this.y, state.y) == 0 &&
            Double.compare(this.radius, state.radius) == 0 &&
            Double.compare(this.alpha, state.alpha) == 0 &&
            Double.compare(this.rotation, state.rotation) == 0 &&
            this.near == state.near;
    }

    @Override 
    public int hashCode() {
        int result = Double.hashCode(this.x);
        result = (31 * result) + Double.hashCode(this.y);
        result = (31 * result) + Double.hashCode(this.radius);
        result = (31 * result) + Double.hashCode(this.alpha);
        result = (31 * result) + Double.hashCode(this.rotation);
        // Folds the fields with a multiplier of 31 in field order, so swapping the x and y values
        // usually changes the hash.
        return (31 * result) + Boolean.hashCode(this.near);
    }

    @Override 
    public String toString() {
        // Prints with the prefix MascotTooltipSparkState rather than the class's own name.
        return "MascotTooltipSparkState(x=" + this.x + ", y=" + this.y + ", radius=" + this.radius + ", alpha=" + this.alpha + ", rotation=" + this.rotation + ", near=" + this.near + ")";
    }
}

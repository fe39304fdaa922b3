/*
 * Immutable value that holds one scale, with value-based equality, hash and text form.
 */
package app.bookshop;

public final class MascotHeldHeart {

    private final double scale;

    public MascotHeldHeart(double scale) {
        this.scale = scale;
    }

    public final double getScale() {
        return scale;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MascotHeldHeart)) {
            return false;
        }
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Double.compare(scale, ((MascotHeldHeart) obj).scale) == 0;
    }

    public int hashCode() {
        return Double.hashCode(scale);
    }

    public String toString() {
        return "MascotHeldHeart(scale=" + scale + ")";
    }
}

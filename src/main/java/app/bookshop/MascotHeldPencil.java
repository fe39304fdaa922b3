/*
 * Immutable value that holds one tilt; equality, hash and toString all derive from that single
 * field.
 */
package app.bookshop;

public final class MascotHeldPencil {

    private final double tilt;

    public MascotHeldPencil(double tilt) {
        this.tilt = tilt;
    }

    public final double getTilt() {
        return tilt;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MascotHeldPencil)) {
            return false;
        }
        // Uses Double.compare rather than ==, so NaN tilts match and 0.0 differs from -0.0.
        return Double.compare(tilt, ((MascotHeldPencil) obj).tilt) == 0;
    }

    public int hashCode() {
        return Double.hashCode(tilt);
    }

    public String toString() {
        return "MascotHeldPencil(tilt=" + tilt + ")";
    }
}

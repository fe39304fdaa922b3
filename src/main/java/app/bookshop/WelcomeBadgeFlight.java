/*
 * Immutable snapshot of position, tilt, scale and opacity, all doubles, with value-based equality,
 * hashing and text form. Any two instances with matching fields are interchangeable, for example
 * as map keys.
 */
package app.bookshop;

public final class WelcomeBadgeFlight {

    private final double x;

    private final double y;

    private final double tilt;

    private final double scale;

    private final double opacity;

    public WelcomeBadgeFlight(double x, double y, double tilt, double scale, double opacity) {
        this.x = x;
        this.y = y;
        this.tilt = tilt;
        this.scale = scale;
        this.opacity = opacity;
    }

    public final double getOpacity() {
        return opacity;
    }

    public final double getScale() {
        return scale;
    }

    public final double getTilt() {
        return tilt;
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WelcomeBadgeFlight)) {
            return false;
        }
        WelcomeBadgeFlight welcomeBadgeFlight = (WelcomeBadgeFlight) obj;
        // Each field goes through Double.compare, so NaN equals NaN and 0.0 differs from -0.0; the
        // first mismatch returns false.
        if (Double.compare(x, welcomeBadgeFlight.x) != 0 || Double.compare(y, welcomeBadgeFlight.y) != 0 || Double.compare(tilt, welcomeBadgeFlight.tilt) != 0 || Double.compare(scale, welcomeBadgeFlight.scale) != 0 || Double.compare(opacity, welcomeBadgeFlight.opacity) != 0) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the field hashes in declaration order with multiplier 31: hashes a..e give
        // (((a*31+b)*31+c)*31+d)*31+e, and int overflow wraps silently.
        return (((((((Double.hashCode(x) * 31) + Double.hashCode(y)) * 31) + Double.hashCode(tilt)) * 31) + Double.hashCode(scale)) * 31) + Double.hashCode(opacity);
    }

    public String toString() {
        return "WelcomeBadgeFlight(x=" + x + ", y=" + y + ", tilt=" + tilt + ", scale=" + scale + ", opacity=" + opacity + ")";
    }
}

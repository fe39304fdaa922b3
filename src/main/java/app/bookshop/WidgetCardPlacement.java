/*
 * Immutable placement of one card: a centre point, tilt and scale as doubles, an int wordIndex and
 * a front flag. It offers value-based equality, hashing and text form over all six fields.
 */
package app.bookshop;

public final class WidgetCardPlacement {

    private final double centreX;

    private final double centreY;

    private final double tilt;

    private final double scale;

    /**
     * Stored as given, with no range check.
     */
    private final int wordIndex;

    /**
     * Read through isFront rather than a get-prefixed getter, and printed as isFront in toString.
     */
    private final boolean front;

    public WidgetCardPlacement(double centreX, double centreY, double tilt, double scale, int wordIndex, boolean front) {
        this.centreX = centreX;
        this.centreY = centreY;
        this.tilt = tilt;
        this.scale = scale;
        this.wordIndex = wordIndex;
        this.front = front;
    }

    public final double getCentreX() {
        return centreX;
    }

    public final double getCentreY() {
        return centreY;
    }

    public final double getScale() {
        return scale;
    }

    public final double getTilt() {
        return tilt;
    }

    public final int getWordIndex() {
        return wordIndex;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetCardPlacement)) {
            return false;
        }
        WidgetCardPlacement widgetCardPlacement = (WidgetCardPlacement) obj;
        // Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from -0.0; the int
        // and boolean are compared with !=.
        if (Double.compare(centreX, widgetCardPlacement.centreX) != 0 || Double.compare(centreY, widgetCardPlacement.centreY) != 0 || Double.compare(tilt, widgetCardPlacement.tilt) != 0 || Double.compare(scale, widgetCardPlacement.scale) != 0 || wordIndex != widgetCardPlacement.wordIndex || front != widgetCardPlacement.front) {
            return false;
        }
        return true;
    }

    public final boolean isFront() {
        return front;
    }

    public int hashCode() {
        // Combines the six field hashes in declaration order with multiplier 31, matching the
        // fields that equals checks; int overflow wraps silently.
        return (((((((((Double.hashCode(centreX) * 31) + Double.hashCode(centreY)) * 31) + Double.hashCode(tilt)) * 31) + Double.hashCode(scale)) * 31) + Integer.hashCode(wordIndex)) * 31) + Boolean.hashCode(front);
    }

    public String toString() {
        return "WidgetCardPlacement(centreX=" + centreX + ", centreY=" + centreY + ", tilt=" + tilt + ", scale=" + scale + ", wordIndex=" + wordIndex + ", isFront=" + front + ")";
    }
}

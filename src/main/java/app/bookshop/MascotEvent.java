/*
 * Models mascot input as a closed set of value types under one interface: a pet carrying one x
 * coordinate, a tap carrying x and y, and one shared release object. Pet and tap compare by their
 * coordinates, so two events built from the same numbers are equal and hash alike, while release
 * compares only by type.
 */
package app.bookshop;

public interface MascotEvent {
    final class PetEvent implements MascotEvent {
        private final double x;

        public PetEvent(double x) {
            this.x = x;
        }

        public final double getX() {
            return this.x;
        }

        @Override 
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PetEvent)) {
                return false;
            }
            // Double.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0, which
            // matches Double.hashCode, so equal events always share a hash.
            return Double.compare(this.x, ((PetEvent) other).x) == 0;
        }

        @Override 
        public int hashCode() {
            return Double.hashCode(this.x);
        }

        @Override 
        public String toString() {
            return "Pet(x=" + this.x + ")";
        }
    }

    final class ReleaseEvent implements MascotEvent {
        /**
         * The constructor is private, so this is the only release object; equals still checks the
         * type, so identity and equality agree.
         */
        public static final ReleaseEvent instance = new ReleaseEvent();

        private ReleaseEvent() {
        }

        @Override 
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ReleaseEvent;
        }

        @Override 
        public int hashCode() {
            // A fixed hash is valid here because every release equals every other release.
            return 2045448914;
        }

        @Override 
        public String toString() {
            return "Release";
        }
    }

    final class TapEvent implements MascotEvent {
        private final double x;
        private final double y;

        public TapEvent(double x, double y) {
            this.x = x;
            this.y = y;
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
            if (!(other instanceof TapEvent)) {
                return false;
            }
            TapEvent tapEvent = (TapEvent) other;
            // Both coordinates must match under Double.compare, so Tap(1, 2) and Tap(2, 1) are
            // unequal.
            return Double.compare(this.x, tapEvent.x) == 0 &&
                Double.compare(this.y, tapEvent.y) == 0;
        }

        @Override 
        public int hashCode() {
            // x's hash is multiplied by 31 before y's is added, so swapped coordinates usually
            // hash differently.
            return (Double.hashCode(this.x) * 31) + Double.hashCode(this.y);
        }

        @Override 
        public String toString() {
            return "Tap(x=" + this.x + ", y=" + this.y + ")";
        }
    }
}

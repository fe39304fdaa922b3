package advent.calendar;

public final class PseudoRandom {
    public static final PseudoRandom instance = new PseudoRandom();

    private PseudoRandom() {}

    // Deterministic sine-based hash, returns a value in [0, 1)
    public final double hash(double value) {
        double gen = Math.sin(value * 12.9898d) * 43758.5453d;
        // Subtracting the floor keeps the fraction, so hash(0) is 0; NaN input gives NaN.
        return gen - Math.floor(gen);
    }
}

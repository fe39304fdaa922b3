/*
 * Evaluates a damped spring's closed-form step response toward an amplitude after an elapsed time.
 * The constructor turns its first argument into an angular frequency and its second into a damping
 * ratio.
 */
package advent.calendar;

// Step response of a damped spring with the given period and damping
public final class SpringResponse {
    private final double angularFrequency;
    private final double dampingComplement;

    public SpringResponse(double d, double d2) {
        // 2π divided by the first argument; a period of 0.3 gives about 20.94 rad per unit time.
        this.angularFrequency = 6.283185307179586d / d;
        // The ratio is 1 minus the argument, so 0.35 gives 0.65. An argument of 0 or below gives 1
        // or more, which selects the branch at the next check.
        this.dampingComplement = 1 - d2;
    }

    public final double response(double amplitude, double dt) {
        // A zero or negative elapsed time yields 0, so callers can pass a clamped delay directly.
        if (dt <= 0.0d) {
            return 0.0d;
        }
        double d = this.dampingComplement;
        if (d >= 1.0d) {
            return (1 - (Math.exp(-this.angularFrequency * dt) * (this.angularFrequency * dt + 1))) * amplitude;
        }
        double d2 = this.angularFrequency;
        // Damped frequency ω·sqrt(1-ζ²); for ζ = 0.65 this is about 0.76ω.
        double d3 = d2 * Math.sqrt(1 - (d * d));
        double exp = Math.exp((-this.dampingComplement) * this.angularFrequency * dt);
        double d4 = d3 * dt;
        return amplitude * (1 - (exp * (Math.cos(d4) + ((this.dampingComplement * this.angularFrequency) / d3) * Math.sin(d4))));
    }
}

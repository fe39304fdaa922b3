package app.bookshop;

public final class FrameTimer {
    public static final FrameTimer instance = new FrameTimer();

    private FrameTimer() {}

    // Wraps every hour and snaps down to a 1/30 step.
    public final double quantizeToFrame(double timeInSeconds) {
        // For example, 3725.05 s wraps to 125.05 and snaps to 3751/30 ≈ 125.0333. A negative input
        // keeps its sign through % and floors toward the more negative step.
        return Math.floor((timeInSeconds % 3600.0d) / 0.03333333333333333d) * 0.03333333333333333d;
    }
}

/*
 * Singleton exposing one fixed double, 2.2125, through getRatio; nothing in it changes that value.
 */
package advent.calendar;

public final class RatioConstants {
    public static final RatioConstants INSTANCE = new RatioConstants();
    private static final double ratio = 2.2125d;

    private RatioConstants() {
    }

    public final double getRatio() {
        return ratio;
    }
}

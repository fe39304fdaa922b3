/*
 * Builds nine sparks for one frame from a time value and a base radius, and keeps no state between
 * calls. Each spark's timing, direction and size come from hashNoise seeded by its index, so the
 * same inputs always give the same list.
 */
package app.bookshop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;

public final class SparkGenerator {
    public static final SparkGenerator instance = new SparkGenerator();

    private SparkGenerator() {}

    public final List generateSparks(double animatedTime, double centralRadius) {
        Iterable range = RangesKt.until(0, 9);
        ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        while (iterator.hasNext()) {
            int index = ((IntIterator) iterator).nextInt();
            double base = index;
            double seed = instance.hashNoise(base, 1.0d);
            double speed = 0.7d * seed;
            // The period is speed + 1.2, which lies in [1.2, 1.9). A second noise value offsets
            // each spark's start; for example, time 3 with speed 0.3 gives 3 / 1.5 = 2 plus that
            // offset.
            double normalized = (animatedTime / (speed + 1.2d)) + instance.hashNoise(base, 2.0d);
            // phase counts finished cycles and fraction is the progress within the current cycle,
            // in [0, 1). Hashing phase gives each new cycle a fresh angle.
            double phase = Math.floor(normalized);
            double fraction = normalized - phase;
            double angle = instance.hashNoise((phase * 7.13d) + base, 3.0d) * 6.283185307179586d;
            // Ease-out curve: fraction 0.5 gives 1 - 0.25 = 0.75, so a spark travels most of its
            // distance early in the cycle.
            double burst = 1 - Math.pow(1 - fraction, 2);
            double radius = centralRadius + (28.0d * burst);
            double arc = 3.141592653589793d * fraction;
            double sparkle = Math.sin(arc);
            double variance = instance.hashNoise(base, 4.0d);
            // The arguments are x; y shifted by -8 times burst; a size up to 6.5 scaled by a
            // variance factor in [0.55, 1.0); alpha equal to sparkle; rotation pi * fraction / 2;
            // and near, which is true for even indices.
            destination.add(new TooltipSparkState(Math.cos(angle) * radius, (Math.sin(angle) * radius) - (8.0d * burst), 6.5d * sparkle * ((0.45d * variance) + 0.55d), sparkle, arc / 2.0d, index % 2 == 0));
        }
        return destination;
    }

    // Pseudo-random value in [0, 1) derived from two seeds.
    public final double hashNoise(double seed, double n) {
        double raw = Math.sin((seed * 12.9898d) + (n * 78.233d)) * 43758.5453d;
        // Subtracting the floor also keeps negative raw values in [0, 1); for example, -2.3
        // becomes 0.7.
        return raw - Math.floor(raw);
    }
}

/*
 * Static, stateless layout and motion math for the mascot. Fixed tables hold greetings, spark
 * presets and size steps, and the functions map a point into a normalized box, choose a size step
 * for a width, and place one spark of a badge burst. A spark's output depends only on its index,
 * the burst progress, elapsed time, container size and the reduce-motion flag.
 */
package app.bookshop;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class MascotLayout {
    private static final List greetings = CollectionsKt.listOf(new Greeting[]{new Greeting("es", "hola"), new Greeting("it", "ciao"), new Greeting("fr", "bonjour"), new Greeting("de", "hallo"), new Greeting("pt", "ol\u00e1"), new Greeting("ja", "\u3084\u3042")});
    /**
     * Six presets used round-robin by buildSparkParticle. Each dx and dy is scaled by container
     * width and height, and each angle seeds the rotation.
     */
    private static final List sparkPresets = CollectionsKt.listOf(new SparkPreset[]{new SparkPreset(-0.83d, -0.37d, -9.0d), new SparkPreset(0.96d, -0.2d, 8.0d), new SparkPreset(-1.0d, -0.05d, 6.0d), new SparkPreset(1.0d, 0.11d, -7.0d), new SparkPreset(-0.87d, 0.27d, -6.0d), new SparkPreset(0.9d, 0.36d, 7.0d)});
    private static final List sizeSteps = CollectionsKt.listOf(new SizeStep[]{new SizeStep(40.0d, 8.0d), new SizeStep(32.0d, 4.0d), new SizeStep(24.0d, 2.0d)});

    public static final List getGreetings() {
        return greetings;
    }

    public static final NormalizedPoint normalizedPosition(double x, double y, double centerX, double centerY, double halfWidth, double halfHeight) {
        // The offset from center is divided by the half extent and clamped to [-1, 1]. With center
        // 100 and half 100, x 150 gives 0.5 and x 250 gives 1.5, which clamps to 1.
        double nx = Math.min(Math.max((x - centerX) / halfWidth, -1.0d), 1.0d);
        double ny = Math.min(Math.max((y - centerY) / halfHeight, -1.0d), 1.0d);
        return new NormalizedPoint(nx, ny);
    }

    // First step whose limit fits the width, otherwise the last step.
    public static final SizeStep pickSizeStep(double containerWidth, int widthResponsiveness) {
        Object next;
        Iterator it = sizeSteps.iterator();
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                SizeStep step = (SizeStep) next;
                // List order sets priority, so the first step whose limit fits wins even when a
                // later step also fits.
                boolean fits = step.limit(widthResponsiveness) <= containerWidth;
                if (fits) {
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        SizeStep found = (SizeStep) next;
        if (found != null) {
            return found;
        }
        return (SizeStep) CollectionsKt.last(sizeSteps);
    }

    public static final WelcomeBadgeFlight buildSparkParticle(int index, double burstProgress, double elapsedMinutesValue, double containerWidth, double containerHeight, boolean reduceMotion) {
        double age;
        double wobbleAmount;
        List list = sparkPresets;
        // The index wraps, so index 7 uses preset 1. A negative index gives a negative remainder,
        // and get then throws.
        SparkPreset preset = (SparkPreset) list.get(index % list.size());
        double travelX = preset.getDx() * containerWidth;
        double travelY = preset.getDy() * containerHeight;
        // Sparks stagger by 0.07 of progress: index 0 starts after 0.42 and index 5 after 0.77.
        double rawAge = (burstProgress - 0.42d) - (0.07d * index);
        if (reduceMotion) {
            age = rawAge > 0.0d ? 1.0d : 0.0d;
        } else {
            age = MotionMath.dampedSpring$default(MotionMath.INSTANCE, rawAge, 0.0d, 0.0d, 6, null);
        }
        double direction = preset.getDx() < 0.0d ? -1.0d : 1.0d;
        double one = 1;
        // Spin starts at 1.7 radians, signed by the preset's horizontal direction, and reaches 0
        // at age 1. The min keeps it at 0 if age goes past 1.
        double spin = (one - Math.min(age, 1.0d)) * 1.7d * direction;
        // Rotates the travel vector by spin and then scales it by age, so at age 1 the result is
        // exactly (travelX, travelY).
        double spinX = ((travelX * Math.cos(spin)) - (travelY * Math.sin(spin))) * age;
        double spinY = ((travelX * Math.sin(spin)) + (travelY * Math.cos(spin))) * age;
        double remaining = one - age;
        if (reduceMotion) {
            wobbleAmount = 0.0d;
        } else {
            wobbleAmount = MotionMath.INSTANCE.smoothstep((rawAge - 0.5d) / 0.9d);
        }
        double jitterX = Math.sin((index * 1.9d) + (0.7d * elapsedMinutesValue)) * 4 * wobbleAmount;
        double jitterY = Math.sin((index * 2.3d) + (1.15d * elapsedMinutesValue)) * 7 * wobbleAmount;
        double rotation = preset.getAngle() + (remaining * 220 * direction) + (Math.sin((index * 1.7d) + (0.9d * elapsedMinutesValue)) * 3.5d * wobbleAmount);
        // Alpha rises from 0.15 at age 0 to 1.0 at age 1 and never drops below 0.01.
        double alpha = Math.max((age * 0.85d) + 0.15d, 0.01d);
        // Visibility follows rawAge rather than age, so it switches on as soon as the spark's
        // delay ends.
        double visible = rawAge > 0.0d ? 1.0d : 0.0d;
        return new WelcomeBadgeFlight(spinX + jitterX, spinY + jitterY, rotation, alpha, visible);
    }
}

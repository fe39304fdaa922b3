/*
 * Immutable bundle of six particle settings, stored exactly as passed with no range checks and
 * read back through getters. lifetime and burstCount are ints and the other four are floats.
 */
package app.bookshop;

final class SparkStyle {
    private final float startSize;
    private final float startAlpha;
    private final int lifetime;
    private final float speed;
    private final int burstCount;
    private final float gravity;

    /**
     * Argument order differs from getter order, so callers must pass size, alpha, lifetime, speed,
     * count and gravity in that sequence.
     */
    public SparkStyle(float startSize, float startAlpha, int lifetime, float speed, int burstCount, float gravity) {
        this.startSize = startSize;
        this.startAlpha = startAlpha;
        this.lifetime = lifetime;
        this.speed = speed;
        this.burstCount = burstCount;
        this.gravity = gravity;
    }

    public final int getLifetime() {
        return this.lifetime;
    }

    public final float getStartSize() {
        return this.startSize;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final float getGravity() {
        return this.gravity;
    }

    public final float getStartAlpha() {
        return this.startAlpha;
    }

    public final int getBurstCount() {
        return this.burstCount;
    }
}

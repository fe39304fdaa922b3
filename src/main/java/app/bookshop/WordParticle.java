/*
 * Package-private immutable holder of float offsets, per-axis scales, a rotation and an int
 * wordIndex, read through getters. It has no equals or hashCode, so two particles with identical
 * values still compare as different.
 */
package app.bookshop;

final class WordParticle {

    private final float offsetX;

    private final float offsetY;

    private final float scaleX;

    private final float scaleY;

    private final float rotation;

    private final int wordIndex;

    /**
     * Values are stored as passed, with no range or sign checks.
     */
    public WordParticle(float offsetX, float offsetY, float scaleX, float scaleY, float rotation, int wordIndex) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.wordIndex = wordIndex;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final float getRotation() {
        return rotation;
    }

    public final int getWordIndex() {
        return wordIndex;
    }
}

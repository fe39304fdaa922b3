/*
 * Holds one packed long, with the raw bits of 40.0f in the low 32 bits and the raw bits of 35.0f
 * in the high 32 bits.
 */
package app.bookshop;


public final class MascotSize {
    public static final MascotSize instance = new MascotSize();
    private static final long size = (Float.floatToRawIntBits(40.0f) & 4294967295L) | ((long) Float.floatToRawIntBits(35.0f) << 32);

    private MascotSize() {}

    public final long getSize() {
        return size;
    }
}

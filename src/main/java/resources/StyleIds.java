/*
 * Two non-final static ints, read afresh wherever they are used.
 */
package resources;

public abstract class StyleIds {
    public static int styleId                 = 0x7f130163;
    public static int styleId2                = 0x7f13019c;
}

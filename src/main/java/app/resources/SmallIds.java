/*
 * Two literal ids, one apart: 2131034122 and 2131034123, both non-final.
 */
package app.resources;

public abstract class SmallIds {
    public static int small_7f05000a = 2131034122;
    public static int small_7f05000b = 2131034123;
}

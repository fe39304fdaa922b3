/*
 * Three literal ids; 0x7f130020 in the first name equals 2131951648.
 */
package app.resources;

public abstract class PluralIds {
    public static int plural_7f130020 = 2131951648;
    public static int plural_7f130145 = 2131951941;
    public static int plural_7f13015f = 2131951967;
}

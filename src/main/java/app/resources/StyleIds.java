/*
 * Holds twenty-three style ids as literal, non-final static ints, listed in ascending value order.
 */
package app.resources;

public abstract class StyleIds {
    /**
     * Each value is its name's hex in decimal: 0x7f110000 is 2131820544, so 0x7f110001 gives
     * 2131820545.
     */
    public static int style_7f110001 = 2131820545;
    public static int style_7f110002 = 2131820546;
    public static int style_7f110003 = 2131820547;
    public static int style_7f110005 = 2131820549;
    public static int style_7f110006 = 2131820550;
    public static int style_7f110009 = 2131820553;
    public static int style_7f11000b = 2131820555;
    public static int style_7f11000c = 2131820556;
    public static int style_7f110010 = 2131820560;
    public static int style_7f110017 = 2131820567;
    public static int style_7f11001a = 2131820570;
    public static int style_7f11001b = 2131820571;
    public static int style_7f11001c = 2131820572;
    public static int style_7f110023 = 2131820579;
    public static int style_7f110024 = 2131820580;
    public static int style_7f110028 = 2131820584;
    public static int style_7f110029 = 2131820585;
    public static int style_7f11002b = 2131820587;
    public static int style_7f11003b = 2131820603;
    /**
     * Spacing widens after 0x7f11003b: this value, 0x7f110061, is 38 higher (2131820641 against
     * 2131820603).
     */
    public static int style_7f110061 = 2131820641;
    public static int style_7f110065 = 2131820645;
    public static int style_7f110068 = 2131820648;
    public static int style_7f11007d = 2131820669;
}

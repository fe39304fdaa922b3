/*
 * Holds 31 mutable static int ids, each equal to the hexadecimal number in its field name. The
 * abstract class is only a container, and because its fields are non-final it provides no
 * compile-time constants.
 */
package app.res3;

public abstract class ViewIds {

    /**
     * Worked example: 0x7f0a02c3 is 2130706432 + 655360 + 707 = 2131362499.
     */
    public static int view7f0a02c3 = 2131362499;
    public static int view7f0a02d1 = 2131362513;
    public static int view7f0a02d2 = 2131362514;
    public static int view7f0a02d3 = 2131362515;
    public static int view7f0a02da = 2131362522;
    /**
     * Values drop back to 0x35 here and climb to 0x2c2, so the list is not sorted; view7f0a02c2 at
     * the end is one below view7f0a02c3 at the top.
     */
    public static int view7f0a0035 = 2131361845;
    public static int view7f0a0036 = 2131361846;
    public static int view7f0a0037 = 2131361847;
    public static int view7f0a003a = 2131361850;
    public static int view7f0a003b = 2131361851;
    public static int view7f0a003d = 2131361853;
    public static int view7f0a0041 = 2131361857;
    public static int view7f0a0043 = 2131361859;
    public static int view7f0a0044 = 2131361860;
    public static int view7f0a0054 = 2131361876;
    public static int view7f0a008a = 2131361930;
    public static int view7f0a00ba = 2131361978;
    public static int view7f0a00bb = 2131361979;
    public static int view7f0a00c4 = 2131361988;
    public static int view7f0a00c5 = 2131361989;
    public static int view7f0a00e0 = 2131362016;
    public static int view7f0a0167 = 2131362151;
    public static int view7f0a0235 = 2131362357;
    public static int view7f0a026c = 2131362412;
    public static int view7f0a026d = 2131362413;
    public static int view7f0a026e = 2131362414;
    public static int view7f0a0282 = 2131362434;
    public static int view7f0a0291 = 2131362449;
    public static int view7f0a0297 = 2131362455;
    public static int view7f0a02ac = 2131362476;
    public static int view7f0a02c2 = 2131362498;
}

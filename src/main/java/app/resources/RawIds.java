/*
 * Holds thirteen literal ids plus one layout id from R.layout, read once at class initialization.
 */
package app.resources;

import com.velmerel.vocabulary.R;

public abstract class RawIds {
    /**
     * Each literal is its name's hex: 0x7f0d0000 is 2131558400, so 0x7f0d001e adds 30 for
     * 2131558430.
     */
    public static int raw_7f0d001e = 2131558430;
    public static int raw_7f0d001f = 2131558431;
    public static int raw_7f0d0021 = 2131558433;
    public static int raw_7f0d003d = 2131558461;
    public static int raw_7f0d003e = 2131558462;
    public static int raw_7f0d00b9 = 2131558585;
    public static int raw_7f0d00bb = 2131558587;
    public static int raw_7f0d00bc = 2131558588;
    public static int raw_7f0d00c2 = 2131558594;
    public static int raw_7f0d00c3 = 2131558595;
    public static int raw_7f0d00c7 = 2131558599;
    public static int raw_7f0d00c8 = 2131558600;
    public static int raw_7f0d00ce = 2131558606;

    // Named layout resource (the caller inflates it).
    public static int snackbar = R.layout.snackbar;
}

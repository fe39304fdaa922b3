/*
 * Lists twelve color ids as literal ints and one more taken from R.color at class initialization;
 * being non-final, none of these fields can serve as a switch case label.
 */
package app.resources;

import com.velmerel.vocabulary.R;

public abstract class ColorIds {
    /**
     * Each value is its name's hex in decimal: 0x7f060089 gives 2131099785.
     */
    public static int color_7f060089 = 2131099785;
    public static int color_7f06043c = 2131100732;
    public static int color_7f06043d = 2131100733;
    public static int color_7f060444 = 2131100740;
    public static int color_7f06044a = 2131100746;
    public static int color_7f06044b = 2131100747;
    public static int color_7f06044c = 2131100748;
    public static int color_7f06044d = 2131100749;
    public static int color_7f06044e = 2131100750;
    public static int color_7f06045b = 2131100763;
    public static int color_7f06045c = 2131100764;
    public static int color_7f06045d = 2131100765;

    // Named resources: each field points at the resource R names after it.
    public static int snackbarBackground = R.color.snackbar_background;
}

/*
 * Holds eight literal ids, then four font ids copied from R.font when the class initializes; no
 * field is final.
 */
package app.resources;

import com.velmerel.vocabulary.R;

public abstract class MenuIds {
    /**
     * Each literal matches its name in hex: 0x7f090000 is 2131296256, and 0x7f09000a adds 10 for
     * 2131296266.
     */
    public static int menu_7f090000 = 2131296256;
    public static int menu_7f090001 = 2131296257;
    public static int menu_7f090002 = 2131296258;
    public static int menu_7f090003 = 2131296259;
    public static int menu_7f090004 = 2131296260;
    public static int menu_7f090005 = 2131296261;
    public static int menu_7f090007 = 2131296263;
    public static int menu_7f09000a = 2131296266;

    // Named font resources (the callers build font families from them).
    public static int primaryBoldFontRes = R.font.primary_bold_font_res;
    public static int primaryFontRes = R.font.primary_font_res;
    public static int primaryMediumFontRes = R.font.primary_medium_font_res;
    public static int secondaryFontRes = R.font.secondary_font_res;
}

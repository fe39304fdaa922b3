/*
 * Lists drawable resource IDs for icons as static int fields, each marked @DrawableRes so lint
 * checks where they are used.
 */
package app.res;

import androidx.annotation.DrawableRes;

public abstract class DrawableIds {
    /**
     * The values are fixed literals, so they stay valid only while they match the IDs compiled
     * into the app's resources.
     */
    @DrawableRes
    public static int iconLogo = 2131231051;
    @DrawableRes
    public static int iconBack = 2131231745;
    @DrawableRes
    public static int iconClose = 2131231766;
    @DrawableRes
    public static int iconHome = 2131231768;
    @DrawableRes
    public static int iconShare = 2131231864;
    @DrawableRes
    public static int iconBanner = 2131231865;
    @DrawableRes
    public static int iconStar = 2131231866;
    @DrawableRes
    public static int iconHeart = 2131231875;
    @DrawableRes
    public static int iconMenu = 2131231876;
    @DrawableRes
    public static int iconSearch = 2131231878;
    @DrawableRes
    public static int iconSettings = 2131231903;
}

/*
 * Holds ten literal dimension ids and one read from R.dimen when the class is first initialized,
 * all as non-final static ints.
 */
package app.resources;

import com.velmerel.vocabulary.R;

public abstract class DimenIds {
    /**
     * Each literal is its name's hex read as decimal: 0x7f070088 is 2131165320.
     */
    public static int dimen_7f070088 = 2131165320;
    public static int dimen_7f0703c3 = 2131166147;
    public static int dimen_7f0703d5 = 2131166165;
    public static int dimen_7f070402 = 2131166210;
    public static int dimen_7f070403 = 2131166211;
    public static int dimen_7f070404 = 2131166212;
    public static int dimen_7f070405 = 2131166213;
    public static int dimen_7f070406 = 2131166214;
    public static int dimen_7f070407 = 2131166215;
    public static int dimen_7f070408 = 2131166216;

    // Named resources: each field points at the resource R names after it.
    public static int snackbarBottomMargin = R.dimen.snackbar_bottom_margin;
}

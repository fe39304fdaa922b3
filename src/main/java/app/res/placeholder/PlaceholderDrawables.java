/*
 * Holds one drawable resource ID, used as a placeholder icon.
 */
package app.res.placeholder;

import androidx.annotation.DrawableRes;

public abstract class PlaceholderDrawables {
    @DrawableRes
    public static int placeholderIconRes = 2131231707;
}

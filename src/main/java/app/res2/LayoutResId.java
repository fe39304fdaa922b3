/*
 * Holds one public static, non-final integer identifier that any code may read or overwrite.
 */
package app.res2;

public abstract class LayoutResId {

    public static int resId = 2131558569;

}

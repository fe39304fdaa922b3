/*
 * One non-final static int; the class is abstract, so it cannot be created with new.
 */
package drawables;

public abstract class DrawableIds {
    public static int drawableId               = 0x7f08008f;
}

/*
 * Holds two resource ids as literal, non-final static int fields.
 */
package app.resources;

public abstract class AnimIds {
    public static int anim_7f100003 = 2131755011;
    public static int anim_7f100004 = 2131755012;
}

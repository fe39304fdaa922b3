package views;

/**
 * Not final: one assignment changes the value every reader sees.
 */
public abstract class LayoutIds {
    public static int layoutId                = 0x7f0a0317;
}

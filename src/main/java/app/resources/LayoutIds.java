/*
 * Holds nine ids as literal static ints, in ascending order with gaps.
 */
package app.resources;

public abstract class LayoutIds {
    /**
     * 0x7f030002 is 2130903042: 0x7f030000 (2130903040) plus 2.
     */
    public static int layout_7f030002 = 2130903042;
    public static int layout_7f030003 = 2130903043;
    public static int layout_7f030007 = 2130903047;
    public static int layout_7f03000a = 2130903050;
    public static int layout_7f03000b = 2130903051;
    public static int layout_7f03000c = 2130903052;
    public static int layout_7f03000d = 2130903053;
    public static int layout_7f03000f = 2130903055;
    public static int layout_7f030010 = 2130903056;
}

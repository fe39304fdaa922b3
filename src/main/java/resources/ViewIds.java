/*
 * Holds thirty-eight non-final static int ids. Because none is final, each use reads the field's
 * current value instead of a constant fixed at compile time.
 */
package resources;

/**
 * Abstract and without abstract members, so it cannot be created with new and only holds these
 * fields.
 */
public abstract class ViewIds {
    /**
     * Fields are sorted by name as strings, so viewId10 follows viewId and viewId2 comes after
     * viewId19. In numeric name order the values rise by one from viewId to viewId32, that is from
     * 0x7f0a0011 up to 0x7f0a0030.
     */
    public static int viewId                 = 0x7f0a0011;
    public static int viewId10                = 0x7f0a001a;
    public static int viewId11                = 0x7f0a001b;
    public static int viewId12                = 0x7f0a001c;
    public static int viewId13                = 0x7f0a001d;
    public static int viewId14                = 0x7f0a001e;
    public static int viewId15                = 0x7f0a001f;
    public static int viewId16                = 0x7f0a0020;
    public static int viewId17                = 0x7f0a0021;
    public static int viewId18                = 0x7f0a0022;
    public static int viewId19                = 0x7f0a0023;
    public static int viewId2                 = 0x7f0a0012;
    public static int viewId20                = 0x7f0a0024;
    public static int viewId21                = 0x7f0a0025;
    public static int viewId22                = 0x7f0a0026;
    public static int viewId23                = 0x7f0a0027;
    public static int viewId24                = 0x7f0a0028;
    public static int viewId25                = 0x7f0a0029;
    public static int viewId26                = 0x7f0a002a;
    public static int viewId27                = 0x7f0a002b;
    public static int viewId28                = 0x7f0a002c;
    public static int viewId29                = 0x7f0a002d;
    public static int viewId3                 = 0x7f0a0013;
    public static int viewId30                = 0x7f0a002e;
    public static int viewId31                = 0x7f0a002f;
    public static int viewId32                = 0x7f0a0030;
    /**
     * From viewId33 on, the values still rise with the name number but leave gaps, jumping from
     * 0x7f0a0030 to 0x7f0a0059.
     */
    public static int viewId33                = 0x7f0a0059;
    public static int viewId34                = 0x7f0a00b3;
    public static int viewId35                = 0x7f0a00b8;
    public static int viewId36                = 0x7f0a016f;
    public static int viewId37                = 0x7f0a0196;
    public static int viewId38                = 0x7f0a0329;
    public static int viewId4                 = 0x7f0a0014;
    public static int viewId5                 = 0x7f0a0015;
    public static int viewId6                 = 0x7f0a0016;
    public static int viewId7                 = 0x7f0a0017;
    public static int viewId8                 = 0x7f0a0018;
    public static int viewId9                 = 0x7f0a0019;
}

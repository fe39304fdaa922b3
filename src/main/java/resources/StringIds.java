package resources;

/**
 * Sorted by name, not by value. stringId7 to stringId9 are consecutive, and so are stringId3 and
 * stringId4. Fields are not final.
 */
public abstract class StringIds {
    public static int stringId                   = 0x7f12037f;
    public static int stringId10                  = 0x7f120fe7;
    public static int stringId11                  = 0x7f120fef;
    public static int stringId12                  = 0x7f120ff8;
    public static int stringId2                   = 0x7f120408;
    public static int stringId3                   = 0x7f1205b2;
    public static int stringId4                   = 0x7f1205b3;
    public static int stringId5                   = 0x7f120848;
    public static int stringId6                   = 0x7f120e84;
    public static int stringId7                   = 0x7f120f44;
    public static int stringId8                   = 0x7f120f45;
    public static int stringId9                   = 0x7f120f46;
}

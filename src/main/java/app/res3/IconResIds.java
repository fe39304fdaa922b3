/*
 * Holds 45 integer ids as public static fields whose names carry each value in hexadecimal. The
 * class is abstract and has no other members, so it serves only as a namespace. The fields are not
 * final, so code can reassign them, and readers see the current value rather than a constant
 * inlined at compile time.
 */
package app.res3;

public abstract class IconResIds {

    /**
     * Name and value agree: 0x7f08007b is 2130706432 + 524288 + 123 = 2131230843.
     */
    public static int icon7f08007b = 2131230843;
    public static int icon7f08007c = 2131230844;
    public static int icon7f08007d = 2131230845;
    public static int icon7f08007e = 2131230846;
    public static int icon7f08007f = 2131230847;
    public static int icon7f080080 = 2131230848;
    public static int icon7f080081 = 2131230849;
    public static int icon7f080082 = 2131230850;
    public static int icon7f080083 = 2131230851;
    public static int icon7f080084 = 2131230852;
    public static int icon7f080086 = 2131230854;
    public static int icon7f080087 = 2131230855;
    public static int icon7f080088 = 2131230856;
    public static int icon7f080089 = 2131230857;
    public static int icon7f08008a = 2131230858;
    public static int icon7f08008b = 2131230859;
    public static int icon7f08008c = 2131230860;
    public static int icon7f08008d = 2131230861;
    public static int icon7f08008e = 2131230862;
    /**
     * Suffixes restart lower here, from 0x41 to 0x75, so declaration order does not follow numeric
     * order; each value still matches its own name.
     */
    public static int icon7f080041 = 2131230785;
    public static int icon7f080043 = 2131230787;
    public static int icon7f080044 = 2131230788;
    public static int icon7f080045 = 2131230789;
    public static int icon7f080048 = 2131230792;
    public static int icon7f080049 = 2131230793;
    public static int icon7f08004a = 2131230794;
    public static int icon7f08004b = 2131230795;
    public static int icon7f080050 = 2131230800;
    public static int icon7f080051 = 2131230801;
    public static int icon7f080052 = 2131230802;
    public static int icon7f080054 = 2131230804;
    public static int icon7f080055 = 2131230805;
    public static int icon7f080056 = 2131230806;
    public static int icon7f080059 = 2131230809;
    public static int icon7f08005b = 2131230811;
    public static int icon7f08005c = 2131230812;
    public static int icon7f08005e = 2131230814;
    public static int icon7f08005f = 2131230815;
    public static int icon7f080060 = 2131230816;
    public static int icon7f080066 = 2131230822;
    public static int icon7f080071 = 2131230833;
    public static int icon7f080072 = 2131230834;
    public static int icon7f080073 = 2131230835;
    public static int icon7f080074 = 2131230836;
    public static int icon7f080075 = 2131230837;
}

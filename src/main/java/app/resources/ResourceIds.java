/*
 * Holds integer resource ids as static fields that other code reads by name.
 */
package app.resources;

// Resource ids, each named after its hexadecimal value.
public abstract class ResourceIds {

    /**
     * The fields are static but not final, so code can reassign them and every reader then sees
     * the new value.
     */
    public static int id7f12038c = 2131886988;
    public static int id7f120429 = 2131887145;
    public static int id7f1205df = 2131887583;
    public static int id7f1205e0 = 2131887584;
    public static int id7f120879 = 2131888249;
    public static int id7f120ec1 = 2131889857;
    public static int id7f120f87 = 2131890055;
    public static int id7f120f88 = 2131890056;
    public static int id7f120f89 = 2131890057;
    public static int id7f12102c = 2131890220;
    public static int id7f121034 = 2131890228;
    public static int id7f12103d = 2131890237;
}

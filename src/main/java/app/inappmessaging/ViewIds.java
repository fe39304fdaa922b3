/*
 * Groups twenty static int view IDs in one abstract class, which cannot be instantiated directly
 * and only serves as a holder. All twenty values are distinct, so no two fields name the same ID.
 */
package app.inappmessaging;

/**
 * The fields are static but not final, so every read goes through the field, and any assignment
 * changes the value seen by all readers.
 */
public abstract class ViewIds {
    public static int actionViewId = 2131361929;
    public static int bodyViewId = 2131361900;
    public static int buttonViewId = 2131361902;
    public static int closeButtonId = 2131361845;
    public static int containerViewId = 2131361903;
    public static int contentViewId = 2131362270;
    public static int dismissViewId = 2131361911;
    public static int footerViewId = 2131361959;
    public static int frameViewId = 2131362271;
    public static int headerViewId = 2131361939;
    public static int iconViewId = 2131361938;
    public static int imageContainerViewId = 2131362276;
    public static int imageViewId = 2131361901;
    public static int labelViewId = 2131362275;
    public static int overlayViewId = 2131362179;
    public static int progressViewId = 2131362176;
    public static int rootViewId = 2131362376;
    public static int scrollViewId = 2131362175;
    public static int spacerViewId = 2131362427;
    public static int titleViewId = 2131361899;
}

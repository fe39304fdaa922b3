/*
 * Exposes one static int ID, which is not final, so any code can reassign it.
 */
package app.inappmessaging;

public abstract class MessageLayoutIds {
    public static int messageLayoutId = 2131231709;
}

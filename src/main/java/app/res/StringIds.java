/*
 * Lists string resource IDs for UI labels, messages and hints as static int fields, each marked
 * @StringRes so lint checks where they are used.
 */
package app.res;

import androidx.annotation.StringRes;

public abstract class StringIds {
    /**
     * Each value is a literal rather than a lookup, so it must equal the ID assigned when
     * resources are compiled; a mismatch shows the wrong text, or throws
     * Resources.NotFoundException when it is resolved.
     */
    @StringRes
    public static int titleText = 2131886429;
    @StringRes
    public static int messageText = 2131886532;
    @StringRes
    public static int okButton = 2131886533;
    @StringRes
    public static int cancelButton = 2131886534;
    @StringRes
    public static int loadingLabel = 2131886984;
    @StringRes
    public static int saveLabel = 2131887196;
    @StringRes
    public static int editLabel = 2131887285;
    @StringRes
    public static int deleteLabel = 2131888111;
    @StringRes
    public static int shareLabel = 2131888112;
    @StringRes
    public static int closeLabel = 2131888113;
    @StringRes
    public static int backLabel = 2131888114;
    @StringRes
    public static int nextLabel = 2131888127;
    @StringRes
    public static int doneLabel = 2131888128;
    @StringRes
    public static int retryLabel = 2131888133;
    @StringRes
    public static int errorHint = 2131888134;
    @StringRes
    public static int emptyHint = 2131888142;
    @StringRes
    public static int homeLabel = 2131888149;
    @StringRes
    public static int searchLabel = 2131888150;
    @StringRes
    public static int settingsLabel = 2131888151;
    @StringRes
    public static int helpLabel = 2131888152;
    @StringRes
    public static int profileLabel = 2131888153;
    @StringRes
    public static int aboutLabel = 2131889117;
    /**
     * The fields are not final, so any code can reassign an ID at runtime, and every later reader
     * sees the new value.
     */
    @StringRes
    public static int versionLabel = 2131890001;
}

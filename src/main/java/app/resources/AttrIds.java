/*
 * Holds thirteen literal int ids plus four animation ids read from R.anim when the class
 * initializes. Every field is static but not final, so none is a compile-time constant: none can
 * serve as a switch case label, and a reassignment anywhere is seen by every reader.
 */
package app.resources;

import com.velmerel.vocabulary.R;

public abstract class AttrIds {
    /**
     * 0x7f01001f, the hex in this name, equals 2130771999, and each literal below matches its name
     * the same way.
     */
    public static int attr_7f01001f = 2130771999;
    public static int attr_7f010023 = 2130772003;
    public static int attr_7f010039 = 2130772025;
    public static int attr_7f01003a = 2130772026;
    public static int attr_7f01003b = 2130772027;
    public static int attr_7f01003c = 2130772028;
    public static int attr_7f01003d = 2130772029;
    public static int attr_7f01003e = 2130772030;
    public static int attr_7f01003f = 2130772031;
    public static int attr_7f010040 = 2130772032;
    public static int attr_7f010041 = 2130772033;
    public static int attr_7f010042 = 2130772034;
    public static int attr_7f010044 = 2130772036;

    // Named animation resources (the callers pass them to overrideActivityTransition).
    public static int finishEnter = R.anim.finish_enter;
    public static int finishExit = R.anim.finish_exit;
    public static int openEnterAnimation = R.anim.open_enter_animation;
    public static int openExitAnimation = R.anim.open_exit_animation;
}

/*
 * Lets AdventShareCardKt.AdventShareCardDefaults run as a two-argument composable block with the
 * scene, three strings, modifier and two ints fixed at construction. Repeated invokes differ only
 * in the Composer and Integer passed in.
 */
package advent.calendar;

/**
 * Captures every AdventShareCardDefaults argument except the two from invoke, which must be androidx.compose.runtime.Composer
 * and Integer. index and count pass as given.
 */
public final class ShareCardDefaultsLambda implements kotlin.jvm.functions.Function2 {
    public final com.velmerel.advent.AdventScene dayState;
    public final String title;
    public final String subtitle;
    public final String caption;
    public final androidx.compose.ui.Modifier modifier;
    public final int index;
    public final int count;

    public ShareCardDefaultsLambda(com.velmerel.advent.AdventScene dayState, String title, String subtitle, String caption, androidx.compose.ui.Modifier modifier, int index, int count) {
        this.dayState = dayState;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Order follows the constructor: scene, title, subtitle, caption, modifier, index, count,
        // then the two cast call arguments.
        return AdventShareCardKt.AdventShareCardDefaults(this.dayState, this.title, this.subtitle, this.caption, this.modifier, this.index, this.count, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}

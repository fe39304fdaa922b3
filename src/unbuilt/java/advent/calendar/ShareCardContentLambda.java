/*
 * Composable content block for AdventShareCardKt.AdventShareCardContent. The modifier, scene and
 * three strings are fixed at construction; only the Composer and Integer come from each call.
 */
package advent.calendar;

public final class ShareCardContentLambda implements kotlin.jvm.functions.Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final com.velmerel.advent.AdventScene dayState;
    public final String label;
    public final String subtitle;
    public final String caption;

    public ShareCardContentLambda(androidx.compose.ui.Modifier modifier, com.velmerel.advent.AdventScene dayState, String label, String subtitle, String caption) {
        this.modifier = modifier;
        this.dayState = dayState;
        this.label = label;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Both call arguments are cast, so other types throw ClassCastException. The fixed values
        // always precede them, in constructor order.
        return AdventShareCardKt.AdventShareCardContent(this.modifier, this.dayState, this.label, this.subtitle, this.caption, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}

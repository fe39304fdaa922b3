/*
 * Captures a ShareOption, two booleans, a click callback, a Modifier and two ints, and passes them
 * with the received Composer and Integer flags to AdventDayScreenKt.showSocialButton.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ConfiguredToggleInvoker implements kotlin.jvm.functions.Function2 {
    public final ShareOption shape;
    public final boolean enabled;
    public final boolean checked;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final int width;
    public final int height;

    /**
     * enabled and checked are adjacent booleans, and width and height are adjacent ints, so either
     * pair can be swapped at a call site without a type error.
     */
    public ConfiguredToggleInvoker(ShareOption shape, boolean enabled, boolean checked, Function0 onClick, androidx.compose.ui.Modifier modifier, int width, int height) {
        this.shape = shape;
        this.enabled = enabled;
        this.checked = checked;
        this.onClick = onClick;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
    }

    @Override public final Object invoke(Object composer, Object flags) {
        return AdventDayScreenKt.showSocialButton(this.shape, this.enabled, this.checked, this.onClick, this.modifier, this.width, this.height, (androidx.compose.runtime.Composer) composer, (Integer) flags);
    }
}

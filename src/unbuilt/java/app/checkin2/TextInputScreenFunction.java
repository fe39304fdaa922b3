/*
 * Holds a CheckInScreen, a CheckInDraft, two mappers and an index, and renders through
 * CheckInScreens.textInputScreenPublic on each call with a Composer and an Integer.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

public final class TextInputScreenFunction implements fw.Function2 {
    public final CheckInScreen options;
    public final CheckInDraft state;
    public final fw.Function1 mapper;
    public final fw.Function1 converter;
    public final int index;

    public TextInputScreenFunction(CheckInScreen options, CheckInDraft state, fw.Function1 mapper, fw.Function1 converter, int index) {
        this.options = options;
        this.state = state;
        this.mapper = mapper;
        this.converter = converter;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Captured fields go in constructor order, then the two call arguments. mapper and
        // converter share a type, so their order is unchecked by the compiler.
        return CheckInScreens.textInputScreenPublic(this.options, this.state, this.mapper, this.converter,
                this.index, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}

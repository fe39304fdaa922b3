/*
 * Forwards each String it receives, together with the captured mapper, to
 * CheckInScreens.textChangedPublic and returns the result.
 */
package app.checkin2;

public final class StringOpForwarder implements fw.Function1 {
    public final fw.Function1 mapper;

    public StringOpForwarder(fw.Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object text) {
        return CheckInScreens.textChangedPublic(this.mapper, (String) text);
    }
}

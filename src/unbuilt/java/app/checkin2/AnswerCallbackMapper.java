/*
 * Binds a mapper and a CheckInScreen. On each call it passes both, plus the incoming CheckInDraft,
 * to CheckInScreens.invokeAnswerCallbackPublic and returns that result.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

public final class AnswerCallbackMapper implements fw.Function1 {
    public final fw.Function2 mapper;
    public final CheckInScreen options;

    public AnswerCallbackMapper(fw.Function2 mapper, CheckInScreen options) {
        this.mapper = mapper;
        this.options = options;
    }

    @Override
    public final Object invoke(Object p0) {
        return CheckInScreens.invokeAnswerCallbackPublic(this.mapper, this.options, (CheckInDraft) p0);
    }
}

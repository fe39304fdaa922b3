/*
 * Maps a CheckInScreen to the value that CheckInScreens.draftIdPublic returns for it.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

public final class DraftIdMapper implements fw.Function1 {
    @Override
    public final Object invoke(Object p0) {
        return CheckInScreens.draftIdPublic((CheckInScreen) p0);
    }
}

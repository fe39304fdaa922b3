/*
 * Binds a CheckInScreen, a mapper and an int index. Each call forwards them, with the Composer and
 * Integer arguments, to CheckInScreens.infoScreenPublic. Because the index is final, each index
 * value needs its own instance.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

public final class InfoScreenFunction implements fw.Function2 {
    public final CheckInScreen options;
    public final fw.Function1 mapper;
    public final int index;

    public InfoScreenFunction(CheckInScreen options, fw.Function1 mapper, int index) {
        this.options = options;
        this.mapper = mapper;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return CheckInScreens.infoScreenPublic(this.options, this.mapper, this.index,
                (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}

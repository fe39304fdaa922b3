/*
 * Creates the prayer-moments routine at most once, set to 7 and 30 and either active or paused,
 * and only while the DateFormatter check allows it. Both schedule methods look up the existing
 * routine first, so repeat calls do nothing once it exists.
 */
package app.routines;

import com.velmerel.managers.AppContextHolder;
import com.velmerel.managers.DateFormatter;
import com.velmerel.managers.RemindersManager;
import com.velmerel.managers.RoutineManager;
import com.velmerel.model.Routine;

public final class PrayerMomentsScheduler {

    public static final PrayerMomentsScheduler INSTANCE = new PrayerMomentsScheduler();

    private PrayerMomentsScheduler() {
    }

    public final boolean isPrayerEnabled() {
        return DateFormatter.isEnabled$default(DateFormatter.INSTANCE, null, 1, null);
    }

    public final void schedulePrayerMoments() {
        if (!isPrayerEnabled()) {
            return;
        }
        if (findPrayerMomentsRoutine() != null) {
            return;
        }
        RoutineManager routineManager = RoutineManager.INSTANCE;
        Routine routine = routineManager.createPrayerRoutine(7, 30, true);
        routineManager.appendRoutine(routine);
        RemindersManager.updateReminders(AppContextHolder.AppContextHolder.getAppContext());
    }

    /**
     * Applies the same checks as schedulePrayerMoments, but the routine starts inactive and
     * reminders are not refreshed here.
     */
    public final void schedulePrayerMomentsPaused() {
        if (!isPrayerEnabled()) {
            return;
        }
        if (findPrayerMomentsRoutine() != null) {
            return;
        }
        RoutineManager routineManager = RoutineManager.INSTANCE;
        Routine routine = routineManager.createPrayerRoutine(7, 30, false);
        routineManager.appendRoutine(routine);
    }

    /**
     * A null result means no routine with that id was found, and the two schedule methods treat
     * that as their signal to create one.
     */
    public final Routine findPrayerMomentsRoutine() {
        return RoutineManager.INSTANCE.findRoutineById("prayer-moments");
    }
}

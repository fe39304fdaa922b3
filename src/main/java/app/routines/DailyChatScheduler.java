/*
 * Records the hour at which the first chat completes, and keeps the routine with id daily-chat
 * aligned to that hour, then refreshes reminders. onFirstChatCompleted reads and writes the
 * default preferences and hands off to applyRoutine, which either creates the routine or updates
 * the existing one.
 */
package app.routines;

import android.content.SharedPreferences;

import com.velmerel.managers.AppContextHolder;
import com.velmerel.managers.DateFormatter;
import com.velmerel.managers.RemindersManager;
import com.velmerel.managers.RoutineManager;
import com.velmerel.model.Routine;

import kotlin.ranges.RangesKt;

import java.util.Calendar;

import app.util.PreferencesKt;

public final class DailyChatScheduler {

    public static final DailyChatScheduler INSTANCE = new DailyChatScheduler();

    private DailyChatScheduler() {
    }

    public final boolean isChatEnabled() {
        return DateFormatter.isEnabled$default(DateFormatter.INSTANCE, null, 1, null);
    }

    // Keeps the hour within 8..22
    public final int clampHour(int hour) {
        // For example, 5 becomes 8, 23 becomes 22 and 14 stays 14.
        return RangesKt.coerceIn(hour, 8, 22);
    }

    public final void onFirstChatCompleted() {
        if (!isChatEnabled()) {
            return;
        }
        SharedPreferences sharedPreferences = PreferencesKt.getDefaultPreferences(AppContextHolder.AppContextHolder.getAppContext());
        // The flag is read before it is set below; with the opposite order, firstChat would always
        // be false.
        boolean firstChat = !sharedPreferences.getBoolean("bible_chat_has_completed_first", false);
        int hour = clampHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("bible_chat_has_completed_first", true);
        editor.putInt("bible_chat_last_hour", hour);
        editor.apply();
        Routine routine = RoutineManager.INSTANCE.findRoutineById("daily-chat");
        // An existing routine keeps its own active state. A new one is active only on the first
        // completion, so a later call that finds no routine creates it inactive.
        applyRoutine(hour, routine != null ? routine.isActive() : firstChat, routine);
    }

    private final void applyRoutine(int hour, boolean active, Routine existingRoutine) {
        if (existingRoutine == null) {
            RoutineManager routineManager = RoutineManager.INSTANCE;
            Routine routine = routineManager.createDailyChatRoutine(hour, active);
            routineManager.appendRoutine(routine);
        } else {
            existingRoutine.updateStartDate(hour, 0);
            RoutineManager.INSTANCE.setRoutineActive(existingRoutine, active);
        }
        // This runs after both branches, so reminders reflect whichever routine was just created
        // or updated.
        RemindersManager.updateReminders(AppContextHolder.AppContextHolder.getAppContext());
    }
}

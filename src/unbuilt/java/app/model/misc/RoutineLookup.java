/*
 * Captures a map and a Context at construction, then passes both with the Integer group id to
 * Routine.find on each invoke().
 */
package app.model.misc;

import android.content.Context;

import com.velmerel.model.Routine;

import java.util.Map;

public final class RoutineLookup implements kotlin.jvm.functions.Function1 {
    public final Context context;
    public final Map routines;

    /**
     * Stores both references as given, with no copy and no null check.
     */
    public RoutineLookup(Map map, Context context) {
        this.routines = map;
        this.context = context;
    }

    @Override
    public final Object invoke(Object groupId) {
        return Routine.find(this.routines, this.context, (Integer) groupId);
    }
}

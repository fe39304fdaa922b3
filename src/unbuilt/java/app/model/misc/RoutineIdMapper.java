/*
 * Function1 that casts the group id to Integer and returns Routine.getById for it.
 */
package app.model.misc;

import com.velmerel.model.Routine;

public final class RoutineIdMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object groupId) {
        return Routine.getById((Integer) groupId);
    }
}

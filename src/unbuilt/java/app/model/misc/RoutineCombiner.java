/*
 * Function2 that forwards its Integer then Boolean arguments to Routine.combine; wrong types throw
 * ClassCastException.
 */
package app.model.misc;

import com.velmerel.model.Routine;

public final class RoutineCombiner implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return Routine.combine((Integer) obj, (Boolean) obj2);
    }
}

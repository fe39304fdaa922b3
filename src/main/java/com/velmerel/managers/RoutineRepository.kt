package com.velmerel.managers

import com.velmerel.model.Routine

/**
 * The reminder screens' access to the stored routines (RoutineManager's list in the settings
 * store). save(routine, active) stores the routine with that active state: a stored routine is
 * replaced, a new one is appended.
 */
object RoutineRepository {

    fun getRoutines(): List<Routine> = RoutineManager.getRoutines()

    fun routines(): List<Routine> = getRoutines()

    /** A new reminder with the default settings, already stored. */
    fun newRoutine(): Routine = RoutineManager.createAndSaveRoutine()

    fun loadDefaultRoutines() {
        RoutineManager.addStarterRoutine()
    }

    fun save(routine: Routine, active: Boolean = routine.isActive) {
        if (RoutineManager.findRoutineById(routine.routineId) != null) {
            RoutineManager.setRoutineActive(routine, active)
        } else {
            routine.isActive = active
            RoutineManager.appendRoutine(routine)
        }
    }

    fun updateRoutine(routine: Routine, active: Boolean = routine.isActive) = save(routine, active)

    fun saveRoutine(routine: Routine, active: Boolean = routine.isActive) = save(routine, active)

    fun delete(routine: Routine) {
        RoutineManager.removeRoutine(routine)
    }
}

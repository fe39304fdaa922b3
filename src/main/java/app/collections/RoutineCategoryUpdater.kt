/*
 * When a category changes, every routine has its matching categories replaced, and every routine
 * is saved again, whether or not it changed.
 */
package app.collections

import com.velmerel.managers.RoutineRepository as RoutinesManager
import com.velmerel.model.Category
import app.screen.Logger

class RoutineCategoryUpdater(
    private val routinesManager: RoutinesManager = RoutinesManager,
) : CategoryChangeNotifier() {
    override fun onCategoryChanged(matcher: Regex, category: Category) {
        val updatedRoutines = routinesManager.getRoutines().map { routine ->
            replaceRoutineCategories(routine, matcher, category)
        }

        updatedRoutines.forEach { updatedRoutine ->
            routinesManager.saveRoutine(updatedRoutine)
        }
    }

    private fun replaceRoutineCategories(routine: com.velmerel.model.Routine, matcher: Regex, category: Category): com.velmerel.model.Routine {
        if (routine.categories.none { matcher.matches(it.id) }) {
            // A routine with no matching category comes back as a copy with the same categories,
            // and it is still saved by the caller.
            return routine.copy(categories = routine.categories)
        }

        Logger.debug("OnCollectionChanged", "Routine with collection should be updated")

        // Matching categories are replaced by the changed one, appended at the end
        val updatedCategories = routine.categories
            .filterNot { matcher.matches(it.id) }
            .plus(category)

        return routine.copy(categories = updatedCategories)
    }
}

/*
 * Room queries on the tasks table, keyed by UUID. They read tasks by one id or a set of ids, watch
 * all tasks ordered by run time, and update a task's status, attempts and run time. findById and
 * loadById run the same query.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.time.OffsetDateTime
import java.util.UUID

import app.data.entity.TaskRecord

@Dao
interface TaskDao {
    /**
     * Ids with no row are left out of the result, and an empty list gives an empty result.
     */
    @Query("SELECT * FROM tasks WHERE id IN (:list)")
    suspend fun findByIds(list: List<UUID>): List<TaskRecord>

    @Query("SELECT * FROM tasks WHERE id = :uuid")
    suspend fun findById(uuid: UUID): TaskRecord?

    // When the status is omitted it takes its default; a status the caller passes is kept.
    @Query("UPDATE tasks SET status = :str WHERE id = :uuid")
    suspend fun markAsCompleted(uuid: UUID, str: String = "completed")

    /**
     * Room emits a fresh list each time the tasks table changes.
     */
    @Query("SELECT * FROM tasks ORDER BY run_at")
    fun observeTasks(): kotlinx.coroutines.flow.Flow<List<TaskRecord>>

    /**
     * Sets status, attempts and run time in one statement. scheduleRetry below changes the last
     * two and leaves the status as it is.
     */
    @Query("UPDATE tasks SET status = :str, attempts = :i, run_at = :offsetDateTime WHERE id = :uuid")
    suspend fun reschedule(uuid: UUID, str: String, i: Int, offsetDateTime: OffsetDateTime)

    @Query("UPDATE tasks SET attempts = :i, run_at = :offsetDateTime WHERE id = :uuid")
    suspend fun scheduleRetry(uuid: UUID, i: Int, offsetDateTime: OffsetDateTime)

    @Query("UPDATE tasks SET status = :str WHERE id = :uuid")
    suspend fun setStatus(uuid: UUID, str: String)

    @Query("SELECT * FROM tasks WHERE id = :uuid")
    suspend fun loadById(uuid: UUID): TaskRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(taskRecord: TaskRecord)
}

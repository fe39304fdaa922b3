/*
 * Room access for app records: one insert that replaces a conflicting row.
 */
package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import app.data.entity.AppRecord

@Dao
interface AppDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(appRecord: AppRecord): Long
}

package app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import entity.CollectionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserCollectionDao {

    @Query("SELECT * FROM user_collections ORDER BY created_at")
    fun observeAll(): Flow<List<CollectionEntity>>

    /**
     * Inserts or replaces the collection with this id; created_at takes the current time and
     * user_id its default.
     */
    @Query("INSERT OR REPLACE INTO user_collections (id, name, sync_status) VALUES (:id, :name, :status)")
    fun insertPending(id: String, name: String, status: String)

    /**
     * Returns the row id, which is the collection id when the entity's id was 0.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: CollectionEntity): Long

    @Query("SELECT * FROM user_collections WHERE id = :id")
    suspend fun findById(id: Long): CollectionEntity?

    @Query("DELETE FROM user_collections WHERE id = :id")
    fun delete(id: Long)

    @Query("SELECT * FROM user_collections WHERE name = :name LIMIT 1")
    suspend fun getByName(name: String): CollectionEntity?

    @Update
    suspend fun update(entity: CollectionEntity)

    @Query("DELETE FROM user_collections")
    fun clear()

    // Queries of the sync worker (SyncPendingOperationsWorker).

    @Query("SELECT * FROM user_collections WHERE sync_status = :syncStatus")
    suspend fun findBySyncStatus(syncStatus: String): List<CollectionEntity>
}

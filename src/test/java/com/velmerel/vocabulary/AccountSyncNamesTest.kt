/*
 * Robolectric tests that the pending-operation queue stores the operation and entity names
 * expected in its rows, and that muted settings read and write shared preferences. An in-memory
 * ListDao keeps rows in a MutableStateFlow and hands out ids one above the current maximum, and an
 * Unconfined scope makes each enqueue write before it returns, so rows can be checked right away.
 * The muted-settings test then writes raw JSON under the two preference keys to show that either
 * list being non-empty counts as having mutes.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.core.getPrivacyPolicyUrl
import app.core.getTermsAndConditionsUrl
import app.uuid.NoExistingAccountException
import app.uuid.SocialAuthClient
import com.velmerel.managers.muted.MutedSettings
import com.velmerel.supabase.dao.PendingOperationDao
import entity.PendingOperationEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import operation.EntityType
import operation.OperationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.PendingOperationRepository
import sections.Route
import storage.PreferencesProvider
import util.asUuid
import vn.CategoryParcels

@RunWith(RobolectricTestRunner::class)
class AccountSyncNamesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Keeps the operations in a list, as the pending_operations table would. */
    private class ListDao : PendingOperationDao {
        val rows = MutableStateFlow<List<PendingOperationEntity>>(emptyList())
        override suspend fun insert(operation: PendingOperationEntity): Long {
            // Ids are one above the current maximum, so the first insert gets 1, and deleting the
            // top row lets its id be reused: rows 1 and 2, delete 2, and the next insert gets 2
            // again.
            val id = (rows.value.maxOfOrNull { it.id } ?: 0L) + 1
            // copy(id = id) replaces whatever id the caller put on the entity.
            rows.value = rows.value + operation.copy(id = id)
            return id
        }
        // observeAll returns the StateFlow itself, so observers see every later replacement of
        // rows.
        override fun observeAll(): Flow<List<PendingOperationEntity>> = rows
        override suspend fun findById(id: Long) = rows.value.firstOrNull { it.id == id }
        override suspend fun updateRetryCount(id: Long, retryCount: Int) {
            // Each mutation builds a new list and assigns it, which makes the StateFlow emit; an
            // id not in the list yields an equal list and no emission.
            rows.value = rows.value.map { if (it.id == id) it.copy(retryCount = retryCount) else it }
        }
        override suspend fun delete(id: Long) {
            rows.value = rows.value.filterNot { it.id == id }
        }
        override suspend fun update(operation: PendingOperationEntity) {
            rows.value = rows.value.map { if (it.id == operation.id) operation else it }
        }
    }

    @Test
    fun queuedOperationsStoreTheNamesTheWorkerMatches() {
        val dao = ListDao()
        // Unconfined runs each queued write at once, in the enqueue call.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = PendingOperationRepository(dao, scope)
        repository.enqueue(OperationType.CREATE, EntityType.USER_QUOTE_COLLECTION, "q-1", "{\"collectionId\":4}")
        repository.enqueue(OperationType.DELETE, EntityType.COLLECTION, null, "{}")

        val rows = dao.rows.value
        assertEquals(listOf("CREATE", "DELETE"), rows.map { it.operationType })
        // Stored names differ from the enum names for entities: USER_QUOTE_COLLECTION is stored as
        // user_quote_collection and COLLECTION as user_collection, while operation types keep
        // their enum names.
        assertEquals(listOf("user_quote_collection", "user_collection"), rows.map { it.entityType })
        assertEquals("q-1", rows[0].entityId)
        // A null entityId is accepted and kept as null in the row.
        assertNull(rows[1].entityId)

        runBlocking {
            // Ids 1 and 2 were handed out by ListDao in enqueue order, so id 1 is the CREATE row.
            repository.updateRetryCount(1, 3)
            assertEquals(3, repository.findOperation(1)?.retryCount)
            repository.deleteOperation(1)
            assertNull(repository.findOperation(1))
        }
        // Every EntityType must map to a distinct stored value; two entries sharing a name would
        // shrink the set and fail this check.
        assertEquals(EntityType.entries.size, EntityType.entries.map { it.value }.toSet().size)
    }

    @Test
    fun mutedSettingsReadAndWriteTheSharedPreferences() {
        assertFalse(MutedSettings.hasMutes())
        MutedSettings.replaceAll(setOf("a", "b"))
        assertEquals(setOf("a", "b"), MutedSettings.mutedItems())
        assertTrue(MutedSettings.hasMutes())
        // Clearing through the update block empties the set just as a direct replaceAll call
        // would.
        MutedSettings.update { replaceAll(emptySet()) }
        assertEquals(emptySet<String>(), MutedSettings.mutedItems())
        assertFalse(MutedSettings.hasMutes())

        val preferences = PreferencesProvider.get(app)
        // Writing the raw key bypasses MutedSettings; hasMutes still reports true, so it goes by
        // what is stored under the words key.
        preferences.edit().putString("pref_muted_wordscom.hrd.vocabulary_", "[\"rain\"]").apply()
        assertTrue(MutedSettings.hasMutes())
        preferences.edit().putString("pref_muted_wordscom.hrd.vocabulary_", "[]")
            .putString("pref_muted_quotescom.hrd.vocabulary_", "[{\"quote\":\"x\"}]").apply()
        // Words emptied but quotes non-empty still counts as having mutes: either list being
        // non-empty is enough.
        assertTrue(MutedSettings.hasMutes())
        preferences.edit().putString("pref_muted_quotescom.hrd.vocabulary_", "[]").apply()
        // Only when both stored lists are empty JSON arrays does hasMutes turn false.
        assertFalse(MutedSettings.hasMutes())
    }

}

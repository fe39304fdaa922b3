package com.velmerel.supabase.worker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.managers.AnalyticsManager
import fn.AttachmentRepository
import hn.CollectionEntity
import hn.SyncOperation
import `in`.EntityType
import kn.AttachmentSyncQueue
import kn.CustomerSyncQueue
import kn.LocalStreakStore
import kn.StreakState
import sync.PendingOperationSyncer
import vn.Logger

/**
 * Worker that pushes queued sync operations to Supabase, one operation at a time. Each sync method
 * reports success as a Boolean instead of throwing.
 */
class SyncPendingOperationsWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "SyncPendingOperationsWorker"
    }

    private val collectionDao = LocalStreakStore()
    private val favoriteDao = StreakState()
    private val attachmentSyncQueue = AttachmentSyncQueue()
    private val customerSyncQueue = CustomerSyncQueue()
    private lateinit var attachmentRepository: AttachmentRepository
    /**
     * Must be assigned before any sync method runs. An unassigned read throws inside the try
     * blocks below, so the operation reports false.
     */
    private lateinit var analytics: PendingOperationSyncer

    /**
     * Helper para obtener la última fecha entre dos fechas (nullable)
     */
    private fun laterDate(date1: java.time.LocalDate?, date2: java.time.LocalDate?): java.time.LocalDate? {
        // Returns whichever date is non-null, or the later one. Equal dates return date2 because
        // isAfter is false for them.
        return when {
            date1 == null && date2 == null -> null
            date1 == null -> date2
            date2 == null -> date1
            else -> if (date1.isAfter(date2)) date1 else date2
        }
    }

    private fun hasNetwork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork
        val caps = cm.getNetworkCapabilities(net)
        // Requires both INTERNET and VALIDATED. A missing active network gives null capabilities,
        // which yields false.
        return caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
               caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Sincroniza una operación individual con Supabase
     */
    private suspend fun syncOperation(operation: SyncOperation): Boolean {
        // Unknown entity types are logged and report false, so nothing here throws for them.
        return when (operation.entityType) {
            EntityType.COLLECTION.value -> syncCollection(operation)
            EntityType.USER_QUOTE_COLLECTION.value -> syncQuoteCollection(operation)
            EntityType.USER_QUOTE.value -> syncQuote(operation)
            EntityType.USER_OWN_QUOTE.value -> syncOwnQuoteOperation(operation)
            EntityType.USER_QUOTE_FAVORITE.value -> syncFavorite(operation)
            EntityType.USER_OWN_QUOTE_FAVORITE.value -> syncOwnFavorite(operation)
            EntityType.USER_OWN_QUOTE_COLLECTION.value -> syncOwnQuoteCollection(operation)
            EntityType.USER_MUTED_CONTENT.value -> syncMutedWordOperation(operation)
            else -> {
                Logger.log(TAG, "❌ Tipo de entidad no soportado: ${operation.entityType}")
                return false
            }
        }
    }

    /**
     * Sincroniza user_collection con Supabase
     */
    private suspend fun syncCollection(operation: SyncOperation): Boolean {
        return when (operation.operationType) {
            "CREATE" -> {
                try {
                    // Construir objeto user_collection desde params
                    val supabaseCollection = analytics.buildCollectionFromParams(operation.params)

                    // Crear en Supabase y obtener la colección con ID asignado
                    val createdCollection = attachmentSyncQueue.createCollection(supabaseCollection)
                    val supabaseId = createdCollection.id
                    // Parsed only after the remote create succeeds. A null or non-numeric entityId
                    // throws, is caught below, and the operation reports false.
                    val localId = operation.entityId!!.toLong()

                    Logger.log(TAG, "✅ Colección creada en Supabase: supabaseId=$supabaseId operation.entityId=$localId")

                    // Recrear localmente con ID de Supabase
                    recreateCollection(localId, createdCollection)

                    // Runs after the local recreation, so a failure there skips this purge.
                    analytics.purgeOperations(localId, supabaseId)

                    true
                } catch (e: Exception) {
                    // e.message may be null; toString() then sends the text "null".
                    AnalyticsManager.trackSyncError("Error creando colección:", e.message.toString())
                    Logger.log(TAG, "❌ Error creando colección: ${e.message}")
                    false
                }
            }

            "UPDATE" -> {
                try {
                    // Construir UserCollection desde params
                    val supabaseColUpdate = analytics.buildCollectionUpdateFromParams(operation.params, operation.entityId ?: "")
                    attachmentSyncQueue.updateCollection(supabaseColUpdate)
                    Logger.log(TAG, "✅ Colección actualizada en Supabase: ${supabaseColUpdate.id}")

                    // The local id comes from the built update object, not from
                    // operation.entityId.
                    val localId = supabaseColUpdate.id

                    updateLocalCollection(localId, supabaseColUpdate)
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error actualizando user_collection:", e.message.toString())
                    Logger.log(TAG, "❌ Error actualizando user_collection: ${e.message}")
                    false
                }

            }

            "DELETE" -> {
                try {
                    val collectionId = operation.entityId!!.toLong()
                    // Only the remote row is removed; no local record changes here.
                    attachmentSyncQueue.deleteCollection(collectionId)
                    Logger.log(TAG, "✅ Collection eliminada de Supabase")
                    true
                } catch (e: Exception) {
                    AnalyticsManager.trackSyncError("Error eliminando collection:", e.message.toString())
                    Logger.log(TAG, "❌ Error eliminando collection: ${e.message}")
                    false
                }
            }

            else -> {
                Logger.log(TAG, "❌ Tipo de operación no soportado para user_collection: ${operation.operationType}")
                false
            }
        }
    }

}

package com.velmerel.supabase.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.migration.RepositoryFactory
import app.migration.SupabaseClient
import app.migration.TimeProvider
import app.streak.StreakSyncManager
import com.velmerel.ContentDatabaseProvider
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.RevenueCatSync
import com.velmerel.managers.SettingsManager
import repository.AttachmentRepository
import repository.CollectionRepository
import repository.FavoriteRepository
import repository.MediaSyncer
import entity.CollectionEntity
import sync.Analytics
import sync.CollectionRemote
import sync.CustomerSyncQueue
import sync.LocalStreakStore
import sync.StreakState
import sync.StreakWriter
import java.time.LocalDate
import logging.Logger

class SyncPendingOperationsWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    private val collectionsStore = LocalStreakStore()
    private val favoriteDao = StreakState()
    private val collectionRemote = CollectionRemote(RepositoryFactory.syncApi())
    private val collectionStore = Analytics(RepositoryFactory.collectionDao())
    private suspend fun pushQuotes() {
        try {
            Logger.log("SyncPendingOperationsWorker", "🔄 Sincronizando fechas premium con RevenueCat...")
            
            val userId = SupabaseClient.currentUserId() ?: return
            val now = TimeProvider.nowMillis()
            
            // 1. Obtener fechas de RevenueCat
            val (rcPremiumStart, rcPremiumEnd, rcTrialEnd) = RevenueCatSync.fetchPremiumDates()
            
            // 2. Obtener fechas de Supabase
            val streakWriter = StreakWriter()
            val userApp = streakWriter.writeSnapshot(userId = userId, nowMillis = now)
            
            // With no remote record the flag is forced off, so premium is not kept from an earlier
            // run.
            if (userApp == null) {
                Logger.log("SyncPendingOperationsWorker", "❌ No se encontró userApp para sincronizar premium")
                SettingsManager.setPremiumSupabaseFlag(false)
                return
            }
            
            // Guardamos el userApp completo en Room
            val streakDao = ContentDatabaseProvider.getSupabaseDatabase().streakRepository
            // The remote snapshot is stored locally before merging, so local data mirrors the
            // server even when no dates change.
            streakDao.upsertUserApp(userApp)
            Logger.log("SyncPendingOperationsWorker", "✅ user_app completo actualizado en local desde Supabase")

            // Usamos las fechas de la respuesta directamente
            val supabasePremiumStart = userApp.premiumStart
            val supabasePremiumEnd = userApp.premiumEnd
            val supabaseTrialEnd = userApp.trialEnd
            
            // 3. Priorizar las fechas más tardías entre RevenueCat y Supabase
            val finalPremiumStart = laterDate(rcPremiumStart, supabasePremiumStart)
            val finalPremiumEnd = laterDate(rcPremiumEnd, supabasePremiumEnd)
            val finalTrialEnd = laterDate(rcTrialEnd, supabaseTrialEnd)
            
            // 4. Si hay diferencias, actualizar Supabase
            if (finalPremiumStart != supabasePremiumStart ||
                finalPremiumEnd != supabasePremiumEnd ||
                finalTrialEnd != supabaseTrialEnd) {
                
                Logger.log("SyncPendingOperationsWorker", "🔄 Actualizando fechas premium en Supabase...")
                
                // Actualizamos en la base de datos local y sincronizamos
                val updatedUserApp = userApp.copy(
                    premiumStart = finalPremiumStart,
                    premiumEnd = finalPremiumEnd,
                    trialEnd = finalTrialEnd
                )
                
                // The merged dates are written locally before the remote write. If
                // writeSubscriptionDates throws, local and remote differ until a later run.
                streakDao.updateUserApp(updatedUserApp)
                
                // Sincronizamos con Supabase
                streakWriter.writeSubscriptionDates(
                    userId = userId,
                    nowMillis = now,
                    premiumStart = finalPremiumStart,
                    premiumEnd = finalPremiumEnd,
                    trialEnd = finalTrialEnd
                )
                
                Logger.log("SyncPendingOperationsWorker", "✅ Fechas premium actualizadas en Supabase")
            } else {
                Logger.log("SyncPendingOperationsWorker", "ℹ️ No hay cambios en las fechas premium")
            }
            
            // 5. Determinar el estado premium final y actualizar el flag
            val today = LocalDate.now()
            val premiumStart = finalPremiumStart
            val premiumEnd = finalPremiumEnd
            val trialEnd = finalTrialEnd
            
            // Without a start date nothing can be in range, so the flag is cleared whatever the
            // end dates hold.
            if (premiumStart == null) {
                Logger.log("SyncPendingOperationsWorker", "ℹ️ No hay fecha de inicio premium")
                SettingsManager.setPremiumSupabaseFlag(false)
                return
            }
            
            // With no end date and no trial end, access is treated as unlimited from premiumStart
            // onward. If premiumStart was yesterday and both are null, isLifetime and
            // isPremiumPeriod are true.
            val isLifetime = premiumEnd == null && trialEnd == null
            // Both bounds are inclusive: on the day equal to premiumEnd the user is still premium.
            val isPremiumPeriod = !today.isBefore(premiumStart) && 
                (isLifetime || (premiumEnd != null && !today.isAfter(premiumEnd)))
            // A trial only counts once premiumStart has been reached, so trialEnd alone never
            // grants access.
            val isTrialPeriod = !today.isBefore(premiumStart) && 
                (trialEnd != null && !today.isAfter(trialEnd))
            
            val finalPremiumStatus = isPremiumPeriod || isTrialPeriod
            
            SettingsManager.setPremiumSupabaseFlag(finalPremiumStatus)
            
            Logger.log("SyncPendingOperationsWorker", "✅ Premium status final: $finalPremiumStatus (premium: $isPremiumPeriod, trial: $isTrialPeriod, lifetime: $isLifetime)")
            
        } catch (e: Exception) {
            // On any failure the premium flag is left at its previous value. e.message.toString()
            // gives "null" when there is no message.
            AnalyticsManager.trackSyncError("Error sincronizando premium:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error sincronizando premium: ${e.message}")
        }
    }
    
    private suspend fun pushFavorites() {
        try {
            Logger.log("SyncPendingOperationsWorker", "🔄 Sincronizando streaks con Supabase...")
            
            StreakSyncManager.syncStreaks()
            Logger.log("SyncPendingOperationsWorker", "✅ Streaks sincronizados correctamente")
            
        } catch (e: Exception) {
            // Streak errors are logged and swallowed, so the worker continues and does not fail on
            // them.
            AnalyticsManager.trackSyncError("Error sincronizando streaks:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error sincronizando streaks: ${e.message}")
        }
    }

    private val customerSyncQueue = CustomerSyncQueue()
    private val collectionRepository: CollectionRepository
    private val mediaSyncer: MediaSyncer

    private val favoriteRepository: FavoriteRepository
    private val attachmentRepository: AttachmentRepository

    private suspend fun updateLocalCollection(localCollectionId: Long, supabaseCollection: CollectionEntity) {
        try {
            Logger.log("SyncPendingOperationsWorker", "🔄 Iniciando actualización: collectionId=$localCollectionId, supabaseId=${supabaseCollection.id}")
            
            val currentCollection = collectionRepository.getById(localCollectionId)
            // A missing local row ends the call without an error, so the caller cannot tell it
            // apart from success.
            if (currentCollection == null) {
                Logger.log("SyncPendingOperationsWorker", "⚠️ No se encontró colección local para actualizar: localCollectionId=$localCollectionId")
                return
            }
            
            // Only syncStatus changes. supabaseCollection is used just for logging and its fields
            // are not copied.
            val updatedCollection = currentCollection.copy(
                syncStatus = "synced"
            )
            
            collectionRepository.update(updatedCollection)
            
            Logger.log("SyncPendingOperationsWorker", "✅ Collection actualizada y sincronizada: id=${supabaseCollection.id}, collectionId=$localCollectionId, syncStatus=synced")
            
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error actualizando colección local:", e.message.toString())
            Logger.log("SyncPendingOperationsWorker", "❌ Error actualizando colección local: ${e.message}")
            // Unlike the other sync steps, this rethrows so the caller can react to the failure.
            throw e
        }
    }
}

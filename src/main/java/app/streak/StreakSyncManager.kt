/*
 * Reconciles the user's streak between the local store and Supabase. syncStreaks fetches the
 * remote user record and builds a state from LocalStreakStore, then lets resolveStreakConflict
 * pick one side. It turns the winner into StreakData and advances it with applyStreakLogic
 * according to days elapsed. It saves the result locally, may flag a celebration, and writes the
 * serialized state back only when it differs from the remote JSON. LocalStreakStore is the state
 * shared across these steps.
 */
package app.streak

import app.local.StreakWriter
import app.migration.RepositoryFactory
import app.migration.SupabaseClient
import app.migration.TimeProvider
import utils.DateUtils
import streak.data.StreakData
import streak.data.StreakState as StreakStatus
import app.screen.Logger
import java.util.UUID
import app.streak.StreakJson

object StreakSyncManager {

    /**
     * Marca el banner de celebración si aplica
     */
    private fun showCelebrationBanner(updatedData: StreakData, originalData: StreakData) {
        // Because && binds tighter than ||, this reads as increased || (reset to 1 from above 1)
        // || more freezes used. A wrap from 30 to 1 on the next day also counts as a reset here (1
        // == 1 and 30 > 1), so completing a cycle celebrates too.
        val shouldCelebrate = updatedData.currentStreak > originalData.currentStreak ||
                             updatedData.currentStreak == 1 && originalData.currentStreak > 1 ||
                             updatedData.freezesUsed > originalData.freezesUsed
        
        if (shouldCelebrate) {
            Logger.log("StreakSyncManager", "🎉 Configurando banner de celebración: streakIncreased=${updatedData.currentStreak > originalData.currentStreak}, streakReset=${updatedData.currentStreak == 1 && originalData.currentStreak > 1}, freezeApplied=${updatedData.freezesUsed > originalData.freezesUsed}")
            // Marcar para que se muestre el banner
            LocalStreakStore.setCelebrationPending(true)
        } else {
            Logger.log("StreakSyncManager", "ℹ️ No se necesita mostrar banner de celebración")
        }
    }
    
    /**
     * Resuelve conflictos entre streak local y Supabase
     * Prioridad: mayor streak, fecha más reciente si hay empate
     */
    private fun resolveStreakConflict(localState: StreakState, remoteState: StreakState?): StreakState {
        // A missing remote state means there is nothing to compare, so local wins outright.
        if (remoteState == null) {
            Logger.log("StreakSyncManager", "🔄 Primer login o usuario nuevo, usando streak local")
            return localState
        }
        
        // Comparar por valor de streak actual
        if (localState.current > remoteState.current) {
            Logger.log("StreakSyncManager", "🔄 Local tiene más streak (${localState.current} > ${remoteState.current}), usando local")
            return localState
        }
        
        if (remoteState.current > localState.current) {
            Logger.log("StreakSyncManager", "🔄 Supabase tiene más streak (${remoteState.current} > ${localState.current}), usando supabase")
            return remoteState
        }
        
        // En caso de empate, usar fecha más reciente
        val localLatestDate = localState.days.maxOfOrNull { it.timestamp } ?: 0L
        // An empty days list counts as timestamp 0, so it loses a tie against any side that has
        // days with positive timestamps.
        val remoteLatestDate = remoteState.days.maxOfOrNull { it.timestamp } ?: 0L
        
        // Using >= means local wins an exact tie, including when both lists are empty.
        return if (localLatestDate >= remoteLatestDate) {
            Logger.log("StreakSyncManager", "🔄 Empate en streak, usando local (fecha más reciente)")
            localState
        } else {
            Logger.log("StreakSyncManager", "🔄 Empate en streak, usando supabase (fecha más reciente)")
            remoteState
        }
    }
    
    /**
     * Aplica lógica de streak según el tiempo transcurrido
     */
    private fun applyStreakLogic(currentData: StreakData): StreakData {
        val now = DateUtils.now()
        // Zero, one and more than one each get a branch below; a negative gap falls to else and
        // returns the data unchanged.
        val daysApart = DateUtils.daysBetween(currentData.lastDate, now)
        
        Logger.log("StreakSyncManager", "🔄 Aplicando lógica de streak: días transcurridos=$daysApart")
        
        return when {
            daysApart == 0 -> {
                // MISMO DÍA - No cambiar nada
                Logger.log("StreakSyncManager", "ℹ️ Mismo día, no hay cambios")
                currentData
            }
            
            daysApart == 1 -> {
                // DÍA SIGUIENTE - Incrementar streak
                Logger.log("StreakSyncManager", "✅ Día siguiente, incrementando streak")
                // Pasado el día 30 se reinicia el ciclo
                val newStreak = if (currentData.currentStreak + 1 > 30) 1 else currentData.currentStreak + 1
                // Uses the same test as newStreak, so the cycle count rises exactly when the
                // streak wraps: from 30 the streak becomes 1 and cycles goes up by one, while from
                // 29 it simply becomes 30.
                val newCycles = if (currentData.currentStreak + 1 > 30) currentData.cycles + 1 else currentData.cycles
                
                // freezesUsed returns to 0 whenever the new streak is a multiple of ten, for
                // example 9 to 10 or 19 to 20; a wrap to 1 keeps the old count.
                currentData.copy(
                    currentStreak = newStreak,
                    history = (currentData.history + StreakStatus.Completed),
                    freezesUsed = if (newStreak % 10 == 0) 0 else currentData.freezesUsed,
                    cycles = newCycles,
                    lastDate = now
                )
            }
            
            daysApart > 1 -> {
                // FREEZES NECESARIOS
                val needed = daysApart - 1
                // Example: a gap of 3 days needs 2 freezes; with 3 earned and 1 used, 2 are
                // available and the streak survives.
                val available = currentData.freezesEarned - currentData.freezesUsed
                
                if (available >= needed) {
                    // USA FREEZES DISPONIBLES
                    Logger.log("StreakSyncManager", "🔄 Aplicando $needed freezes")
                    // One Freezed entry per missed day, then Completed for today. In the example,
                    // history gains Freezed, Freezed, Completed and freezesUsed goes from 1 to 3.
                    val freezeEntries = List(needed) { StreakStatus.Freezed }
                    val newHistory = currentData.history + freezeEntries + StreakStatus.Completed
                    
                    val newStreak = if (currentData.currentStreak + 1 > 30) 1 else currentData.currentStreak + 1
                    val newCycles = if (currentData.currentStreak + 1 > 30) currentData.cycles + 1 else currentData.cycles
                    
                    currentData.copy(
                        currentStreak = newStreak,
                        history = newHistory,
                        freezesUsed = currentData.freezesUsed + needed,
                        cycles = newCycles,
                        lastDate = now
                    )
                } else {
                    // SIN FREEZES SUFICIENTES - Reiniciar streak
                    Logger.log("StreakSyncManager", "❌ No puede usar freeze, reseteando streak")
                    // Builds fresh data instead of copying, so only longestStreak carries over;
                    // cycles, freezesEarned and other omitted fields take whatever defaults
                    // StreakData declares.
                    StreakData(
                        currentStreak = 1,
                        history = listOf(StreakStatus.Completed),
                        lastDate = now,
                        freezesUsed = 0,
                        longestStreak = currentData.longestStreak
                    )
                }
            }
            
            else -> currentData
        }
    }

    /**
     * Persiste los streaks en Supabase y en local.
     */
    private suspend fun pushStreaksToSupabase(userId: Long, timestamp: Long, payload: String) {
        // Failures are logged and swallowed, so syncStreaks cannot tell whether the write
        // succeeded.
        try {
            Logger.log("StreakSyncManager", "🔄 Actualizando streaks en Supabase: $payload")
            val repo = RepositoryFactory.streakRepository()
            repo.saveStreaks(userId, timestamp, payload)
            // Runs only after the remote save returns, so a remote failure also skips this local
            // write.
            StreakWriter().write(userId, timestamp, payload)
            Logger.log("StreakSyncManager", "✅ Streaks actualizados en Supabase y local")
        } catch (ex: Exception) {
            Logger.logError(ex)
            Logger.log("StreakSyncManager", "❌ Error actualizando streaks en Supabase: ${ex.message}")
        }
    }
    
    /**
     * Sincroniza los streaks usando una estrategia simple:
     * - Si local tiene más streak que Supabase, siempre gana local
     * - Si Supabase tiene más streak que local, siempre gana Supabase
     * - En caso de empate, usar el registro más reciente
     */
    suspend fun syncStreaks() {
        try {
            Logger.log("StreakSyncManager", "🔄 Iniciando sincronización de streaks...")
            
            // These early exits happen before markSyncStarted, so nothing in the store is marked
            // when there is no active client or user.
            if (!SupabaseClient.isActive()) {
                Logger.log("StreakSyncManager", "ℹ️ Supabase no está activo, saltando sincronización de streaks")
                return
            }
            
            val userId = SupabaseClient.currentUserId()
            if (userId == null) {
                Logger.log("StreakSyncManager", "❌ No se encontró userId")
                return
            }
            
            // Captured once and reused for both the fetch and the later write.
            val timestamp = TimeProvider.nowMillis()
            // Called before the fetch, so a missing userApp at the next step returns after the
            // sync has already been marked as started.
            LocalStreakStore.markSyncStarted()
            
            val repository = RepositoryFactory.streakRepository()
            
            // 1. LEER DE SUPABASE
            val remoteUserApp = repository.fetchUserApp(userId, timestamp)
            if (remoteUserApp == null) {
                Logger.log("StreakSyncManager", "❌ No se encontró userApp para sincronizar streaks")
                return
            }
            
            // A null or absent streakJson leaves remoteState null, which makes local win in
            // resolveStreakConflict.
            val remoteState = remoteUserApp.streakJson?.let { StreakJson.parse(it) }
            
            // 2. CARGAR LOCAL
            val localStore = LocalStreakStore
            val localData = localStore.currentData()
            // The local state takes its previous value from the store's previousStreak.
            val localState = StreakJson.toState(localData, localStore.previousStreak())
            
            Logger.log("StreakSyncManager", "📊 Local streak: current=${localState.current}, previous=${localState.previous}")
            Logger.log("StreakSyncManager", "📊 Supabase streak: current=${remoteState?.current ?: "null"}, previous=${remoteState?.previous ?: "null"}")
            
            // 3. RESOLVER CONFLICTO
            val resolvedState = resolveStreakConflict(localState, remoteState)
            Logger.log("StreakSyncManager", "✅ Streak resuelto: current=${resolvedState.current}, previous=${resolvedState.previous}")
            
            // 4. APLICAR LOGICA DE NEGOCIO
            val resolvedData = StreakJson.toData(resolvedState)
            // The day-gap logic runs on whichever side won, so a remote winner is advanced from
            // its own lastDate.
            val updatedData = applyStreakLogic(resolvedData)
            
            // 5. GUARDAR LOCAL
            localStore.save(updatedData)
            // dayOfCycle is saved separately and is also what the outgoing state uses as its
            // second value.
            localStore.saveDayOfCycle(updatedData.dayOfCycle)
            
            // 6. EVENTO CELEBRACIÓN (si aplica)
            showCelebrationBanner(updatedData, resolvedData)
            
            // 7. ESCRIBIR EN SUPABASE solo si cambió
            val newState = StreakJson.toState(updatedData, updatedData.dayOfCycle)
            // The outgoing state is built with dayOfCycle where the local state used
            // previousStreak, so the two can differ even when the streak itself did not change.
            val newJson = StreakJson.serialize(newState)
            
            // Plain string comparison: a null remote JSON always differs, so a first sync always
            // writes.
            if (newJson != remoteUserApp.streakJson) {
                pushStreaksToSupabase(userId, timestamp, newJson)
            } else {
                Logger.log("StreakSyncManager", "ℹ️ Streaks sin cambios, saltando escritura en Supabase")
            }
            
            Logger.log("StreakSyncManager", "✅ Sincronización de streaks completada")
            
        } catch (t: Exception) {
            // Catches failures from every step before the push; the push reports its own errors
            // inside pushStreaksToSupabase.
            Logger.logError(t)
            Logger.log("StreakSyncManager", "❌ Error en sincronización de streaks: ${t.message}")
        }
    }
}

/*
 * Serves interruptions from the disk cache, falling back to the bundled assets, and refreshes that
 * cache from the backend when syncInterruptions is called.
 */
package app.interruptions2

import app.interruptions.Interruption
import app.screen.Logger
import app.screen.ResultChecks

/**
 * Repositorio de interrupciones con tres fuentes: disco con fallback a assets y
 * actualización remota manual.
 */
class InterruptionsRepository(
    private val assetsDatasource: InterruptionsAssetsDatasource,
    private val remoteDatasource: InterruptionsRemoteDatasource,
    private val diskDatasource: InterruptionsDiskDatasource,
) {
    fun getInterruptions(): List<Interruption> {
        val disk = diskDatasource.loadInterruptions()
        // An empty disk result covers a missing cache, a failed read and a cache that maps to no
        // entries; all three use assets.
        return disk.ifEmpty { assetsDatasource.getInterruptions() }
    }

    /**
     * The fetched JSON is only written to disk, so callers see it on their next getInterruptions
     * call; an exception from either step ends up in the returned Result.
     */
    suspend fun syncInterruptions(): Result<Unit> =
        runCatching {
            remoteDatasource.fetchInterruptions()
        }.mapCatching {
            diskDatasource.writeInterruptions(it)
        }.let {
            ResultChecks.checked(it)
        }.also { result ->
            if (result.isSuccess) {
                Logger.debug("InterruptionsRepo", "Interruptions synced to disk successfully")
            }
            result.exceptionOrNull()?.let {
                Logger.debug("InterruptionsRepo", "Interruptions sync failed: ${it.message}")
            }
        }

    companion object
}

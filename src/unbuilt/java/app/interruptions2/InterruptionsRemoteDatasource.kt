/*
 * Fetches the interruptions collection from ContentApi for the current content source key and
 * returns the decoded InterruptionsJson, throwing instead of returning a partial result.
 */
package app.interruptions2

import app.api.ContentApi
import app.errors.ApiErrors
import app.screen.Logger
import com.velmerel.content.sources.ContentSource
import com.velmerel.interruptions.model.InterruptionsJson

/**
 * Obtiene el JSON de interrupciones del backend.
 */
class InterruptionsRemoteDatasource(private val service: ContentApi) {
    suspend fun fetchInterruptions(): InterruptionsJson {
        val main = ContentSource.currentKey()
        val response = service.fetchCollection("vocabulary", main)
        // An unsuccessful status and an empty body both become an ApiErrors exception, after the
        // status code and message are logged.
        if (!response.isSuccessful || response.body() == null) {
            Logger.debug("InterruptionsRemote", "Sync failed — code=${response.code()}, message=${response.message()}")
            throw ApiErrors.fromResponse("Remote content error (interruptions)", response)
        }
        val result = response.body()!!
        Logger.debug("InterruptionsRemote", "Sync success — ${result.appInterruptions.size} interruptions received")
        // Logs one debug line per entry with its id, type and finalRank.
        result.appInterruptions.forEach {
            Logger.debug("InterruptionsRemote", "  -> ${it.id} (${it.interruptionType}, rank=${it.finalRank})")
        }
        return result
    }

    companion object
}

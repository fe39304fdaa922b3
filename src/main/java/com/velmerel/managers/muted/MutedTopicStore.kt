package com.velmerel.managers.muted

import android.content.Context
import com.google.gson.Gson
import java.io.File

/**
 * Almacena en caché la instantánea de temas silenciados para filtrado local.
 */
object MutedTopicStore {

    private val gson = Gson()
    private val lock = Any()

    @Volatile
    private var cachedSnapshot: MutedTopicSnapshot? = null

    private const val SNAPSHOT_FILE = "muted_topics_snapshot.json"

    /**
     * Obtiene la instantánea de temas silenciados desde la caché o carga desde el almacenamiento.
     * Devuelve null si no hay caché disponible.
     */
    fun getSnapshot(context: Context): MutedTopicSnapshot? {
        cachedSnapshot?.let { return it }

        synchronized(lock) {
            // Checking again under the lock means only one thread reads the file.
            cachedSnapshot?.let { return it }

            val file = File(context.filesDir, SNAPSHOT_FILE)
            if (!file.exists()) return null

            // An unreadable or malformed file gives null, which is not cached, so the next call
            // tries the file again.
            return runCatching {
                gson.fromJson(file.readText(), MutedTopicSnapshot::class.java)
            }.getOrNull()?.also {
                cachedSnapshot = it
            }
        }
    }

    /**
     * Guarda instantánea en disco y actualiza la caché en memoria.
     */
    fun saveSnapshot(context: Context, snapshot: MutedTopicSnapshot) {
        synchronized(lock) {
            // A failed write is ignored, yet the cache is still updated, so memory and disk can
            // differ until the next save.
            runCatching {
                File(context.filesDir, SNAPSHOT_FILE).writeText(gson.toJson(snapshot))
            }
            cachedSnapshot = snapshot
        }
    }
}

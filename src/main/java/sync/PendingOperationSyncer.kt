package sync

import com.velmerel.model.Collection
import com.velmerel.model.UserQuote

import auth.AuthState as SessionState
import session.SessionManager

import util.asUuid

import entity.CollectionEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity

import operation.EntityType
import operation.OperationType

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

import repository.PendingOperationRepository

import org.json.JSONObject

import app.screen.Logger

/**
 * [PendingOperationSyncer] encola las operaciones de escritura sobre el contenido del usuario
 * (frases favoritas, colecciones, palabras silenciadas, frases propias) como operaciones pendientes
 * de sincronización, y reconstruye las entidades a partir de los parámetros JSON guardados.
 *
 * Las operaciones solo se encolan cuando la sesión está en estado [SessionState.LOGGED_ACTIVE].
 *
 * @property pendingOperationRepository Repositorio de operaciones pendientes.
 */
class PendingOperationSyncer(
    private val pendingOperationRepository: PendingOperationRepository
) {

    /**
     * Añade una frase (no propia) a una colección del usuario.
     *
     * El cuerpo JSON contiene el `collectionId`.
     */
    fun addQuoteToCollection(userQuote: UserQuote, collection: Collection) {
        // When the session is not LOGGED_ACTIVE the change is dropped without any trace, so
        // nothing is replayed after a later login. The same guard applies to every enqueue method
        // below.
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // collectionId is written without quotes, so collection.id must be numeric text.
            // buildQuoteCollectionFromParams reads it back with getLong, for example
            // {"collectionId":42}.
            val jsonData = "{" +
                    "\"collectionId\":${collection.id}" +
                    "}"
            // The quote id goes in entityId, not in the JSON, and the builder takes it from there.
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.USER_QUOTE_COLLECTION,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }
    }

    /**
     * Añade una frase propia a una colección del usuario.
     *
     * @param userQuote Frase propia a añadir.
     * @param collection Colección destino.
     */
    fun addPersonalQuoteToCollection(userQuote: UserQuote, collection: Collection) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // Unquoted for the same reason as above: buildOwnQuoteCollectionFromParams reads
            // collectionId with getLong.
            val jsonData = "{" +
                    "\"collectionId\":${collection.id}" +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.USER_OWN_QUOTE_COLLECTION,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }
    }



    /**
     * Encola la creación de una nueva colección.
     */
    fun createCollection(collection: CollectionEntity) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so
            // a name like My "best" stays valid JSON.
            val jsonData = "{" +
                    "\"name\":${JSONObject.quote(collection.name)}" +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.COLLECTION,
                entityId = collection.id.toString(),
                jsonData = jsonData,
            )
        }
    }

    /**
     * Encola la actualización del nombre de una colección.
     */
    fun updateCollection(collection: CollectionEntity) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // The body matches createCollection so buildCollectionUpdateFromParams can read name
            // the same way. The id comes from entityId instead.
            val jsonData = "{" +
                    "\"name\":${JSONObject.quote(collection.name)}" +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.UPDATE,
                entityType = EntityType.COLLECTION,
                entityId = collection.id.toString(),
                jsonData = jsonData,
            )
        }
    }

    /**
     * Marca una frase (no propia) como favorita del usuario.
     */
    fun createFavoriteQuote(userQuote: UserQuote) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // A favorite needs only the quote id, which travels as entityId, so the body is an
            // empty object.
            val jsonData = "{" +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.USER_QUOTE_FAVORITE,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }
    }

    /**
     * Marca una frase propia como favorita del usuario.
     */
    fun createFavoritePersonalQuote(userQuote: UserQuote) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            val jsonData = "{" +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.USER_OWN_QUOTE_FAVORITE,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }

    }

    /**
     * Encola la creación de una frase (no propia) del usuario.
     *
     * El cuerpo JSON incluye el `id`, el `quoteId` y el `content`.
     */
    fun createQuote(userQuote: UserQuote) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // Only content is escaped with JSONObject.quote. id and quoteId are wrapped in bare
            // quotes; quoteId must be UUID text, because buildQuoteFromParams parses it back into
            // a UUID.
            val jsonData = "{" +
                    "\"id\":" + "\"${userQuote.id}\"," +
                    "\"quoteId\":" + "\"${userQuote.idQuote()}\"," +
                    "\"content\":" + JSONObject.quote(userQuote.quote) +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.USER_QUOTE,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }
    }

    /**
     * Encola la creación de una nueva frase propia.
     *
     * El cuerpo JSON incluye el `id` y el `content`.
     */
    fun createPersonalQuote(userQuote: UserQuote) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // id must be UUID text, since buildPersonalQuoteFromParams passes it to
            // UUID.fromString.
            val jsonData = "{" +
                    "\"id\":" + "\"${userQuote.id}\"," +
                    "\"content\":" + JSONObject.quote(userQuote.quote) +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.USER_OWN_QUOTE,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }

    }

    /**
     * Encola la creación de una palabra silenciada.
     *
     * El cuerpo incluye `id`, `content`, `type`, `source` y `user_app_id`.
     */
    fun createMutedContent(userMutedWord: UserMutedWordEntity) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // A null source is sent as "". The builder reads it with optString and a "" default,
            // so null and empty both come back as "". user_app_id is unquoted so getLong can read
            // it.
            val jsonData = "{" +
                    "\"id\":" + "\"${userMutedWord.id}\"," +
                    "\"content\":" + JSONObject.quote(userMutedWord.content) + "," +
                    "\"type\":" + "\"${userMutedWord.type}\"," +
                    "\"source\":" + JSONObject.quote(userMutedWord.source ?: "") + "," +
                    "\"user_app_id\":" + userMutedWord.userId +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.CREATE,
                entityType = EntityType.USER_MUTED_CONTENT,
                entityId = userMutedWord.id.toString(),
                jsonData = jsonData
            )
        }
    }

    /**
     * Encola la eliminación de una colección.
     */
    fun deleteCollection(collection: Collection) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // A delete needs only the target id, so the body is always "{}".
            pendingOperationRepository.enqueue(
                operation = OperationType.DELETE,
                entityType = EntityType.COLLECTION,
                entityId = collection.id,
                jsonData = "{}"
            )
        }
    }

    /**
     * Elimina una frase (no propia) de una colección del usuario.
     */
    fun deleteQuoteFromCollection(userQuote: UserQuote, collection: Collection) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            // This is the same collectionId body as the create. Only the operation type tells add
            // and remove apart.
            val jsonData = "{" +
                    "\"collectionId\":${collection.id}" +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.DELETE,
                entityType = EntityType.USER_QUOTE_COLLECTION,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }
    }

    /**
     * Elimina una frase propia de una colección del usuario.
     */
    fun deletePersonalQuoteFromCollection(userQuote: UserQuote, collection: Collection) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            val jsonData = "{" +
                    "\"collectionId\":${collection.id}" +
                    "}"
            pendingOperationRepository.enqueue(
                operation = OperationType.DELETE,
                entityType = EntityType.USER_OWN_QUOTE_COLLECTION,
                entityId = userQuote.id,
                jsonData = jsonData
            )
        }
    }

    /**
     * Desmarca una frase (no propia) como favorita.
     */
    fun deleteFavoriteQuote(userQuote: UserQuote) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            pendingOperationRepository.enqueue(
                operation = OperationType.DELETE,
                entityType = EntityType.USER_QUOTE_FAVORITE,
                entityId = userQuote.id,
                jsonData = "{}"
            )
        }
    }

    /**
     * Desmarca una frase propia como favorita.
     */
    fun deleteFavoritePersonalQuote(userQuote: UserQuote) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            pendingOperationRepository.enqueue(
                operation = OperationType.DELETE,
                entityType = EntityType.USER_OWN_QUOTE_FAVORITE,
                entityId = userQuote.id,
                jsonData = "{}"
            )
        }
    }

    /**
     * Elimina una frase propia.
     */
    fun deletePersonalQuote(userQuote: UserQuote) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            pendingOperationRepository.enqueue(
                operation = OperationType.DELETE,
                entityType = EntityType.USER_OWN_QUOTE,
                entityId = userQuote.id,
                jsonData = "{}"
            )
        }
    }

    /**
     * Elimina una palabra silenciada.
     */
    fun deleteMutedContent(muteContentId: String) {
        if(SessionManager.sessionState() == SessionState.LOGGED_ACTIVE) {
            pendingOperationRepository.enqueue(
                operation = OperationType.DELETE,
                entityType = EntityType.USER_MUTED_CONTENT,
                entityId = muteContentId,
                jsonData = "{}"
            )
        }
    }

    /**
     * Delega en el repositorio de operaciones pendientes.
     */
    suspend fun purgeOperations(localId: Long, remoteId: Long) {
        // Unlike the enqueue methods, this runs whatever the session state is.
        pendingOperationRepository.purge(localId, remoteId)
    }



    // ── Parseo de parámetros desde JSON ─────────────────────────────

    /**
     * Construye un [UserQuoteEntity] a partir del JSON de parámetros de una operación.
     * Extrae el `id`, `quoteId` (UUID) y `content` (text).
     */
    fun buildQuoteFromParams(parametersJson: String): UserQuoteEntity {
        // Any failure, such as malformed JSON, a missing key or text that is not a UUID, is logged
        // and rethrown as IllegalArgumentException holding the raw parameters. The original
        // exception only reaches the log message.
        return try {
            val json = JSONObject(parametersJson)
            val id = json.getString("id")
            val quoteId = json.getString("quoteId")
            val content = json.getString("content")
            // createdAt is the time of rebuilding, not when the quote was first made. With no
            // current user, userAppId falls back to 0.
            UserQuoteEntity(
                id = id,
                quoteId = UUID.fromString(quoteId),
                quoteText = content,
                addedAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "synced",
                userId = SessionManager.currentUserId() ?: 0
            )
        } catch (e: Exception) {
            Logger.error("SyncPendingOperationsWorker", "❌ Error parseando UserQuote parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    /**
     * Construye un [UserOwnQuoteEntity] a partir de `id` (UUID) y `content`.
     */
    fun buildPersonalQuoteFromParams(parametersJson: String): UserOwnQuoteEntity {
        // This reads the same id and content keys that createPersonalQuote writes.
        return try {
            val json = JSONObject(parametersJson)
            val id = json.getString("id")
            val content = json.getString("content")
            UserOwnQuoteEntity(
                id = UUID.fromString(id),
                text = content,
                createdAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "synced",
                userId = SessionManager.currentUserId() ?: 0
            )
        } catch (e: Exception) {
            Logger.error("SyncPendingOperationsWorker", "❌ Error parseando UserOwnQuote parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    /**
     * Construye un [CollectionEntity] a partir de `name` (INSERT).
     */
    fun buildCollectionFromParams(parametersJson: String): CollectionEntity {
        return try {
            val json = JSONObject(parametersJson)
            // The id is always 0 here. The entityId that createCollection enqueued is not read by
            // this builder.
            CollectionEntity(
                id = 0,
                name = json.getString("name"),
                createdAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "synced",
                userId = SessionManager.currentUserId() ?: 0
            )
        } catch (e: Exception) {
            Logger.error("SyncPendingOperationsWorker", "❌ Error parseando UserCollection parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    /**
     * Construye un [CollectionEntity] a partir de `name` y `id` (UPDATE).
     */
    fun buildCollectionUpdateFromParams(parametersJson: String, entityId: String): CollectionEntity {
        return try {
            val json = JSONObject(parametersJson)
            CollectionEntity(
                id = entityId.toLong(),
                name = json.getString("name"),
                createdAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "synced",
                userId = SessionManager.currentUserId() ?: 0
            )
        } catch (e: Exception) {
            Logger.error("SyncPendingOperationsWorker", "❌ Error parseando UserCollection UPDATE parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    /**
     * Construye un [UserQuoteCollectionEntity] a partir del JSON.
     * Toma el id de la frase de `entityId` y el `collectionId` del JSON.
     */
    fun buildQuoteCollectionFromParams(parametersJson: String, entityId: String): UserQuoteCollectionEntity {
        return try {
            val json = JSONObject(parametersJson)

            // The link entities are built with status "pending", while the quote, collection and
            // muted-word builders use "synced".
            UserQuoteCollectionEntity(
                id = 0,
                quoteId = entityId.asUuid().toString(),
                collectionId = json.getLong("collectionId"),
                addedAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "pending"
            )
        } catch (e: Exception) {
            Logger.error("SyncPendingOperationsWorker", "❌ Error parseando UserQuoteCollection parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    /**
     * Construye un [UserOwnQuoteCollectionEntity] a partir del JSON.
     */
    fun buildOwnQuoteCollectionFromParams(parametersJson: String, entityId: String): UserOwnQuoteCollectionEntity {
        return try {
            val json = JSONObject(parametersJson)
            UserOwnQuoteCollectionEntity(
                id = 0,
                ownQuoteId = UUID.fromString(entityId),
                collectionId = json.getLong("collectionId"),
                addedAt = OffsetDateTime.now(ZoneOffset.UTC),
                syncStatus = "pending"
            )
        } catch (e: Exception) {
            Logger.error("SyncPendingOperationsWorker", "❌ Error parseando UserOwnQuoteCollection parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

    /**
     * Construye un [UserMutedWordEntity] a partir del JSON.
     * Extrae `id` (UUID), `content`, `type`, `source` y `user_app_id`.
     */
    fun buildMutedWordFromParams(parametersJson: String): UserMutedWordEntity {
        return try {
            val json = JSONObject(parametersJson)
            // userAppId comes from the stored JSON, not from the session, so the rebuilt word
            // keeps the owner it was enqueued with.
            UserMutedWordEntity(
                id = UUID.fromString(json.getString("id")),
                content = json.getString("content"),
                type = json.getString("type"),
                source = json.optString("source", ""),
                createdAt = OffsetDateTime.now(ZoneOffset.UTC),
                userId = json.getLong("user_app_id"),
                syncStatus = "synced"
            )
        } catch (e: Exception) {
            Logger.error("SyncPendingOperationsWorker", "❌ Error parseando UserMutedWord parámetros: ${e.message}")
            throw IllegalArgumentException("Parámetros inválidos: $parametersJson")
        }
    }

}

/*
 * Moves the user's local data to the remote backend in two separate passes. migrateAll reads own
 * quotes, collections, favorites and muted words from the local stores and hands each item to a
 * sync helper. runMigration pushes pending rows from the DAO sources to the remote repositories,
 * then clears the local tables only if all six steps report success. The sync helpers are built
 * lazily and share state: muted word, favorite and collection sync all receive the same
 * PendingOperationSyncer, and favorite and collection sync both receive the same ownQuoteSync.
 * Every step handles items one at a time, counts the failures, keeps the first error, and reports
 * once to analytics and the log.
 */
package app.migration

import com.velmerel.ContentDatabaseProvider
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.muted.MutedContentManager
import documents.toDocument
import entity.CollectionEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import favorites.FavoriteSync
import favorites.FavoritesStore
import ids.SupabaseIds
import kotlinx.coroutines.flow.first
import app.screen.Logger
import mutedwords.MutedWordSync
import ownquotes.OwnQuotesStore
import ownquotesync.OwnQuoteSync
import sync.PendingOperationSyncer
import data.CollectionRepository
import repositories.MutedWordRepository
import repositories.OwnQuoteFavoriteRepository
import repositories.OwnQuoteRepository
import repository.PendingOperationRepository
import repositories.QuoteFavoriteRepository
import repositories.QuotesV2Repository
import repositories.UserOwnQuoteCollectionRepository
import repositories.UserQuoteCollectionRepository
import usercollections.CollectionSync
import usercollections.CollectionsStore
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

object SupabaseMigrationManager {

    private const val TAG = "SupabaseMigrationManager"

    /**
     * Built lazily, so ContentDatabaseProvider.userDatabase is first touched when a migration step
     * reads this store, not when the object loads.
     */
    private val favorites: FavoritesStore by lazy {
        FavoritesStore(ContentDatabaseProvider.userDatabase.favoritesDao())
    }

    private val ownQuotes: OwnQuotesStore by lazy {
        OwnQuotesStore(ContentDatabaseProvider.userDatabase.ownQuotesDao())
    }

    private val collections: CollectionsStore by lazy {
        CollectionsStore(ContentDatabaseProvider.userDatabase.collectionsDao())
    }

    /**
     * One PendingOperationSyncer shared by mutedWordSync, favoriteSync and collectionSync; each
     * receives this same lazy instance instead of building its own.
     */
    private val quoteStore: PendingOperationSyncer by lazy {
        PendingOperationSyncer(PendingOperationRepository(RepositoryFactory.pendingOperationDao()))
    }

    /**
     * Used directly by migrateOwnQuotes and also passed into favoriteSync and collectionSync, so
     * all three work through the same OwnQuoteSync instance.
     */
    private val ownQuoteSync: OwnQuoteSync by lazy {
        OwnQuoteSync(
            QuotesV2Repository(RepositoryFactory.quotesV2Source()),
            OwnQuoteRepository(RepositoryFactory.ownQuotesSource())
        )
    }

    private val mutedWordSync: MutedWordSync by lazy {
        MutedWordSync(
            mutedWordDao = RepositoryFactory.mutedWordDao(),
            quoteStore = quoteStore
        )
    }

    private val favoriteSync: FavoriteSync by lazy {
        FavoriteSync(
            quoteFavoriteDao = RepositoryFactory.quoteFavoriteDao(),
            quoteDao = RepositoryFactory.quotesV2Source(),
            ownQuoteDao = RepositoryFactory.ownQuotesSource(),
            ownQuoteFavoriteDao = RepositoryFactory.ownQuoteFavoriteDao(),
            ownQuoteSync = ownQuoteSync,
            quoteStore = quoteStore
        )
    }

    private val collectionSync: CollectionSync by lazy {
        CollectionSync(
            collectionDao = RepositoryFactory.collectionDao(),
            userQuoteCollectionDao = RepositoryFactory.userQuoteCollectionDao(),
            quoteDao = RepositoryFactory.quotesV2Source(),
            ownQuoteDao = RepositoryFactory.ownQuotesSource(),
            ownQuoteCollectionDao = RepositoryFactory.ownQuoteCollectionDao(),
            ownQuoteSync = ownQuoteSync,
            quoteStore = quoteStore
        )
    }

    /**
     * Marks a collection, and every quote link and own-quote link that points to it, with
     * syncStatus "pending". It looks the collection up by name, so an unknown name does nothing.
     * It is called from the per-collection catch in syncUserCollections. Its own exceptions are
     * logged and swallowed so that a failed rescue cannot break that caller's loop.
     */
    private suspend fun syncCollectionByName(name: String) {
        try {
            RepositoryFactory.collectionDao().getByName(name)?.let { entity ->
                RepositoryFactory.collectionDao().update(entity.copy(syncStatus = "pending"))
                // first() takes the list the flow emits first, a single snapshot of the links at
                // this moment, and does not keep listening.
                RepositoryFactory.userQuoteCollectionDao().getByCollection(entity.id).first()
                    .forEach { RepositoryFactory.userQuoteCollectionDao().update(it.copy(syncStatus = "pending")) }
                RepositoryFactory.ownQuoteCollectionDao().getByCollection(entity.id).first()
                    .forEach { RepositoryFactory.ownQuoteCollectionDao().update(it.copy(syncStatus = "pending")) }
            }
        } catch (e: Exception) {
            Logger.log(TAG, "⚠️ No se pudo marcar como pending la collection '$name': ${e.message}")
        }
    }

    /**
     * For each local collection this migrates the collection itself, reads the row back by name to
     * learn its database id, and then adds its quotes one by one under that id. A single try wraps
     * the whole body, so one failing quote skips the rest of that collection's quotes, while the
     * other collections still run.
     */
    private fun migrateCollections(){
        Logger.log(TAG, "🔄 Iniciando migración de colecciones...")
        val collections = this.collections.fetchAll()

        if (collections.isEmpty()) {
            Logger.log(TAG, "✅ No existen collections a migrar")
            return
        }

        var errorCount = 0
        var firstError: String? = null
        collections.forEach { collection ->
            try {
                Logger.log(TAG, "✅ Collection migrado ${collection.id} name: ${collection.name}")

                // The "want-to-memorize" collection is renamed before migration. The lookup below
                // uses the same renamed name, so both places must use the name from
                // DefaultCollections.wantToMemorizeName().
                val collectionToMigrate = if (collection.id == "want-to-memorize") {
                    collection.copy(name = DefaultCollections.wantToMemorizeName())
                } else {
                    collection
                }

                this.collectionSync.migrate(collectionToMigrate)

                // This lookup depends on migrate having written a row under this exact name. If no
                // row is found, dm is null and the id falls back to 0.
                val dm = RepositoryFactory.collectionDao().getByName(collectionToMigrate.name)
                // Keeps every field of the migrated collection but swaps the id for the database
                // id as text. For example, row id 42 gives id "42", and a missing row gives "0".
                val authoritativeCol = collectionToMigrate.copy(id = (dm?.id ?: 0L).toString())

                // Una por una
                collectionToMigrate.quotes().forEach {
                    Logger.log(
                        TAG,
                        "🔄 Iniciando migración de quotes de collection: ${authoritativeCol.id} name: ${collectionToMigrate.name}"
                    )
                    // Each call passes a single-element array, so the quotes are added one at a
                    // time.
                    this.collectionSync.addQuotes(
                        arrayOf(it),
                        authoritativeCol
                    )
                }

            } catch (error: Exception) {
                // Only the first failure's collection name and message are kept. For example, 3
                // failures among 10 collections are reported as "(3 de 10)" with the first
                // failure's text.
                errorCount++
                if (firstError==null) firstError="${collection.name} → ${error.message}"
            }
        }
        if (errorCount > 0) {
            AnalyticsManager.trackSyncError("Error migrando collections o quotes de collections ($errorCount de ${collections.size}):", firstError.toString())
            Logger.log(TAG,"❌ Error migrando collections o quotes de collections ($errorCount de ${collections.size}): $firstError")
        }
    }

    /**
     * Each local favorite goes to favoriteSync.add alone, so one failing favorite is counted and
     * the loop moves on to the next.
     */
    private fun migrateFavorites(){
        Logger.log(TAG, "🔄 Iniciando migración de favoritos...")
        val favoritos = favorites.fetchAll()

        if (favoritos.isEmpty()) {
            Logger.log(TAG, "✅ No existen favoritos a migrar")
            return
        }

        var errorCount = 0
        var firstError: String? = null
        favoritos.forEach {
            try {
                // add takes an array; wrapping one item keeps a failure limited to that favorite.
                this.favoriteSync.add(arrayOf(it))
                Logger.log(TAG, "✅ Favorito migrado ${it.idQuote()}")
            } catch (error: Exception) {
                errorCount++
                if (firstError==null) firstError="${it.id} → ${error.message}"
            }
        }
        if (errorCount > 0) {
            AnalyticsManager.trackSyncError("Error al sincronizar favoritos ($errorCount de ${favoritos.size}):", firstError.toString())
            Logger.log(TAG,"❌ Error migrando favoritos ($errorCount de ${favoritos.size}): $firstError")
        }
    }

    private fun migrateMutedContent(){
        Logger.log(TAG, "🔄 Iniciando migración de muted content...")
        val mutedWords = MutedContentManager.getMutedWords()

        if (mutedWords.isEmpty()) {
            Logger.log(TAG, "✅ No existen muted content a migrar")
            return
        }

        var errorCount = 0
        var firstError: String? = null
        mutedWords.forEach {
            try {
                this.mutedWordSync.upload(
                    arrayOf(it.toDocument())
                )
                Logger.log(TAG, "✅ Muted content MigrateDoc $it")
            } catch (error: Exception) {
                errorCount++
                if (firstError==null) firstError=error.message
            }
        }
        if (errorCount>0){
            AnalyticsManager.trackSyncError("Error al sincronizar user_muted_words ($errorCount de ${mutedWords.size}):", firstError.toString())
            Logger.log(TAG,"❌ Error migrando user_muted_words ($errorCount de ${mutedWords.size}): $firstError")
        }
    }

    /**
     * Passes each own quote to ownQuoteSync.add one at a time. migrateAll runs this before the
     * collections and favorites steps, which also use ownQuoteSync.
     */
    private fun migrateOwnQuotes(){
        Logger.log(TAG, "🔄 Iniciando migración de own quotes...")
        val quotes = ownQuotes.fetchAll()

        if(quotes.isEmpty()) {
            Logger.log(TAG, "✅ No existen own quotes a migrar")
            return
        }

        var errorCount = 0
        var firstError: String? = null
        quotes.forEach {
            try {
                this.ownQuoteSync.add(
                    it
                )
                Logger.log(TAG, "✅ Own quote migrado ${it.idQuote()}")
            } catch (error: Exception) {
                errorCount++
                if (firstError==null) firstError="${it.id} → ${error.message}"
            }
        }
        if (errorCount>0){
            AnalyticsManager.trackSyncError("Error al sincronizar user_own_quotes ($errorCount de ${quotes.size}):", firstError.toString())
            Logger.log(TAG,"❌ Error migrando user_own_quotes ($errorCount de ${quotes.size}): $firstError")
        }
    }

    /**
     * Fetches the remote collections and writes each one locally with the synced status. It then
     * links each quote to the saved collection in either the own-quote or the regular quote link
     * table. It returns true only when no collection failed. If fetchRemoteCollections itself
     * throws, the outer catch reports the error and returns false without processing anything.
     */
    private suspend fun syncUserCollections(userId: Long): Boolean {
         val collectionRepo = CollectionRepository()
         val ownQuoteCollectionRepo = UserOwnQuoteCollectionRepository()
         val userQuoteCollectionRepo = UserQuoteCollectionRepository()

        return try {
            Logger.log(TAG, " ✅ Sincronizar user_collections")
            val collections = this.collectionSync.fetchRemoteCollections()
            var errorCount = 0
            var firstError: String? =null

            collections.forEach { collection ->
                try {
                    // The id 0L here is not used afterwards. The quote links take
                    // savedCollection.id, which upsert returns.
                    val collectionEntity = CollectionEntity(
                        id = 0L,
                        name = collection.name,
                        createdAt = OffsetDateTime.now(ZoneOffset.UTC),
                        syncStatus = "synced",
                        userId = userId
                    )

                    // The returned entity supplies the collection id for every link row written
                    // below.
                    val savedCollection = collectionRepo.upsert(collectionEntity, userId)

                    collection.quotes().forEach { quote ->

                        val isOwnQuote = OwnQuotesManager.contains(quote)

                        if (isOwnQuote) {
                            // The id 0L and the current UTC time are set fresh for each link, so
                            // addedAt records when this sync ran, not when the quote was
                            // originally added.
                            val entity = UserOwnQuoteCollectionEntity(
                                id = 0L,
                                ownQuoteId = UUID.fromString(quote.id),
                                collectionId = savedCollection.id,
                                addedAt = OffsetDateTime.now(ZoneOffset.UTC),
                                syncStatus = "synced"
                            )
                            ownQuoteCollectionRepo.upsert(entity)
                        } else {
                            val entity = UserQuoteCollectionEntity(
                                id = 0L,
                                quoteId = SupabaseIds.toSupabaseId(quote.id),
                                collectionId = savedCollection.id,
                                addedAt = OffsetDateTime.now(ZoneOffset.UTC),
                                syncStatus = "synced"
                            )
                            userQuoteCollectionRepo.upsert(entity)
                        }
                    }

                } catch (error: Exception) {
                    // Links upserted before the failure stay as written. The collection and all of
                    // its links are then marked pending by name through syncCollectionByName.
                    errorCount++
                    if (firstError==null) firstError=error.message
                    // Rescatar: marcar como pending la collection y sus relaciones
                    syncCollectionByName(collection.name)
                }
            }

            if (errorCount>0){
                AnalyticsManager.trackSyncError("Error al sincronizar user_collections ($errorCount de ${collections.size}):", firstError.toString())
                Logger.log(TAG,"❌ Error al sincronizar user_collections ($errorCount de ${collections.size}): $firstError")
            }

            // For example, if 1 of 5 collections fails, the error is reported as "(1 de 5)" and
            // the method returns false.
            errorCount == 0

        } catch (error: Exception) {
            AnalyticsManager.trackSyncError("Error al sincronizar user_collections:", error.message.toString())
            Logger.log(TAG, "❌ Error al sincronizar user_collections: ${error.message}")
            false
        }
    }

    /**
     * Reads a one-time snapshot of the pending quote favorites and syncs each one by its converted
     * Supabase id. A failing row is updated with syncStatus "pending" and the loop continues, so
     * one bad row does not stop the others.
     */
    private suspend fun syncQuoteFavorites(): Boolean {
        val repo = QuoteFavoriteRepository()
        return try {
            Logger.log(TAG, " ✅ Sincronizar user_quote_favorite_v2")

            val entities = RepositoryFactory.quoteFavoriteDao().getPending().first()
            var errorCount = 0
            var firstError: String? =null

            entities.forEach { entity ->
                try {
                    // The local quoteId is converted with SupabaseIds.toSupabaseId before the
                    // remote call. The own-quote favorites below pass their id unchanged.
                    repo.syncFavorite(SupabaseIds.toSupabaseId(entity.quoteId))
                } catch (error: Exception) {
                    errorCount++
                    if (firstError==null) firstError=error.message
                    RepositoryFactory.quoteFavoriteDao().update(entity.copy(syncStatus = "pending"))
                }
            }
            if (errorCount>0){
                AnalyticsManager.trackSyncError("Error al sincronizar user_quote_favorite_v2 ($errorCount de ${entities.size}):", firstError.toString())
                Logger.log(TAG,"❌ Error al sincronizar user_quote_favorite_v2 ($errorCount de ${entities.size}): $firstError")
            }
            errorCount == 0
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error al sincronizar user_quote_favorite_v2:", e.message.toString())
            Logger.log(TAG, "❌ Error al sincronizar user_quote_favorite_v2: ${e.message}")
            false
        }
    }

    /**
     * Rebuilds each pending local muted word as a UserMutedWordEntity with the synced status and
     * the given userId, then upserts it. When no user is signed in, userId arrives as 0 from
     * runMigration.
     */
    private suspend fun syncMutedWords(userId: Long): Boolean {
        val repo = MutedWordRepository()
        return try {
            Logger.log(TAG, " ✅ Sincronizar user_muted_words")
            val words = RepositoryFactory.mutedWordDao().getPending().first()
            var errorCount = 0
            var firstError: String? =null

            words.forEach {
                try {
                    val entity = UserMutedWordEntity(
                        muteKey = it.muteKey,
                        word = it.word,
                        language = it.language,
                        talmudicRef = it.talmudicRef,
                        syncStatus = "synced",
                        userId = userId
                    )
                    repo.upsert(entity, userId)
                } catch (error: Exception) {
                    errorCount++
                    if (firstError==null) firstError=error.message
                    // A failed row is written back with syncStatus "pending", and the error counts
                    // toward the false result.
                    RepositoryFactory.mutedWordDao().update(it.copy(syncStatus = "pending"))
                }
            }
            if (errorCount>0){
                AnalyticsManager.trackSyncError("Error al sincronizar user_muted_word ($errorCount de ${words.size}):", firstError.toString())
                Logger.log(TAG,"❌ Error al sincronizar user_muted_word ($errorCount de ${words.size}): $firstError")
            }
            errorCount == 0

        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error al sincronizar user_muted_word:", e.message.toString())
            Logger.log(TAG, "❌ Error al sincronizar user_muted_word: ${e.message}")
            false
        }
    }

    /**
     * Same pattern as syncQuoteFavorites, except that ownQuoteId goes to the repository as it is,
     * with no id conversion.
     */
    private suspend fun syncOwnQuoteFavorites(): Boolean {
        val repo = OwnQuoteFavoriteRepository()
        return try {
            Logger.log(TAG, " ✅ Sincronizar user_own_quote_favorite")

            val entities = RepositoryFactory.ownQuoteFavoriteDao().getPending().first()
            var errorCount = 0
            var firstError: String? =null

            entities.forEach { entity ->
                try {
                    repo.syncFavorite(entity.ownQuoteId)
                } catch (error: Exception) {
                    errorCount++
                    if (firstError==null) firstError=error.message
                    RepositoryFactory.ownQuoteFavoriteDao().update(entity.copy(syncStatus = "pending"))
                }
            }
            if (errorCount>0){
                AnalyticsManager.trackSyncError("Error al sincronizar user_own_quote_favorite ($errorCount de ${entities.size}):", firstError.toString())
                Logger.log(TAG,"❌ Error al sincronizar user_own_quote_favorite ($errorCount de ${entities.size}): $firstError")
            }
            errorCount == 0

        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error al sincronizar user_own_quote_favorite:", e.message.toString())
            Logger.log(TAG, "❌ Error al sincronizar user_own_quote_favorite: ${e.message}")
            false
        }
    }

    /**
     * The pending own quotes are read from the same source that backs the repository. A failed row
     * is written back to that source with syncStatus "pending".
     */
    private suspend fun syncOwnQuotes(userId: Long): Boolean {
        val source = RepositoryFactory.ownQuotesSource()
        val repo = OwnQuoteRepository(source)
        return try {
            Logger.log(TAG, " ✅ Sincronizar user_own_quotes")
            val quotes = source.getPending().first()
            var errorCount = 0
            var firstError: String? =null

            quotes.forEach {
                try {
                    // The local id and text are kept, but createdAt is set to the current UTC time
                    // rather than copied from the local row.
                    val entity = UserOwnQuoteEntity(
                        id = it.id,
                        text = it.text,
                        createdAt = OffsetDateTime.now(ZoneOffset.UTC),
                        syncStatus = "synced",
                        userId = userId
                    )
                    repo.upsert(entity, userId)
                } catch (error: Exception) {
                    errorCount++
                    if (firstError==null) firstError=error.message
                    source.update(it.copy(syncStatus = "pending"))
                }
            }
            if (errorCount>0){
                AnalyticsManager.trackSyncError("Error al sincronizar user_own_quotes ($errorCount de ${quotes.size}):", firstError.toString())
                Logger.log(TAG,"❌ Error al sincronizar user_own_quotes ($errorCount de ${quotes.size}): $firstError")
            }
            errorCount == 0

        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error al sincronizar user_own_quotes:", e.message.toString())
            Logger.log(TAG, "❌ Error al sincronizar user_own_quotes: ${e.message}")
            false
        }
    }

    /**
     * Each pending quote's local id is converted twice: once into the Supabase id, and once into
     * text that is parsed as a UUID for quoteId. If toUuidString returns text that is not a UUID,
     * UUID.fromString throws, and that row is counted as a failure and marked pending.
     */
    private suspend fun syncQuotesV2(userId: Long): Boolean {
        val source= RepositoryFactory.quotesV2Source()
        val repo = QuotesV2Repository(source)
        return try {
            Logger.log(TAG, " ✅ Sincronizar user_quotes_v2")
            val quotes = source.getPending().first()

            var errorCount = 0
            var firstError: String?=null

            quotes.forEach {
                try {
                    val entity = UserQuoteEntity(
                        id = SupabaseIds.toSupabaseId(it.id),
                        quoteId = UUID.fromString(SupabaseIds.toUuidString(it.id)),
                        quoteText = it.quoteText,
                        addedAt = OffsetDateTime.now(ZoneOffset.UTC),
                        syncStatus = "synced",
                        userId = userId
                    )
                    repo.upsert(entity, userId)
                } catch (error: Exception) {
                    errorCount++
                    if (firstError==null) firstError=error.message
                    source.update(it.copy(syncStatus = "pending"))
                }
            }
            if (errorCount>0){
                AnalyticsManager.trackSyncError("Error al sincronizar user_quotes_v2 ($errorCount de ${quotes.size}):", firstError.toString())
                Logger.log(TAG,"❌ Error al sincronizar user_quotes_v2 ($errorCount de ${quotes.size}): $firstError")
            }
            errorCount==0
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error al sincronizar user_quotes_v2:", e.message.toString())
            Logger.log(TAG, "❌ Error al sincronizar user_quotes_v2: ${e.message}")
            false
        }
    }

    /**
     * Clears eight local tables through RepositoryFactory in a fixed order: the quote and
     * own-quote link tables and the favorites first, then collections, quotes, own quotes and
     * users. runMigration calls it only after every sync step has succeeded.
     */
    private fun clearLocalData(){
        RepositoryFactory.userQuoteCollectionDao().clear()
        RepositoryFactory.ownQuoteCollectionDao().clear()
        RepositoryFactory.quoteFavoriteDao().clear()
        RepositoryFactory.ownQuoteFavoriteDao().clear()
        RepositoryFactory.collectionDao().clear()
        RepositoryFactory.quotesV2Source().clear()
        RepositoryFactory.ownQuotesSource().clear()
        RepositoryFactory.userDao().clear()
    }

    /**
     * Runs one whole migrate step and turns any Exception it throws into a single analytics event
     * and a log line. Per-item failures are already caught inside each step, so this catches
     * failures outside those loops, such as fetchAll throwing. The next step in migrateAll then
     * still runs.
     */
    private fun runSafely(
        name: String,
        block: () -> Unit
    ) {
        try {
            block()
        } catch (e: Exception) {
            AnalyticsManager.trackSyncError("Error inesperado migrando $name:", e.message.toString())
            Logger.log(TAG, "❌ Error inesperado migrando $name: ${e.message}")
        }
    }

    /**
     * Runs the four local-to-sync steps in this order, each inside runSafely, so a failing step
     * does not stop the ones after it. Nothing is returned, and success or failure shows only in
     * the log and analytics.
     */
    fun migrateAll() {
        runSafely("own quotes") {
            migrateOwnQuotes()
        }
        runSafely("collections") {
            migrateCollections()
        }
        runSafely("favorites") {
            migrateFavorites()
        }
        runSafely("muted content") {
            migrateMutedContent()
        }
    }

    /**
     * All six sync steps run in order while the list is being built, so every step runs even when
     * an earlier one returns false. The booleans are collected only afterwards to decide whether
     * local data may be cleared.
     */
    suspend fun runMigration() {

        // The signed-in user owns the rows; with none, 0 is passed on to the steps.
        val userId = SupabaseClient.currentUserId()?:0L

        val steps = listOf(
            syncQuotesV2(userId),
            syncOwnQuotes(userId),
            syncUserCollections(userId),
            syncQuoteFavorites(),
            syncOwnQuoteFavorites(),
            syncMutedWords(userId)
        )

        // The local data is cleared only if every step succeeded. For example, if only
        // syncMutedWords fails, the list is five true values and one false, all returns false, and
        // the method returns before clearing anything.
        if (!steps.all { it }) {
            AnalyticsManager.trackSyncError("Populate incompleto: se omite la limpieza local para no perder datos", "")
            Logger.log(TAG, "⚠️ Populate incompleto — se mantienen los datos locales")
            return
        }

        // The clearing is handed to the main executor, so runMigration can return before the local
        // tables are actually empty.
        RepositoryFactory.mainExecutor().execute { clearLocalData() }
    }
}

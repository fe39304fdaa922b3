/*
 * Keeps one process-wide registry that maps each service type's KClass to a Lazy, which builds
 * that service the first time it is looked up and returns the same instance afterwards. initialize
 * must run first: it stores the Context and replaces the empty map with every entry, and the typed
 * getters only read that map and cast the value. Some entries resolve other entries from the same
 * map, so their construction is deferred until the whole map exists. The OkHttp builders and the
 * database and preferences helpers sit beside the registry and do not go through it.
 */
package com.velmerel.managers

import com.velmerel.abtests.AbTestsStore
import analytics.AnalyticsService
import android.content.Context
import app.flashcards.FlashcardsDeckRepository
import com.velmerel.ContentSourceProvider
import com.velmerel.content.sources.RemoteContentDatasource
import app.quotes.ContentRepository
import app.quotes.ContentRepository as ContentRepositoryImpl
import com.velmerel.supabase.dao.PendingOperationDao
import app.data.UserCollectionDao
import app.data.UserMutedWordDao
import app.data.UserOwnQuoteCollectionDao
import app.data.UserOwnQuoteDao
import app.data.UserOwnQuoteFavoriteDao
import app.data.UserQuoteCollectionDao
import app.data.UserQuoteDao
import app.data.UserQuoteFavoriteDao
import feed.FeedCoordinator
import inappupdate.InAppUpdatePreferences
import inappupdate.InAppUpdateRepository
import inappupdate.LocalInAppUpdateDatasource
import inappupdate.RemoteInAppUpdateDatasource
import interruptions.InterruptionsPreferences
import interruptions.InterruptionsRepository
import interruptions.LocalInterruptionsDatasource
import interruptions.RemoteInterruptionsDatasource
import network.CommonHeadersInterceptor
import network.CommonResponseInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import onboarding.LocalOnboardingDatasource
import onboarding.OnboardingPreferences
import onboarding.OnboardingRepository
import onboarding.RemoteOnboardingDatasource
import com.velmerel.popups.PopupsStore as PopupRepository
import com.velmerel.popups.RemotePopupsDatasource
import progress.LocalProgressStore
import progress.ProgressStore
import purchases.PurchaseManager
import remoteconfig.DefaultRemoteConfigSource
import remoteconfig.RemoteConfigProvider
import remoteconfig.RemoteConfigSource
import session.PrimarySessionInterceptor
import session.SecondarySessionInterceptor
import session.SessionManager
import storage.StorageProvider
import supabase.DaoProvider
import themes.DiskThemesDatasource
import themes.LocalThemesDatasource
import themes.RemoteThemesDatasource
import themes.ThemesRepository
import tracking.EventTracker
import com.velmerel.view.quiz.QuizRepository
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import androidx.work.WorkManager
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

object ServiceLocator {

    //region Context
    var context: Context by Delegates.notNull()
        /**
         * Only initialize assigns this, and Delegates.notNull makes any read before that throw
         * IllegalStateException, including reads from lazyDeckRepository and
         * buildHttpClientWithHeaders.
         */
        private set

    /**
     * The context initialize stored, for callers that ask for it as a function.
     */
    @JvmName("requireContext")
    fun getContext(): Context = context
    //endregion

    //region Services
    var services: Map<KClass<*>, Lazy<Any>> = LinkedHashMap()
        /**
         * Starts as an empty map, so hasServices is false until initialize runs; initialize then
         * swaps in a new map built with plus, which keeps insertion order.
         */
        private set
    //endregion

    val lazyDeckRepository: FlashcardsDeckRepository by lazy {
        // Built once, on first read, from the context stored by initialize; reading it earlier
        // throws because that context is not yet set.
        FlashcardsDeckRepository.create(context)
    }

    /**
     * Uses the caller's context rather than the stored one, so it works before initialize.
     */
    fun getAppDatabase(context: Context): com.velmerel.database.AppDatabase =
        com.velmerel.database.AppDatabase.create(context)

    /**
     * Reading value forces the entry's Lazy on the first call and returns the cached instance
     * afterwards; if initialize has not run the lookup gives null and the cast throws.
     */
    fun getThemesRepository(): ThemesRepository =
        services[ThemesRepository::class]?.value as ThemesRepository

    fun provideThemesRepository(): ThemesRepository = getThemesRepository()

    /** The registered ThemesRepository, under the name the widget code reads it by. */
    val themeRepositoryReader: ThemesRepository
        get() = getThemesRepository()

    /**
     * The same registered services map, under the name some callers use.
     */
    val dependencies: Map<KClass<*>, Lazy<Any>>
        get() = services

    /** The same registered services map, under the other names callers use. */
    val delegates: Map<KClass<*>, Lazy<Any>>
        get() = services

    val registry: Map<KClass<*>, Lazy<Any>>
        get() = services

    @JvmName("requireServices")
    fun getServices(): Map<KClass<*>, Lazy<Any>> = services

    /** The context initialize stored, as a property and as a function. */
    val appContext: Context
        get() = context

    fun appContext(): Context = context

    val applicationContext: Context
        get() = context

    fun provideWorkManager(): WorkManager = WorkManager.getInstance(context)

    /** Play's in-app update manager for the given context. */
    fun getAppUpdateManager(context: Context): AppUpdateManager = AppUpdateManagerFactory.create(context)

    fun appUpdateManager(context: Context): AppUpdateManager = getAppUpdateManager(context)

    /** Play's in-app review manager for the given context. */
    fun getReviewManager(context: Context): ReviewManager = ReviewManagerFactory.create(context)

    fun reviewClient(context: Context): ReviewManager = getReviewManager(context)

    fun httpClient(): OkHttpClient = buildPrimaryHttpClient()

    /** The pending Supabase operations, from the registered DAO. */
    fun operationDataSource(): PendingOperationDao = getPendingOperationDao()

    /**
     * Same lookup pattern as getThemesRepository; the DAO comes from DaoProvider the first time
     * any caller asks for it.
     */
    fun getUserQuoteFavoriteDao(): UserQuoteFavoriteDao =
        services[UserQuoteFavoriteDao::class]?.value as UserQuoteFavoriteDao

    fun getUserMutedWordDao(): UserMutedWordDao =
        services[UserMutedWordDao::class]?.value as UserMutedWordDao

    fun getUserOwnQuoteFavoriteDao(): UserOwnQuoteFavoriteDao =
        services[UserOwnQuoteFavoriteDao::class]?.value as UserOwnQuoteFavoriteDao

    fun getUserCollectionDao(): UserCollectionDao =
        services[UserCollectionDao::class]?.value as UserCollectionDao

    fun getUserQuoteCollectionDao(): UserQuoteCollectionDao =
        services[UserQuoteCollectionDao::class]?.value as UserQuoteCollectionDao

    fun getUserOwnQuoteCollectionDao(): UserOwnQuoteCollectionDao =
        services[UserOwnQuoteCollectionDao::class]?.value as UserOwnQuoteCollectionDao

    fun getUserQuoteDao(): UserQuoteDao =
        services[UserQuoteDao::class]?.value as UserQuoteDao

    fun getUserOwnQuoteDao(): UserOwnQuoteDao =
        services[UserOwnQuoteDao::class]?.value as UserOwnQuoteDao

    fun getPendingOperationDao(): PendingOperationDao =
        services[PendingOperationDao::class]?.value as PendingOperationDao

    fun initialize(context: Context) {
        // Calling initialize again replaces every key with a fresh Lazy, so later lookups build
        // new instances while objects that already hold the old ones keep them.
        this.context = context
        // Each service is created lazily on first lookup
        services = services +
            (ThemesRepository::class to lazy {
                // The two datasources are fetched from the map only when this entry is first
                // resolved, so their own Lazy entries are forced first; that works because
                // services already holds the complete map by then.
                ThemesRepository(
                    context,
                    LocalThemesDatasource(context),
                    services[RemoteThemesDatasource::class]?.value as RemoteThemesDatasource,
                    services[DiskThemesDatasource::class]?.value as DiskThemesDatasource
                )
            }) +
            (AbTestsStore::class to lazy {
                // This entry gets its own OkHttpClient, built when the entry first resolves, and
                // that build reads the stored context.
                AbTestsStore(
                    context,
                    "abtests.json",
                    buildHttpClientWithHeaders()
                )
            }) +
            (ContentRepository::class to lazy {
                ContentRepositoryImpl(
                    context,
                    ContentSourceProvider.provide()
                )
            }) +
            (QuizRepository::class to lazy { QuizRepository() }) +
            (SessionManager::class to lazy { SessionManager.getInstance(context) }) +
            (RemoteContentDatasource::class to lazy {
                RemoteContentDatasource(
                    context,
                    RemoteConfigProvider.provide()
                )
            }) +
            (RemoteThemesDatasource::class to lazy {
                // The lambda reads cacheDir from the stored context each time the datasource
                // invokes it, not when the entry is registered.
                RemoteThemesDatasource(RemoteConfigProvider.provide()) {
                    this.context.cacheDir
                }
            }) +
            (DiskThemesDatasource::class to lazy { DiskThemesDatasource(context) }) +
            (EventTracker::class to lazy { EventTracker(RemoteConfigProvider.provide()) }) +
            (ProgressStore::class to lazy { ProgressStore(StorageProvider.provide()) }) +
            (LocalProgressStore::class to lazy { LocalProgressStore(context) }) +
            (AnalyticsService::class to lazy { AnalyticsService(RemoteConfigProvider.provide()) }) +
            (PopupRepository::class to lazy {
                PopupRepository(
                    "popups/popups.json",
                    context,
                    RemoteConfigProvider.provide()
                )
            }) +
            (RemotePopupsDatasource::class to lazy {
                RemotePopupsDatasource(context, RemoteConfigProvider.provide())
            }) +
            (PurchaseManager::class to lazy { PurchaseManager.getInstance(context) }) +
            (RemoteConfigSource::class to lazy { DefaultRemoteConfigSource() }) +
            (OnboardingRepository::class to lazy {
                // Onboarding, interruptions and in-app update repositories share one shape:
                // preferences on the context, a remote datasource on RemoteConfigProvider, and a
                // local datasource given a JSON path and the context.
                OnboardingRepository(
                    OnboardingPreferences(context),
                    RemoteOnboardingDatasource(RemoteConfigProvider.provide()),
                    LocalOnboardingDatasource("onboarding/onboarding.json", context)
                )
            }) +
            (InterruptionsRepository::class to lazy {
                InterruptionsRepository(
                    InterruptionsPreferences(context),
                    RemoteInterruptionsDatasource(RemoteConfigProvider.provide()),
                    LocalInterruptionsDatasource("interruptions/interruptions.json", context)
                )
            }) +
            (FeedCoordinator::class to lazy { FeedCoordinator() }) +
            (FontsManager::class to lazy { FontsManager(this.context) }) +
            (InAppUpdateRepository::class to lazy {
                InAppUpdateRepository(
                    InAppUpdatePreferences(context),
                    RemoteInAppUpdateDatasource(RemoteConfigProvider.provide()),
                    LocalInAppUpdateDatasource("inappupdate/inappupdate.json", context)
                )
            }) +
            (PendingOperationDao::class to lazy { DaoProvider.pendingOperationDao() }) +
            (UserQuoteFavoriteDao::class to lazy { DaoProvider.userQuoteFavoriteDao() }) +
            (UserMutedWordDao::class to lazy { DaoProvider.userMutedWordDao() }) +
            (UserOwnQuoteFavoriteDao::class to lazy { DaoProvider.userOwnQuoteFavoriteDao() }) +
            (UserCollectionDao::class to lazy { DaoProvider.userCollectionDao() }) +
            (UserQuoteCollectionDao::class to lazy { DaoProvider.userQuoteCollectionDao() }) +
            (UserOwnQuoteCollectionDao::class to lazy { DaoProvider.userOwnQuoteCollectionDao() }) +
            (UserQuoteDao::class to lazy { DaoProvider.userQuoteDao() }) +
            (UserOwnQuoteDao::class to lazy { DaoProvider.userOwnQuoteDao() })
    }

    /**
     * True after any call to initialize, since the registry is only filled there.
     */
    fun hasServices(): Boolean = services.isNotEmpty()

    fun buildPrimaryHttpClient(): OkHttpClient {
        // Each call returns a new client: the primary session interceptor comes first, then the
        // shared header, response and logging interceptors.
        return OkHttpClient.Builder()
            .addInterceptor(PrimarySessionInterceptor())
            .addInterceptor(CommonHeadersInterceptor())
            .addInterceptor(CommonResponseInterceptor())
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    }

    fun buildSecondaryHttpClient(): OkHttpClient {
        // Identical to buildPrimaryHttpClient except for the session interceptor passed first.
        return OkHttpClient.Builder()
            .addInterceptor(SecondarySessionInterceptor())
            .addInterceptor(CommonHeadersInterceptor())
            .addInterceptor(CommonResponseInterceptor())
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    }

    /**
     * Unlike the two builders above, this one passes no interceptors, only the result of
     * HttpCacheProvider.provide for the stored context, so initialize must have run first.
     */
    fun buildHttpClientWithHeaders(): OkHttpClient =
        OkHttpClient.Builder()
            .cache(HttpCacheProvider.createCache(context))
            .build()

    /**
     * Uses the caller's context, so it works before initialize; !! turns a null result into a
     * NullPointerException at this call.
     */
    fun getPreferences(context: Context): android.content.SharedPreferences = app.core.ContextUtils.getPreferences(context)!!

    // The local stores of the sync worker (SyncPendingOperationsWorker), over the synced-data tables.

    fun collectionRepository(): data.CollectionRepository = data.CollectionRepository(getUserCollectionDao())

    fun orderRepository(): data.OrderRepository = data.OrderRepository(getUserQuoteDao())

    fun mediaSyncer(): data.MediaSyncer = data.MediaSyncer(getUserOwnQuoteDao())

    fun favoriteRepository(): data.FavoriteRepository =
        data.FavoriteRepository(getUserQuoteFavoriteDao(), getPendingOperationDao())

    fun attachmentRepository(): data.AttachmentRepository = data.AttachmentRepository(getUserOwnQuoteFavoriteDao())

    fun collectionRemote2(): data.CollectionRemote2 = data.CollectionRemote2(getUserQuoteCollectionDao())

    fun ownQuoteCollectionLinkDao(): data.OwnQuoteCollectionLinkDao = data.OwnQuoteCollectionLinkDao(getUserOwnQuoteCollectionDao())

    fun collectionLinkDao(): data.CollectionLinkDao = data.CollectionLinkDao(getUserMutedWordDao())

    fun checkInRepository(): app.checkin.CheckInRepository = app.checkin.CheckInRepository(context)
}

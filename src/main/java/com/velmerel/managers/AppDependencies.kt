/*
 * Acts as a process-wide service locator: init stores a context and fills a map from class keys to
 * lazy builders, so no dependency is built until something reads its Lazy value. Typed getters
 * look a key up and cast the result, so they only work after init has run. Some builders read
 * other entries from the same map; the themes repository, for example, resolves the remote and
 * disk theme sources on first use. The database sits outside the map in its own lazy, and the
 * OkHttp and client factory functions build a new instance on every call.
 */
package com.velmerel.managers

import com.velmerel.view.quiz.QuizRepository
import android.content.Context
import androidx.work.WorkManager
import interruptions.InterruptionsPreferences as InterruptionsAssetsDatasource
import interruptions.LocalInterruptionsDatasource as InterruptionsDiskDatasource
import interruptions.RemoteInterruptionsDatasource as InterruptionsRemoteDatasource
import interruptions.InterruptionsRepository
import supabase.DaoProvider as SupabaseDaoProvider
import com.velmerel.LocaleHolder
import com.velmerel.abtests.AbTestsStore
import analytics.AnalyticsService
import com.velmerel.collection.CollectionStore
import com.velmerel.content.sources.ContentSource
import com.velmerel.core.AnalyticsTracker
import com.velmerel.core.AppDispatchers
import com.velmerel.core.DefaultAnalyticsTracker
import com.velmerel.database.AppDatabase
import inappupdate.LocalInAppUpdateDatasource as InAppUpdateAssetsSource
import inappupdate.InAppUpdatePreferences as InAppUpdateLocalSource
import inappupdate.RemoteInAppUpdateDatasource as InAppUpdateRemoteSource
import inappupdate.InAppUpdateRepository as InAppUpdateStore
import network.CommonHeadersInterceptor as AppHeadersInterceptor
import com.velmerel.network.AppRetryInterceptor
import com.velmerel.popups.PopupsStore
import com.velmerel.rating.RatingStore
import com.velmerel.remote.RemoteClientProvider
import com.velmerel.remoteconfig.RemoteConfig
import com.velmerel.sfclient.SfClient
import com.velmerel.sfclient.SfClientFactory
import com.velmerel.storage.LocalStore
import com.velmerel.storage.RemoteStore
import com.velmerel.supabase.SupabaseAuthInterceptor
import app.migration.SupabaseClient
import com.velmerel.supabase.SupabaseRetryInterceptor
import com.velmerel.supabase.dao.PendingOperationDao
import app.data.UserCollectionDao
import app.data.UserMutedWordDao
import app.data.UserOwnQuoteCollectionDao
import app.data.UserOwnQuoteDao
import app.data.UserOwnQuoteFavoriteDao
import app.data.UserQuoteCollectionDao
import app.data.UserQuoteDao
import app.data.UserQuoteFavoriteDao
import themes.DiskThemesDatasource
import themes.RemoteThemesDatasource
import themes.LocalThemesDatasource as ThemesCache
import themes.ThemesRepository
import com.velmerel.yfclient.YfClient
import com.velmerel.yfclient.YfClientFactory
import java.io.File
import kotlin.properties.Delegates
import kotlin.reflect.KClass
import language.CategoryRepository
import language.LocalizedCategoryRepository
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import onboarding.LocalOnboardingDatasource as OnboardingAssetsSource
import onboarding.OnboardingPreferences
import onboarding.RemoteOnboardingDatasource as OnboardingRemoteSource
import onboarding.OnboardingRepository as OnboardingStore

object AppDependencies {

    /**
     * Backed by Delegates.notNull, so reading it before init throws IllegalStateException; every
     * builder that touches the stored context depends on init having run first.
     */
    var context: Context by Delegates.notNull()
        private set

    /**
     * Starts empty, and isInitialized relies on that; init replaces it with a new read-only map
     * rather than mutating this one.
     */
    var dependencies: Map<KClass<*>, Lazy<Any>> = mutableMapOf()
        private set

    /**
     * Calling init again rebuilds the map with Map.plus, where a later pair replaces an earlier
     * one with the same key, so every entry gets a fresh Lazy and instances built before are no
     * longer returned.
     */
    fun init(context: Context) {
        this.context = context

        // Each dependency is built lazily on first lookup
        dependencies = dependencies +
            (ThemesRepository::class to lazy { buildThemesRepository(context) }) +
            (AbTestsStore::class to lazy { buildAbTests(context) }) +
            (CategoryRepository::class to lazy { buildSettings(context) }) +
            (SupabaseClient::class to lazy { buildSupabaseClient(context) }) +
            (ContentSource::class to lazy { buildContentSource(context) }) +
            (RemoteThemesDatasource::class to lazy { buildRemoteThemesDatasource() }) +
            (DiskThemesDatasource::class to lazy { buildDiskThemesDatasource(context) }) +
            (AnalyticsService::class to lazy { buildAnalytics() }) +
            (RemoteStore::class to lazy { buildRemoteStore() }) +
            (LocalStore::class to lazy { buildLocalStore(context) }) +
            (RatingStore::class to lazy { buildRatingStore() }) +
            (PopupsStore::class to lazy { buildPopups(context) }) +
            (RemoteConfig::class to lazy { buildRemoteConfig(context) }) +
            (AnalyticsTracker::class to lazy { buildAnalyticsTracker() }) +
            (OnboardingStore::class to lazy { buildOnboarding(context) }) +
            (InterruptionsRepository::class to lazy { buildInterruptions(context) }) +
            (CollectionStore::class to lazy { buildCollectionStore() }) +
            (LazyHolder::class to lazy { buildWidgetStore() }) +
            (InAppUpdateStore::class to lazy { buildInAppUpdate(context) }) +
            (PendingOperationDao::class to lazy { buildPendingOperationDao() }) +
            (UserQuoteFavoriteDao::class to lazy { buildUserQuoteFavoriteDao() }) +
            (UserMutedWordDao::class to lazy { buildUserMutedWordDao() }) +
            (UserOwnQuoteFavoriteDao::class to lazy { buildUserOwnQuoteFavoriteDao() }) +
            (UserCollectionDao::class to lazy { buildUserCollectionDao() }) +
            (UserQuoteCollectionDao::class to lazy { buildUserQuoteCollectionDao() }) +
            (UserOwnQuoteCollectionDao::class to lazy { buildUserOwnQuoteCollectionDao() }) +
            (UserQuoteDao::class to lazy { buildUserQuoteDao() }) +
            (UserOwnQuoteDao::class to lazy { buildUserOwnQuoteDao() }) +
            // The quiz repository is the one the service locator keeps.
            (QuizRepository::class to lazy { ServiceLocator.getServices().getValue(QuizRepository::class).value })
    }

    /**
     * True only once init has assigned the populated map, since the initial map has no entries.
     */
    fun isInitialized() = dependencies.isNotEmpty()

    /** The context init stored, for callers that ask for it as a function. */
    @JvmName("requireContext")
    fun getContext(): Context = context

    /**
     * Same stored context as getContext, under a second name; like the property, it throws if init
     * has not run.
     */
    fun getAppContext(): Context = context

    /** The registered dependency map, for callers that ask for it as a function. */
    @JvmName("requireDependencies")
    fun getDependencies(): Map<KClass<*>, Lazy<Any>> = dependencies

    /**
     * Looks up the WorkManager singleton through the stored context on each call rather than
     * caching it.
     */
    fun workManager(): WorkManager = WorkManager.getInstance(context)

    /**
     * The safe call yields null when the key is absent (before init), and casting null to the
     * non-null type throws, so this getter and the ones below fail fast rather than return null.
     */
    fun getUserOwnQuoteFavoriteDao(): UserOwnQuoteFavoriteDao {
        return dependencies[UserOwnQuoteFavoriteDao::class]?.value as UserOwnQuoteFavoriteDao
    }

    private fun getCacheDir(): File = context.cacheDir

    fun getPendingOperationDao() = dependencies[PendingOperationDao::class]?.value as PendingOperationDao

    fun getThemesRepository() = dependencies[ThemesRepository::class]?.value as ThemesRepository

    fun getUserQuoteFavoriteDao() : UserQuoteFavoriteDao = dependencies[UserQuoteFavoriteDao::class]?.value as UserQuoteFavoriteDao

    fun getUserMutedWordDao() : UserMutedWordDao = dependencies[UserMutedWordDao::class]?.value as UserMutedWordDao

    fun getUserCollectionDao() : UserCollectionDao = dependencies[UserCollectionDao::class]?.value as UserCollectionDao

    fun getUserQuoteCollectionDao() : UserQuoteCollectionDao = dependencies[UserQuoteCollectionDao::class]?.value as UserQuoteCollectionDao

    fun getUserOwnQuoteCollectionDao() : UserOwnQuoteCollectionDao = dependencies[UserOwnQuoteCollectionDao::class]?.value as UserOwnQuoteCollectionDao

    fun getUserQuoteDao() : UserQuoteDao = dependencies[UserQuoteDao::class]?.value as UserQuoteDao

    fun getUserOwnQuoteDao() : UserOwnQuoteDao = dependencies[UserOwnQuoteDao::class]?.value as UserOwnQuoteDao

    /**
     * LocaleHolder.getCurrent() is read once, when the lazy first runs, and the lazy caches the
     * result, so a later locale change does not reach this instance.
     */
    private fun buildSettings(context: Context): LocalizedCategoryRepository {
        return LocalizedCategoryRepository(
            context,
            LocaleHolder.getCurrent()
        )
    }

    private fun buildSupabaseClient(context: Context): SupabaseClient {
        return SupabaseClient.create(context)
    }

    private fun buildContentSource(context: Context): ContentSource {
        return ContentSource(context, AppDispatchers.io())
    }

    /**
     * All DAO builders delegate to the Supabase DAO provider and take no context, so each DAO is
     * whatever that provider returns, cached by its Lazy.
     */
    private fun buildPendingOperationDao(): PendingOperationDao {
        return SupabaseDaoProvider.pendingOperationDao()
    }

    private fun buildUserQuoteFavoriteDao(): UserQuoteFavoriteDao {
        return SupabaseDaoProvider.userQuoteFavoriteDao()
    }


    private fun buildUserMutedWordDao(): UserMutedWordDao {
        return SupabaseDaoProvider.userMutedWordDao()
    }

    private fun buildUserOwnQuoteFavoriteDao(): UserOwnQuoteFavoriteDao {
        return SupabaseDaoProvider.userOwnQuoteFavoriteDao()
    }

    private fun buildUserCollectionDao(): UserCollectionDao {
        return SupabaseDaoProvider.userCollectionDao()
    }

    private fun buildUserQuoteCollectionDao(): UserQuoteCollectionDao {
        return SupabaseDaoProvider.userQuoteCollectionDao()
    }

    private fun buildUserOwnQuoteCollectionDao(): UserOwnQuoteCollectionDao {
        return SupabaseDaoProvider.userOwnQuoteCollectionDao()
    }
    private fun buildUserQuoteDao(): UserQuoteDao {
        return SupabaseDaoProvider.userQuoteDao()
    }

    private fun buildUserOwnQuoteDao(): UserOwnQuoteDao {
        return SupabaseDaoProvider.userOwnQuoteDao()
    }

    /**
     * Reads the remote and disk theme sources from the map, which forces their lazies first; this
     * only works because it runs after init has assigned the map. The local cache, by contrast, is
     * built fresh here and is not shared through the map.
     */
    private fun buildThemesRepository(context: Context): ThemesRepository {
        return ThemesRepository(
            context,
            local = ThemesCache(context),
            remote = dependencies[RemoteThemesDatasource::class]?.value as RemoteThemesDatasource,
            disk = dependencies[DiskThemesDatasource::class]?.value as DiskThemesDatasource
        )
    }

    /**
     * Used only by databaseLazy, so the database is created at most once even though it is not
     * registered in the dependency map.
     */
    private fun buildDatabase(): AppDatabase {
        return AppDatabase.create(context)
    }



    private fun buildRemoteThemesDatasource(): RemoteThemesDatasource {
        // getCacheDir is passed as a lambda, so the cache directory is resolved each time the
        // datasource calls it rather than when the datasource is built.
        return RemoteThemesDatasource(ioDispatcher = AppDispatchers.io()) { getCacheDir() }
    }

    private fun buildDiskThemesDatasource(context: Context): DiskThemesDatasource {
        return DiskThemesDatasource(context)
    }

    private fun buildRemoteStore(): RemoteStore {
        val api = RemoteClientProvider.getClient()
        return RemoteStore(api)
    }

    private fun buildLocalStore(context: Context): LocalStore {
        return LocalStore(context)
    }

    /**
     * The LazyHolder key maps to this builder, which passes the stored context rather than a
     * parameter.
     */
    private fun buildWidgetStore(): LazyHolder = LazyHolder(context)

    private fun buildCollectionStore(): CollectionStore {
        return CollectionStore()
    }

    /**
     * Combines preferences, a remote source on the IO dispatcher, and a bundled JSON asset; the
     * asset path is relative to the app's assets.
     */
    private fun buildInAppUpdate(context: Context): InAppUpdateStore {
        return InAppUpdateStore(
            preferences = InAppUpdateLocalSource(context),
            remoteDatasource = InAppUpdateRemoteSource(AppDispatchers.io()),
            localDatasource = InAppUpdateAssetsSource(
                assetsPath = "inappupdate/inappupdate.json",
                context = context
            ),
        )
    }

    /**
     * Same three-source shape as the in-app update store: preferences, a remote source on the IO
     * dispatcher, and a bundled asset path.
     */
    private fun buildOnboarding(context: Context) = OnboardingStore(
        preferences = OnboardingPreferences(context),
        remoteDatasource = OnboardingRemoteSource(AppDispatchers.io()),
        localDatasource = OnboardingAssetsSource("onboarding/onboarding.json", context),
    )

    /**
     * The interruptions preferences class is aliased as the assets source and the local class as
     * the disk source, so the names at the call site do not match the classes they alias.
     */
    private fun buildInterruptions(context: Context): InterruptionsRepository {
        return InterruptionsRepository(
            assetsDatasource = InterruptionsAssetsDatasource(context),
            remoteDatasource = InterruptionsRemoteDatasource(AppDispatchers.io()),
            diskDatasource = InterruptionsDiskDatasource("interruptions/interruptions.json", context),
        )
    }

    /**
     * The only caller of buildCacheOkHttpClient shown here, so the A/B test store gets an HTTP
     * cache but none of the auth, header, retry or logging interceptors.
     */
    private fun buildAbTests(context: Context): AbTestsStore {
        return AbTestsStore(context, "abtests.json", buildCacheOkHttpClient())
    }

    private fun buildRemoteConfig(context: Context): RemoteConfig {
        return RemoteConfig.create(context)
    }

    private fun buildAnalyticsTracker(): DefaultAnalyticsTracker {
        return DefaultAnalyticsTracker()
    }

    private fun buildAnalytics(): AnalyticsService {
        return AnalyticsService(AppDispatchers.io())
    }

    private fun buildRatingStore(): RatingStore {
        return RatingStore(AppDispatchers.io())
    }

    private fun buildPopups(context: Context): PopupsStore {
        return PopupsStore(
            "popups/popups.json", context, AppDispatchers.io())
    }

    /**
     * Reading databaseLazy before init throws, because buildDatabase reads the notNull context.
     */
    fun getDatabase(): AppDatabase {
        return databaseLazy.value
    }
    /**
     * A default synchronized lazy, so concurrent first calls still build one database.
     */
    private val databaseLazy = lazy { buildDatabase() }


    /**
     * Interceptors run in the order they are added, so the Supabase auth interceptor sees each
     * request first and logging sees it last; each call returns a new client with its own
     * connection pool.
     */
    fun buildOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(SupabaseAuthInterceptor())
            .addInterceptor(AppHeadersInterceptor())
            .addInterceptor(AppRetryInterceptor())
            .addInterceptor(HttpLoggingInterceptor())
            .build()
    }

    /** Builds an OkHttpClient with the Supabase retry and app interceptors. */
    fun buildOkHttpClientWithBackend(): OkHttpClient {
    // Identical to buildOkHttpClient except that the Supabase retry interceptor takes the first
    // slot instead of the auth interceptor, so requests through this client are not passed to the
    // auth interceptor.
    val b = OkHttpClient.Builder()
        .addInterceptor(SupabaseRetryInterceptor())
        .addInterceptor(AppHeadersInterceptor())
        .addInterceptor(AppRetryInterceptor())
        .addInterceptor(HttpLoggingInterceptor())

        return b.build()
    }

    /** Builds an OkHttpClient backed by the shared HTTP cache. */
    fun buildCacheOkHttpClient() : OkHttpClient {
        // HttpCacheProvider.createCache is called on every invocation, so each client gets
        // whatever cache that call returns.
        return OkHttpClient.Builder()
            .cache(HttpCacheProvider.createCache(context))
            .build()
    }


    /**
     * Uses the context argument, not the stored one, and the !! turns a null from the factory into
     * a NullPointerException at this call.
     */
    fun createSfinstance(context: Context): SfClient {
            return SfClientFactory.create(context)!!
        }

    /**
     * Same pattern as createSfinstance: the argument context is used and a null from the factory
     * throws here.
     */
    fun createYfinstance(context: Context): YfClient {
        return YfClientFactory.create(context)!!
    }

}

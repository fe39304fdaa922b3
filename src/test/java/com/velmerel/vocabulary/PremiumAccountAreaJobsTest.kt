package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import ads.AdConfig
import ads.AdsConsentManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.core.ContextUtils
import app.res.ResourceIds
import app.uuid.AccountManager
import attribution.InstallAttributionManager
import attribution.AttributionStoreFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.velmerel.view.onboarding.OnboardingSplashActivity
import kotlinx.serialization.json.jsonPrimitive
import standin.backend.AttributionStandInServer
import standin.supabase.SupabaseStandInServer
import remote.SyncBackend
import androidx.startup.AppInitializer
import com.velmerel.ContentDatabaseProvider
import com.velmerel.view.menu.settings.login.AccountSupabaseActivity
import com.velmerel.view.menu.settings.login.LoginActivity
import utils.sharedPreferences
import auth.AuthState
import com.velmerel.billing.vendor.playstore.BillingSilentRestoreWorker
import com.velmerel.managers.AppContextHolder
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionStatus
import com.velmerel.managers.SubscriptionTier
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.velmerel.view.menu.settings.subscription.CancelSubscriptionReasonsActivity
import com.velmerel.view.menu.settings.subscription.ManageSubscriptionActivity
import com.velmerel.supabase.worker.SyncPendingOperationsWorker
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.view.premium.HtwPremiumActivity
import com.velmerel.view.premium.OptionsPremiumActivity
import com.velmerel.view.premium.SalePremiumActivity
import com.velmerel.view.premium.SpecialEventPremiumActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import operation.EntityType
import operation.OperationType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import app.collections.CollectionRepository
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import entity.PendingOperationEntity
import app.lifecycle.MigrationJob
import account.ThemeEventsKt
import com.velmerel.backup.AutoBackupManager
import com.velmerel.backup.BackupSyncWorker

/**
 * Issues 17 and 18: the paywall variants, the menu's earn-premium and other-apps screens, the silent
 * restore, the account sync worker and the install attribution, each through the program's own classes.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumAccountAreaJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        SettingsManager.initialize(app)
        SettingsManager.setPremium(false)
    }

    private val adRequested = AdsConsentManager.adRequested

    @After
    fun clear() {
        SettingsManager.setPremium(false)
        SettingsManager.setPremiumTier(null)
        SettingsManager.setSubscriptionStatus(null)
        UserMessagingPlatform.testAnswer = null
        AdsConsentManager.setConsentRequired(true)
        AdsConsentManager.adRequested = adRequested
        SettingsManager.setInstallAttributionPendingRequest(null)
        SettingsManager.setInstallAttributionFirstAttemptAt(0L)
        AccountManager.setLoginState(AuthState.LOGGED_OUT)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { settle(rounds = 15, pauseMs = 100) }

    // Job 79: the sale, trial and all-plans paywalls (the toolkit's entries) list their plans; the
    // store stand-in sells nothing, so buying leaves the user unpaid and Close hands back "cancelled".
    @Test
    fun thePaywallVariantsListTheirPlansAndCloseUnpaid() {
        val annual = app.getString(R.string.premium_annual)
        assertTrue(texts(open(SalePremiumActivity::class.java)).containsAll(listOf(app.getString(R.string.premium_sale_title), app.getString(R.string.premium_annual_sale))))
        val noDiscount = Intent(app, SalePremiumActivity::class.java).putExtra(SalePremiumActivity.EXTRA_NO_DISCOUNT, true)
        assertTrue(texts(open(SalePremiumActivity::class.java, noDiscount)).contains(annual))
        val trial = Intent(app, HtwPremiumActivity::class.java).putExtra(HtwPremiumActivity.EXTRA_TRIAL_DAYS, 3)
        assertTrue(texts(open(HtwPremiumActivity::class.java, trial)).contains(app.getString(R.string.premium_trial_title, "3")))

        val options = open(OptionsPremiumActivity::class.java)
        assertTrue(texts(options).containsAll(listOf(annual, app.getString(R.string.premium_monthly))))
        tap(options, app.getString(R.string.premium_continue)) { settle(rounds = 15, pauseMs = 100) }
        assertFalse(options.isFinishing || SettingsManager.alwaysTrue())
        tap(options, app.getString(R.string.premium_close))
        assertTrue(options.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(options).resultCode)
    }

    // Job 81: the special-event paywall fails its purchase unpaid and offers the other plans.
    @Test
    fun theSpecialEventPaywallSellsNothingAndOffersTheOtherPlans() {
        val event = open(SpecialEventPremiumActivity::class.java)
        assertTrue(texts(event).contains(app.getString(R.string.premium_subscription_store_not_available_message)))
        tap(event, app.getString(R.string.premium_continue)) { settle(rounds = 15, pauseMs = 100) }
        assertFalse(event.isFinishing || SettingsManager.alwaysTrue())
        tap(event, "Other plans")
        assertEquals(OptionsPremiumActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    // Jobs 88 and 93: the menu's earn-premium screen shares the app's store link and grants nothing;
    // the other-apps screen opens the tapped app's store page.
    @Test
    fun earnPremiumSharesTheAppAndOtherAppsOpenTheirStorePage() {
        fun menu(section: String) = open(MainMenuActivity::class.java, Intent(app, MainMenuActivity::class.java).putExtra(ResourceIds.EXTRA_SECTION, section))

        val earn = menu("EarnPremium")
        assertTrue(texts(earn).contains(app.getString(R.string.settings_earn_premium_inactive)))
        tap(earn, app.getString(R.string.settings_earn_premium_share))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertFalse(SettingsManager.alwaysTrue())

        val apps = menu("MonkeyTaps")
        tap(apps, app.getString(R.string.motivation_ad))
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("com.example.motivation"))
    }

    // Job 85: a subscriber's Manage subscription -> Cancel subscription opens the survey with the
    // retention offer; its upgrade fails (no store), declining shows the reasons, and the reason
    // sent is logged and the Play cancel page opens.
    @Test
    fun aSubscribersCancelPassesTheRetentionOfferAndLogsTheReasonBeforeThePlayPage() {
        SettingsManager.setPremium(true)
        SettingsManager.setPremiumTier(SubscriptionTier.monthly.name)
        SettingsManager.setSubscriptionStatus(SubscriptionStatus.subscribed.name)
        val manage = open(ManageSubscriptionActivity::class.java)
        tap(manage, app.getString(R.string.manage_subscription_button))
        // The cancel sheet is a dialog window over the screen.
        val sheet = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
        var node = composeRoots(sheet).flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == app.getString(R.string.cancel_subscription) } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        val survey = shadowOf(app).nextStartedActivity
        assertEquals("com.velmerel.view.subscription.ACTION_RETENTION_OFFER", survey.action)

        val cancel = open(CancelSubscriptionReasonsActivity::class.java, survey)
        tap(cancel, app.getString(R.string.mm)) { settle(rounds = 15, pauseMs = 100) }
        assertFalse(cancel.isFinishing)
        assertEquals(SubscriptionTier.monthly.name, SettingsManager.getPremiumTier())
        tap(cancel, app.getString(R.string.q2))
        nodes(cancel).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Too expensive"))
        settle()
        tap(cancel, app.getString(R.string.w2))
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").any { "Feedback Screen - Cancel Button Tapped" in it.msg && "Open box text=Too expensive" in it.msg })
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/account/subscriptions"))
        assertTrue(cancel.isFinishing)
    }

    // Job 92: a screen asks for the ads consent before the run's first ad request. Where consent is
    // required (the UMP stand-in's test answer), a premium user gets no form; a free user gets it,
    // and once completed the consent is stored.
    @Test
    fun aScreenAsksForAdsConsentBeforeTheFirstAdAndStoresItForAFreeUser() {
        var shown = 0
        val required = object : ConsentInformation {
            override val consentStatus = ConsentInformation.ConsentStatus.REQUIRED
            override fun requestConsentInfoUpdate(
                activity: Activity, params: ConsentRequestParameters,
                onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
                onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
            ) = onSuccess.onConsentInfoUpdateSuccess()
        }
        UserMessagingPlatform.testAnswer = required to object : ConsentForm {
            override fun show(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
                shown++
                onConsentFormDismissedListener.onConsentFormDismissed(null)
            }
        }
        AdsConsentManager.setConsentRequired(true)
        for (premium in listOf(true, false)) {
            SettingsManager.setPremium(premium)
            AdConfig.setup(app)
            AdsConsentManager.adRequested = false
            open(ManageSubscriptionActivity::class.java)
            assertEquals(if (premium) 0 else 1, shown)
            assertEquals(premium, AdsConsentManager.isConsentRequired())
        }
    }

    // Job 87: in the default store mode the silent restore ends at once and grants nothing.
    @Test
    fun theSilentRestoreEndsInTheStoreModeAndGrantsNothing() {
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(BillingSilentRestoreWorker::class.java))
        assertFalse(SettingsManager.alwaysTrue())
    }

    // Job 96: a signed-in change queued for the account backend stays queued (one retry counted)
    // when the backend stand-in refuses it.
    @Test
    fun aQueuedChangeStaysQueuedWhenTheSyncBackendRefuses() {
        ContextUtils.getPreferences(app).edit().putLong("account_session_user_id", 7L).apply()
        AccountManager.setLoginState(AuthState.LOGGED_ACTIVE)
        onValidatedNetwork()
        CollectionRepository.addCollection(Collection(name = "Morning"))
        val dao = ServiceLocator.operationDataSource()
        awaitQueued { it.entityType == EntityType.COLLECTION.value }

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(SyncPendingOperationsWorker::class.java))
        val queued = runBlocking { dao.observeAll().first() }.single { it.entityType == EntityType.COLLECTION.value }
        assertEquals(1, queued.retryCount)
        runBlocking { dao.delete(queued.id) }
        AccountManager.signOut()
    }

    // Job 94: the login screen's Apple sign-in (its stand-in signs in this device's local account) is
    // signed in by the account backend's stand-in; the session is saved and the sync scheduled.
    @Test
    fun theAppleSignInSavesTheSessionAndSchedulesTheSync() = withSyncBackend { backend ->
        signIn()
        assertTrue(AccountManager.isSignedIn())
        assertEquals("apple", backend.requests().single()["provider"]?.jsonPrimitive?.content)
        val sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_pending_operations").get()
        assertEquals(1, sync.size)
    }

    // Job 96: a favorite, an own quote and a collection made while signed in (the session start has
    // moved the lists to the database stores) reach the account backend through the sync worker, and a
    // fresh install that signs in to the same account gets them back with the full sync.
    @Test
    fun whatIsSavedWhileSignedInReachesTheBackendAndComesBackToAFreshInstall() = withSyncBackend { backend ->
        val account = signInWithDatabaseStores()
        val word = UserQuote("to take something for a while", id = "en-borrow")
        FavoritesManager.addFavorite(word)
        OwnQuotesManager.add(UserQuote("Words I want to keep"))
        CollectionRepository.addCollection(Collection(name = "Morning", quotes = listOf(word)))
        awaitQueued { it.entityType == EntityType.USER_QUOTE_COLLECTION.value }
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(SyncPendingOperationsWorker::class.java))
        assertTrue(runBlocking { ServiceLocator.operationDataSource().observeAll().first() }.isEmpty())
        assertEquals("Morning", backend.rows("user_collection", account).single()["name"]?.jsonPrimitive?.content)
        assertEquals(1, backend.rows("user_quote_collection", account).size)
        assertEquals(1, backend.rows("user_quote_favorite", account).size)
        assertEquals("Words I want to keep", backend.rows("user_own_quote", account).single()["text"]?.jsonPrimitive?.content)

        // A fresh install: no local account data and no saved session.
        val collections = ContentDatabaseProvider.getSupabaseDatabase().userCollectionDao()
        ContentDatabaseProvider.getSupabaseDatabase().clearAllTables()
        AccountManager.signOut()
        AccountManager.setLoginState(AuthState.NEVER_LOGGED)
        signIn()
        assertEquals(account, AccountManager.getUserId())
        val fullSync = androidx.work.OneTimeWorkRequest.Builder(SyncPendingOperationsWorker::class.java)
            .setInputData(androidx.work.workDataOf("is_full_sync" to true)).build()
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(app, fullSync))
        assertEquals(listOf("Morning"), runBlocking { collections.observeAll().first() }.map { it.name })
        assertEquals(listOf(word.quote), CollectionRepository.getCollections().single().quotes().map { it.quote })
        assertEquals(listOf(word.quote), FavoritesManager.getFavorites().map { it.quote })
        // (The own quotes also list what the first app's preferences hold: a static store keeps them.)
        assertTrue("Words I want to keep" in OwnQuotesManager.getAll().map { it.quote })
    }

    // Job 96's rule: saving a signed-in account's stored collection queues only what changed: the
    // quote it gains (after the quote itself), the link it loses and its new name.
    @Test
    fun aSignedInCollectionEditQueuesWhatChanged() {
        ContextUtils.getPreferences(app).edit().putLong("account_session_user_id", 7L).apply()
        AccountManager.setLoginState(AuthState.LOGGED_ACTIVE)
        try {
            CollectionRepository.addCollection(Collection(name = "Morning", quotes = listOf(UserQuote("kept"), UserQuote("dropped"))))
            val stored = CollectionRepository.getCollectionByName("Morning")!!
            val edited = stored.quotes().filter { it.quote == "kept" } + UserQuote("added")
            CollectionRepository.saveCollection(stored.copy(name = "Evening", quotes = edited))
            awaitQueued { it.operationType == OperationType.UPDATE.name }

            val queued = runBlocking { ServiceLocator.operationDataSource().observeAll().first() }
            assertEquals(
                listOf("CREATE user_quote", "CREATE user_quote_collection", "DELETE user_quote_collection", "UPDATE user_collection"),
                queued.drop(5).map { "${it.operationType} ${it.entityType}" }
            )
            assertEquals(listOf("added", "kept"), CollectionRepository.getCollectionByName("Evening")!!.quotes().map { it.quote }.sorted())
        } finally {
            AccountManager.signOut()
            ContentDatabaseProvider.getSupabaseDatabase().clearAllTables()
        }
    }

    // Job 97: with auto-backup on, the weekly worker stores a backup of the device's lists on the
    // account backend when one is due (never backed up), and not again within seven days; the account
    // screen's Restore puts back a favorite that the device lost since.
    @Test
    fun theDueBackupIsStoredOnceAWeekAndRestoreBringsBackALostFavorite() = withSyncBackend { backend ->
        val account = signInWithDatabaseStores()
        val word = UserQuote("a quiet place to rest", id = "en-haven")
        FavoritesManager.addFavorite(word)
        ThemeEventsKt().onAutoBackupChanged(true)

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(BackupSyncWorker::class.java))
        assertTrue(backend.rows("user_backup", account).single()["data"]!!.jsonPrimitive.content.contains(word.quote))
        assertNotNull(AutoBackupManager.lastBackupDate())
        assertEquals(WorkInfo.State.FAILED, runWorker(BackupSyncWorker::class.java))
        assertEquals(1, backend.rows("user_backup", account).size)

        FavoritesManager.removeFavorite(word)
        assertFalse(FavoritesManager.isFavorite(word))
        val screen = ThemeEventsKt()
        screen.onRestore()
        repeat(100) { if (screen.stateFlow().value.message == null) settle(rounds = 1, pauseMs = 50) }
        assertEquals("Backup restored", screen.stateFlow().value.message)
        assertTrue(FavoritesManager.isFavorite(word))
    }

    // Job 95: deleting the account on the account screen removes it and its rows from the backend;
    // the session on this device goes with it and the screen closes.
    @Test
    fun deletingTheAccountRemovesItFromTheBackendAndSignsOut() = withSyncBackend { backend ->
        signIn()
        val account = AccountManager.getUserId()!!
        assertEquals(1, backend.rows("user_app", account).size)
        val screen = openScreen(AccountSupabaseActivity::class.java)
        tap(screen.get(), app.getString(R.string.account_delete))
        repeat(100) { if (AccountManager.isSignedIn()) settle(rounds = 1, pauseMs = 50) }
        assertFalse(AccountManager.isSignedIn())
        assertTrue(backend.rows("user_app", account).isEmpty())
        assertTrue(screen.get().isFinishing)
    }

    /** Runs [check] with the account backend's stand-in set up as the app's sync backend, online. */
    private fun withSyncBackend(check: (SupabaseStandInServer) -> Unit) {
        val backend = SupabaseStandInServer.start()
        val settings = app.sharedPreferences()
        settings.edit().putString(SyncBackend.BASE_URL_KEY, backend.baseUrl).putString("supabase_sync_enabled", "true").commit()
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        onValidatedNetwork()
        try {
            check(backend)
        } finally {
            backend.stop()
            settings.edit().remove(SyncBackend.BASE_URL_KEY).remove("supabase_sync_enabled").commit()
            AccountManager.signOut()
            ContentDatabaseProvider.getSupabaseDatabase().clearAllTables()
            WorkManager.getInstance(app).cancelAllWork().result.get()
        }
    }

    /**
     * Signs in and runs the session start's migration (once a process), which moves the lists to the
     * database stores; the signed-in account's id.
     */
    private fun signInWithDatabaseStores(): Long {
        signIn()
        runBlocking { MigrationJob() }
        return AccountManager.getUserId()!!
    }

    /** Taps the login screen's Apple sign-in; its redirect comes back to the screen, which signs in and closes. */
    private fun signIn() {
        val login = openScreen(LoginActivity::class.java)
        tap(login.get(), app.getString(R.string.login_apple))
        // The screen's progress indicator then loops: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true)
        try {
            login.newIntent(shadowOf(app).nextStartedActivity)
            repeat(100) {
                if (!AccountManager.isSignedIn() || !login.get().isFinishing) {
                    settle(rounds = 1, pauseMs = 50)
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                }
            }
            // Signed in, the screen closes (at its next frame).
            assertTrue(AccountManager.isSignedIn())
            assertTrue(login.get().isFinishing)
        } finally {
            login.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
    }

    private fun <T : Activity> openScreen(cls: Class<T>) = Robolectric.buildActivity(cls).setup().also {
        // The window attaches at its first frame, which waits for the clock after drawing was paused.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        settle()
        layOut(it.get().window.decorView)
    }

    // The worker first asks for a validated connection.
    private fun onValidatedNetwork() {
        val cm = AppContextHolder.getContext().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Waits for the queued change that [match] names: the queue writes on its own thread. */
    private fun awaitQueued(match: (PendingOperationEntity) -> Boolean) = runBlocking {
        repeat(100) { if (ServiceLocator.operationDataSource().observeAll().first().any(match)) return@runBlocking; Thread.sleep(20) }
    }

    // Job 98: an attribution that the backend can't take (no address yet) is kept; the next start (the
    // splash's start-up step) sends it again to the backend that the setting names, which resolves it.
    @Test
    fun anAttributionTheBackendCannotTakeIsKeptAndTheNextStartResolvesIt() {
        // First tried more than seven days ago: the request goes out without a Play referrer.
        SettingsManager.setInstallAttributionFirstAttemptAt(1L)
        runBlocking { InstallAttributionManager.sendAttribution(app) }
        val pending = SettingsManager.getInstallAttributionPendingRequest()
        assertNotNull(pending)
        assertTrue(pending!!.contains("com.velmerel.vocabulary"))
        assertFalse(SettingsManager.isInstallAttributionResolved())

        val backend = AttributionStandInServer.start()
        val settings = ServiceLocator.getContext().sharedPreferences()
        var splash: ActivityController<OnboardingSplashActivity>? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        try {
            // The app setting, in the preferences of the context that the app's services hold.
            settings.edit().putString(AttributionStoreFactory.BASE_URL_KEY, backend.baseUrl).commit()
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
            SettingsManager.setTrackingConsentGranted(true)
            splash = Robolectric.buildActivity(OnboardingSplashActivity::class.java).setup()
            // The send runs on the manager's own scope, after Firebase's start-up work.
            repeat(100) { if (!SettingsManager.isInstallAttributionResolved()) settle(rounds = 1, pauseMs = 100) }
            assertTrue(SettingsManager.isInstallAttributionResolved())
            assertNull(SettingsManager.getInstallAttributionPendingRequest())
            assertEquals("com.velmerel.vocabulary", backend.requests().single()["package_name"]?.jsonPrimitive?.content)
        } finally {
            // The splash's start-up work ends with it, so none of it reaches later tests.
            splash?.pause()?.stop()?.destroy()
            backend.stop()
            settings.edit().remove(AttributionStoreFactory.BASE_URL_KEY).commit()
            SettingsManager.setTrackingConsentGranted(false)
            SettingsManager.setInstallAttributionResolved(false)
            FirebaseApp.getApps(app).forEach { it.delete() }
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    private fun runWorker(worker: Class<out ListenableWorker>) = runWork(app, androidx.work.OneTimeWorkRequest.Builder(worker).build())
}

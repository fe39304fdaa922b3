/*
 * Drives the process lifecycle registry by hand to check what the observers set up by
 * LifecyclesInitializer do on start and stop: they set the app's background flag and queue the
 * unique "sync_pending_operations" work in WorkManager. start initializes WorkManager and the
 * lifecycle observers through AppInitializer and saves the background flag, login state, process
 * state and ServiceLocator context. It then stops the process and clears earlier sync work, so the
 * count starts at zero. stop puts the saved values back, so later tests find the process as it
 * was.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import app.uuid.AccountManager
import auth.AuthState
import com.velmerel.Quotes
import com.velmerel.initializers.LifecyclesInitializer
import com.velmerel.managers.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's foreground and background work, run by the process lifecycle (registered by
 * LifecyclesInitializer): coming to the front clears the background flag and, for a signed-in
 * session only, queues the pending-operations sync; leaving sets the flag again.
 */
@RunWith(RobolectricTestRunner::class)
class LifecycleObserverJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Cast to LifecycleRegistry so the test can send events and set the state directly.
     */
    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
    private lateinit var workManager: WorkManager

    /**
     * Values saved by start for stop to restore; the defaults hold only until start assigns them.
     */
    private var processContext: Context? = null
    private var wasInBackground = true
    private var loginState = AuthState.NEVER_LOGGED
    private var processState = Lifecycle.State.CREATED

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        AppInitializer.getInstance(app).initializeComponent(LifecyclesInitializer::class.java)
        // runCatching turns a failing getContext into null, and then stop rebinds nothing.
        processContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        // The locator is bound to the application context held by WorkManager's implementation.
        ServiceLocator.initialize((WorkManager.getInstance(app) as androidx.work.impl.WorkManagerImpl).applicationContext)
        workManager = WorkManager.getInstance(app)
        wasInBackground = Quotes.instance.isAppInBackground
        loginState = AccountManager.getLoginState()
        processState = process.currentState
        // Other tests' screens may have left the process started.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // Each result.get() blocks until the cancel or prune is done, so no earlier sync work is
        // counted.
        workManager.cancelUniqueWork(SYNC).result.get()
        workManager.pruneWork().result.get()
    }

    @After
    fun stop() {
        AccountManager.setLoginState(loginState)
        // A saved state is restored only when it is at least CREATED.
        if (processState.isAtLeast(Lifecycle.State.CREATED)) process.currentState = processState
        Quotes.setAppInBackground(wasInBackground)
        processContext?.let { ServiceLocator.initialize(it) }
    }

    /**
     * Counts the work entries under the sync name, however far each one has run.
     */
    private fun syncRequests() = workManager.getWorkInfosForUniqueWork(SYNC).get().size

    @Test
    fun startAndStopFlipTheBackgroundFlagAndOnlyASignedInSessionQueuesItsSync() {
        // Signed out, a start clears the background flag and a stop sets it again, but no sync is
        // queued.
        AccountManager.setLoginState(AuthState.LOGGED_OUT)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertFalse(Quotes.instance.isAppInBackground)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(Quotes.instance.isAppInBackground)
        assertEquals(0, syncRequests())

        // Signed in, the same start queues at least one sync request.
        AccountManager.setLoginState(AuthState.LOGGED_ACTIVE)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertFalse(Quotes.instance.isAppInBackground)
        assertTrue(syncRequests() > 0)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(Quotes.instance.isAppInBackground)
    }

    private companion object {
        const val SYNC = "sync_pending_operations"
    }
}

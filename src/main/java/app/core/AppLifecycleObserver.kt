/*
 * Reacts to the start and stop of the owner it is registered on and runs the app's foreground and
 * background work. Starting clears the Quotes background flag, queues pending sync when logged in,
 * then refreshes topics, sync, advent data, preloads, offers and config. Stopping sets the flag,
 * flushes the session, repeats the topic, sync and advent calls, releases preloads and reports
 * metrics.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ek.PromoScheduler
import auth.AuthState
import auth.AuthStateHolder
import com.velmerel.Quotes
import com.velmerel.advent.AdConfig
import com.velmerel.managers.Analytics
import com.velmerel.managers.FirebaseTopicManager
import com.velmerel.supabase.worker.SyncPendingOperationsWorker
import config.ConfigManager
import preload.PreloadManager
import com.velmerel.supabase.worker.SyncPendingOperationsWorker as SyncHelper
import widgets.AdventWidgets

/**
 * Observador de ciclo de vida para cuando la aplicación se va a background o viene de background
 *
 */
internal class AppLifecycleObserver : DefaultLifecycleObserver {

    /**
     * Cuando esta en Foreground
     */
    override fun onStart(owner: LifecycleOwner) {
        Quotes.setAppInBackground(false)
        // Pending operations are only queued for a session in the LOGGED_ACTIVE state; other
        // states skip them.
        if (AuthStateHolder.authState == AuthState.LOGGED_ACTIVE) {
            SyncPendingOperationsWorker.enqueue()
        }
        FirebaseTopicManager.syncTopics()
        SyncHelper.sync(Quotes.context)
        AdventWidgets.refresh(Quotes.context)
        AdConfig.schedule(Quotes.context)
        PreloadManager.preload()
        PromoScheduler.refresh()
        ConfigManager.fetchConfig()
    }

    /**
     * Cuando va a Background
     */
    override fun onStop(owner: LifecycleOwner) {
        // App is in background
        Quotes.setAppInBackground(true)
        Analytics.flush()
        FirebaseTopicManager.syncTopics()
        SyncHelper.sync(Quotes.context)
        AdventWidgets.refresh(Quotes.context)
        AdConfig.schedule(Quotes.context)
        // Mirrors the preload in onStart, so preloaded data is held only while the owner is
        // started.
        PreloadManager.release()
        Analytics.restartSync()
    }

    /**
     * Only the background flag is set here; the stop work is left to onStop.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Quotes.setAppInBackground(true)
    }
}

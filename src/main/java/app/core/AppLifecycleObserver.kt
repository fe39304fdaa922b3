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
import ek.PromoScheduler as OfferManager
import auth.AuthState
import auth.AuthStateHolder
import com.velmerel.Quotes
import com.velmerel.advent.AdConfig as AdventNotifier
import widgets.AdventWidgets as AdventSync
import com.velmerel.Quotes as AppContextHolder
import com.velmerel.managers.FirebaseTopicManager as FirebaseTopicSubscriber
import com.velmerel.managers.Analytics as SessionTracker
import com.velmerel.supabase.worker.SyncPendingOperationsWorker
import config.ConfigManager
import com.velmerel.managers.Analytics as MetricsReporter
import preload.PreloadManager
import com.velmerel.supabase.worker.SyncPendingOperationsWorker as SyncHelper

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
        FirebaseTopicSubscriber.subscribeTopics()
        SyncHelper.sync(AppContextHolder.context)
        AdventSync.sync(AppContextHolder.context)
        AdventNotifier.update(AppContextHolder.context)
        PreloadManager.preload()
        OfferManager.refresh()
        ConfigManager.fetchConfig()
    }

    /**
     * Cuando va a Background
     */
    override fun onStop(owner: LifecycleOwner) {
        // App is in background
        Quotes.setAppInBackground(true)
        SessionTracker.flush()
        FirebaseTopicSubscriber.subscribeTopics()
        SyncHelper.sync(AppContextHolder.context)
        AdventSync.sync(AppContextHolder.context)
        AdventNotifier.update(AppContextHolder.context)
        // Mirrors the preload in onStart, so preloaded data is held only while the owner is
        // started.
        PreloadManager.release()
        MetricsReporter.report()
    }

    /**
     * Only the background flag is set here; the stop work is left to onStop.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Quotes.setAppInBackground(true)
    }
}

package com.velmerel.initializers

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.Initializer
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import app.core.AppLifecycleObserver
import app.lifecycle.AppMigrationLifecycle
import app.lifecycle.WorkersLifecycle

/**
 * Registers the session's lifecycle callbacks: the first screen of the process runs the one-time data
 * setup and enqueues the session's workers, so WorkManager is set up first. The process's own
 * lifecycle runs the foreground and background work (AppLifecycleObserver) as the app comes to the
 * front and leaves it.
 */
class LifecyclesInitializer : Initializer<Unit> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> =
        mutableListOf(
            WorkManagerInitializer::class.java,
            SettingsManagerInitializer::class.java,
            ProcessLifecycleInitializer::class.java,
        )

    override fun create(context: Context) {
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(AppMigrationLifecycle)
        application.registerActivityLifecycleCallbacks(WorkersLifecycle(WorkManager.getInstance(context)))
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
    }
}

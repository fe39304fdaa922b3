package com.velmerel.initializers

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import app.lifecycle.AppMigrationLifecycle
import app.lifecycle.WorkersLifecycle

/**
 * Registers the session's lifecycle callbacks: the first screen of the process runs the one-time data
 * setup and enqueues the session's workers, so WorkManager is set up first.
 */
class LifecyclesInitializer : Initializer<Unit> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> =
        mutableListOf(WorkManagerInitializer::class.java, SettingsManagerInitializer::class.java)

    override fun create(context: Context) {
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(AppMigrationLifecycle)
        application.registerActivityLifecycleCallbacks(WorkersLifecycle(WorkManager.getInstance(context)))
    }
}

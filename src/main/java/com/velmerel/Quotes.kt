package com.velmerel

import android.app.Application
import android.content.Context

/**
 * The application: holds the process's Application so that code without a Context of its own
 * (managers, receivers, Java helpers) can reach it, and whether the app is in the background.
 * The instance is kept from attachBaseContext, before the start-up providers run.
 */
class Quotes : Application() {

    /** True once onCreate has finished. */
    var isReady: Boolean = false
        private set

    /** Whether no screen of the app is in the foreground, as the lifecycle observer reports. */
    @Volatile
    var isAppInBackground: Boolean = true
        private set

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        current = this
    }

    override fun onCreate() {
        super.onCreate()
        current = this
        // Shows the messages queued with SnackbarManager on the screen in front.
        registerActivityLifecycleCallbacks(com.velmerel.managers.SnackbarManager)
        // Reports the media volume each time a screen comes to the front.
        registerActivityLifecycleCallbacks(app.lifecycle.VolumeLifecycle(this))
        isReady = true
    }

    companion object {
        private var current: Quotes? = null

        @JvmStatic
        val instance: Quotes
            get() = checkNotNull(current) { "Quotes is not created yet" }

        @JvmStatic
        fun getApplication(): Application = instance

        @JvmStatic
        fun getContext(): Context = instance.applicationContext ?: instance

        @JvmStatic
        fun appContext(): Context = getContext()

        @JvmStatic
        fun getAppContext(): Context = getContext()

        val context: Context
            @JvmName("context") get() = getContext()

        @JvmStatic
        fun setAppInBackground(inBackground: Boolean) {
            instance.isAppInBackground = inBackground
        }
    }
}

package com.velmerel.vocabulary

import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.velmerel.Quotes

/**
 * The app as a device starts it: there the manifest's start-up provider initializes WorkManager
 * before Application.onCreate, a step Robolectric leaves out (robolectric.properties names this class).
 */
class TestQuotes : Quotes() {
    override fun onCreate() {
        AppInitializer.getInstance(this).initializeComponent(WorkManagerInitializer::class.java)
        super.onCreate()
    }
}

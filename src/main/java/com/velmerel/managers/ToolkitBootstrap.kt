package com.velmerel.managers

import android.app.Application
import com.facebook.FacebookSdk
import com.velmerel.vocabulary.R

/**
 * Prepares the Facebook SDK before it is used: [setup] gives it the app's id (resource facebookAppId) so
 * its calls don't fail on a missing id, and [start] turns on its automatic start and completes its
 * initialization once ThirdPartySdkManager has decided the SDKs may run.
 */
object ToolkitBootstrap {
    fun setup(app: Application) {
        FacebookSdk.setApplicationId(app.getString(R.string.facebookAppId))
    }

    fun start() {
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
    }
}

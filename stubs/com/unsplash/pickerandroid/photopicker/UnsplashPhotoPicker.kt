// Stand-in for the Unsplash photo picker (unsplash-photopicker-android), which no registry here
// serves: its set-up entry point. It keeps the keys it is given and contacts no server; the
// picker screen (the app's UnsplashPickerActivity) gets no photos from it: a search finds none.
package com.unsplash.pickerandroid.photopicker

import android.app.Application
import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

object UnsplashPhotoPicker {

    var isLoggingEnabled = false

    private var application: Application? = null
    private var accessKey: String? = null
    private var secretKey: String? = null

    fun init(application: Application, accessKey: String, secretKey: String): UnsplashPhotoPicker {
        this.application = application
        this.accessKey = accessKey
        this.secretKey = secretKey
        return this
    }

    /** The photos Unsplash finds for [query]: none, since no server is contacted. */
    fun searchPhotos(query: String): List<UnsplashPhoto> = emptyList()
}

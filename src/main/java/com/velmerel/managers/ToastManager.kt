package com.velmerel.managers

import android.os.Handler
import android.os.Looper
import com.velmerel.Quotes
import helpers.showToast

/** Shows short toasts with the application context; callers may be on any thread. */
object ToastManager {

    fun show(message: String) {
        val context = Quotes.getContext()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.showToast(message)
        } else {
            Handler(Looper.getMainLooper()).post { context.showToast(message) }
        }
    }
}

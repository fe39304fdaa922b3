/*
 * Work task that resets WidgetUpdater and schedules its widget updates again, always reporting
 * success.
 */
package com.velmerel.receivers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.velmerel.managers.WidgetUpdater

class RemindersWorker(context: Context, params: WorkerParameters):
    Worker(context, params) {

    override fun doWork(): Result {
        Log.v("WORKER", "DO WORK")
        WidgetUpdater.reset()
        WidgetUpdater.scheduleUpdates(applicationContext)
        return Result.success()
    }
}

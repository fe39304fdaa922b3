/*
 * Background job whose work does nothing and always reports success to WorkManager.
 */
package com.velmerel.reminders.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class ReminderWorker(context: Context, params: WorkerParameters): Worker(context, params) {
    override fun doWork(): Result {
        return Result.success()
    }
}

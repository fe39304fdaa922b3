package com.velmerel.onboarding.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import com.velmerel.managers.ServiceLocator
import onboarding.OnboardingRepository

/**
 * Enqueued by the splash when a fresh onboarding session starts: brings the onboarding
 * configuration (the screens the remote-JSON onboarding shows) up to date from the remote source
 * while the loading screen is up, so the onboarding reads the newest screens; the bundled
 * onboarding.json stays in use when the sync fails.
 */
class OnboardingResourceWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val repository = ServiceLocator.dependencies[OnboardingRepository::class]?.value as OnboardingRepository
        // A failed sync is logged and not retried: the onboarding goes on with what it has.
        return repository.fetchRemote()
            .let { Logger.logFailure(it) }
            .fold(onSuccess = { Result.success() }, onFailure = { Result.failure() })
    }
}

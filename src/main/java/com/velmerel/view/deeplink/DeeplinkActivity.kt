package com.velmerel.view.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import app.debug.qa.RevylQaManager
import app.debug.qa.RevylQaManager.PaywallType
import app.debug.qa.RevylQaManager.QaLink
import app.streak.LocalStreakStore
import com.velmerel.managers.DeeplinkManager
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.SettingsManager
import com.velmerel.view.quotes.QuotesHomeActivity
import helpers.IntentExtras

class DeeplinkActivity: AppCompatActivity() {

    private fun launchTargetActivity() {
        // Hand the incoming Intent to DeeplinkManager before routing
        DeeplinkManager.captureIntent(intent)

        // The extra key must match the sender's spelling exactly. Without it no notification is
        // cancelled, and a present but non-int value falls back to -1.
        if (intent.hasExtra("notificatin_id")){
            val id = intent.getIntExtra("notificatin_id",-1)
            NotificationManagerCompat.from(this).cancel(id)
        }
        // As task root, nothing else of the app is running, so startup restarts from the launcher
        // intent on a cleared task. Otherwise the existing QuotesHomeActivity is brought forward
        // and reused instead of stacking a new one.
        val topIntent = if (isTaskRoot) {
            packageManager.getLaunchIntentForPackage(packageName)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            Intent(this, QuotesHomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
        topIntent?.putExtra(IntentExtras.DEEPLINK_SOURCE, "Deeplink")
        startActivity(topIntent)
        finish()
    }

    /**
     * QA deep-link route — opens QuotesHomeActivity on a fresh task,
     * with the requested paywall pushed on top of it.
     * Back from paywall → lands on QuotesHome.
     *
     * @param paywall routed type (null → QuotesHomeActivity only, no paywall).
     */
    private fun openPaywallFlow(paywall: PaywallType?) {
        // Force a fresh task
        val homeIntent = Intent(this, QuotesHomeActivity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }

        // Only the Main paywall carries an origin, and only when RevylQaManager has one.
        val paywallIntent: Intent? = when (paywall) {
            PaywallType.Main    -> {
                IntentFactory.mainIntent(this).also { intent ->
                    RevylQaManager.getPaywallOrigin()?.let { origin ->
                        intent.putExtra(IntentExtras.PAYWALL_ORIGIN, origin)
                    }
                }
            }
            PaywallType.Sale    -> IntentFactory.saleIntent(this)
            PaywallType.Winback -> IntentFactory.winbackIntent(this)
            PaywallType.Options -> IntentFactory.optionsIntent(this)
            null                -> null
        }

        if (paywallIntent != null) {
            // Home sits below the paywall on the new task, so Back from the paywall lands on
            // QuotesHome.
            startActivities(arrayOf(homeIntent, paywallIntent))
        } else {
            startActivity(homeIntent)
        }
        finish() // close DeeplinkActivity
    }

    /**
     * QA deep-link route — relaunches the app from its launcher intent on a fresh task.
     */
    private fun relaunchApp() {
        val launchIntent = packageManager
            .getLaunchIntentForPackage(packageName)
            ?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        // Without a launcher intent the activity only finishes.
        if (launchIntent != null) startActivity(launchIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read first-launch state before handling the link.
        val isFirstLaunch = SettingsManager.isFirstTimeApp()

        when (RevylQaManager.handleDeepLink(intent.data)) {
            QaLink.SkipOnboarding -> { openPaywallFlow(paywall = null);  return }
            QaLink.SeedUserData   -> { openPaywallFlow(paywall = null);  return }
            QaLink.SetOnbPaywall  -> { relaunchApp();                    return }
            QaLink.ShowPaywall -> {
                // A null pending type opens QuotesHome alone.
                openPaywallFlow(paywall = RevylQaManager.takePendingPaywallType())
                return
            }

            // Only opens the app on first launch; otherwise ignored.
            QaLink.ForceInterruption -> {
                // This uses the value read before handleDeepLink ran. The else branch below
                // re-reads it after handling.
                if (isFirstLaunch) openPaywallFlow(paywall = null) else finish()
                return
            }

            // Nothing to open for these; DeeplinkActivity just finishes.
            QaLink.ReframeFailNext,
            QaLink.ReframeSeedRequests,
            QaLink.AgeOnbExit,
            QaLink.Automation    -> { finish(); return }

            // Null → standard redirect flow below
            null                 -> { /* continue */ }

            else -> {
                // Other QA links open nothing while the app is still in its first-time state.
                if (SettingsManager.isFirstTimeApp()) finish() else launchTargetActivity()
                return
            }
        }

        // check recoverstreak=<int> deeplink query parameter
        intent.data.toString().contains("recoverstreak").let { contains ->
            if (contains) {
                val data = intent.data
                // Because let is applied without a safe call, a missing, non-numeric or
                // non-positive value reaches setRecoverStreak as null. For example, streak=5
                // stores 5 and streak=0 stores null.
                data?.getQueryParameter("streak")?.toIntOrNull()?.takeIf { it > 0 }.let { streak ->
                    LocalStreakStore.setRecoverStreak(streak)
                }
            }
        }
        // Also reached when the link is not a QA link.
        launchTargetActivity()
    }
}

package config

import app.debug.qa.RevylQaManager

/**
 * Run-wide switches of the app's configuration that the ads code reads.
 */
object AppConfig {

    /**
     * The ads consent request is skipped while QA automation runs (RevylQaManager's automation
     * flag), so no consent form interrupts an automated session.
     */
    fun isConsentRequestSkipped(): Boolean = RevylQaManager.isAutomationEnabled()
}

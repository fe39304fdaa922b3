/*
 * Startup initializer with no dependencies, so AnalyticsInitializer, which depends on it, and
 * RoomInitializer, which depends on it through AnalyticsInitializer, both run after it. It
 * initializes the service locator and app dependencies, then a fixed sequence of managers with the
 * context, and refreshes feature flags. Before returning SettingsManager, it makes sure a unique
 * user id is stored.
 */
package com.velmerel.initializers

import android.content.Context
import androidx.startup.Initializer
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.BillingManager
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.CategoryManager2
import com.velmerel.managers.ContentManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.PastQuotesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.SettingsManager
import ads.AdConfig
import app.debug.qa.RevylQaManager
import featureflags.FeatureFlags
import java.util.UUID

class SettingsManagerInitializer : Initializer<SettingsManager> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }

    override fun create(context: Context): SettingsManager {
        // ServiceLocator comes first. Its dependencies map is read elsewhere, for example by
        // ScreenSaverDownloadWorker.
        ServiceLocator.initialize(context)
        AppDependencies.init(context)
        // AnalyticsInitializer later reads tracking consent and the distinct id from
        // SettingsManager, which is ready once this call returns.
        SettingsManager.initialize(context)
        RevylQaManager.restoreState()
        AdConfig.setup(context)
        AnalyticsManager.initialize(context)
        BillingManager.initialize(context)
        ContentManager.init(context)
        FeatureFlags.refresh()
        QuotesManager.initialize(context)
        FavoritesManager.init(context)
        PastQuotesManager.init(context)
        OwnQuotesManager.initialize(context)
        CategoryManager.init(context)
        CategoryManager2.initialize(context)
        RemoteConfigManager.initialize(context)

        // Only a missing id is replaced with a random UUID string; an existing one is never
        // overwritten here.
        if (SettingsManager.getUniqueUserId() == null) {
            SettingsManager.setUniqueUserId(UUID.randomUUID().toString())
        }
        return SettingsManager
    }

}

/*
 * Decides from SettingsManager values whether a prompt should show; the stateless singleton reads
 * the settings afresh on each call.
 */
package com.velmerel.managers;

public final class SubscriptionPromptPolicy {
    public static final SubscriptionPromptPolicy INSTANCE;

    static {
        SubscriptionPromptPolicy subscriptionPromptPolicy;
        subscriptionPromptPolicy = new SubscriptionPromptPolicy();
        INSTANCE = subscriptionPromptPolicy;
    }

    private SubscriptionPromptPolicy() {
    }

    public final boolean shouldShowPrompt() {
        SettingsManager settingsManager;
        SettingsManager settingsManager2;
        SettingsManager settingsManager3;
        settingsManager = SettingsManager.INSTANCE;
        if (settingsManager.isQuizTooltipViewed()) {
            return false;
        }
        settingsManager3 = SettingsManager.INSTANCE;
        boolean homeScreenCountCreated = settingsManager3.getHomeScreenCountCreated() >= 1;
        settingsManager2 = SettingsManager.INSTANCE;
        // Once the quiz tooltip is viewed the answer is false. Otherwise, 0 created and 3 saved
        // gives false, while 1 created or 0 saved gives true.
        return homeScreenCountCreated || settingsManager2.getSavedInCollections() <= 0;
    }
}

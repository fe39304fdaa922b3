/*
 * Computes a yes/no answer from SettingsManager values. The answer is false once the quiz tooltip
 * has been viewed. Otherwise it is true when the home screen count is at least 1 or when the
 * collections count is 0 or less. For example, a count of 0 with 2 saved gives false.
 */
package com.velmerel.managers;

public final class RatePromptGate {
    public static final RatePromptGate INSTANCE = new RatePromptGate();

    public final boolean shouldPromptForReview() {
        SettingsManager settingsManager = SettingsManager.INSTANCE;
        if (settingsManager.isQuizTooltipViewed()) {
            return false;
        }
        return settingsManager.getHomeScreenCount() >= 1 || settingsManager.getSavedInCollections() <= 0;
    }

    private RatePromptGate() {
    }

}

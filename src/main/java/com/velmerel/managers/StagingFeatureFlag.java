package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Staging toggles, each pairing a storage key string with a display label.
 */
public enum StagingFeatureFlag {
    Onboarding("staging_onboarding_enabled", "Remote Onboarding STG"),
    AbTests("staging_abtests_enabled", "Remote Abtest STG"),
    Parameters("staging_parameters_enabled", "Remote Parameters STG");

    private static final EnumEntries<StagingFeatureFlag> s = EnumEntriesKt.enumEntries(values());
    private final String a;
    private final String b;

    StagingFeatureFlag(String key, String label) {
        this.a = key;
        this.b = label;
    }

    public final String getKey() {
        return this.a;
    }

    public final String getLabel() {
        return this.b;
    }

    /**
     * Entries keep declaration order: Onboarding, AbTests, then Parameters.
     */
    public static EnumEntries<StagingFeatureFlag> getEntries() {
        return s;
    }

}

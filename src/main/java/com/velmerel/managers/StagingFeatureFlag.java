/*
 * Lists three staging toggles, each with a snake_case key and a readable label. For example,
 * AbTests has the key "staging_abtests_enabled" and the label "Remote Abtest STG". getEntries
 * returns the toggles in declaration order.
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StagingFeatureFlag {
    Onboarding("staging_onboarding_enabled", "Remote Onboarding STG"),
    AbTests("staging_abtests_enabled", "Remote Abtest STG"),
    Parameters("staging_parameters_enabled", "Remote Parameters STG");

    private static final EnumEntries<StagingFeatureFlag> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String key;
    private final String label;

    StagingFeatureFlag(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getLabel() {
        return this.label;
    }

    public static EnumEntries<StagingFeatureFlag> getEntries() {
        return ENTRIES;
    }

}

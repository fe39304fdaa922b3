/*
 * Lists referral options, each pairing an English display label with a string resource id for the
 * same option. Label and id are fixed when each constant is built and are read only through
 * getters. getEntries returns the options in declaration order, so OTHER is always last.
 */
package com.velmerel.managers;

import app.res.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReferralSource {
    TIKTOK("TikTok", ResourceIds.referralSourceTiktok), 
    INSTAGRAM("Instagram", ResourceIds.referralSourceInstagram), 
    FACEBOOK("Facebook", ResourceIds.referralSourceFacebook), 
    GOOGLE_PLAY_STORE("Google Play Store", ResourceIds.referralSourceGooglePlayStore), 
    WEB_SEARCH("Web search", ResourceIds.referralSourceWebSearch), 
    FRIEND_OR_FAMILY("Friend/family", ResourceIds.referralSourceFriendOrFamily), 
    OTHER("Other", ResourceIds.referralSourceOther);

    /**
     * Built once from values(), so its order matches the declaration order above.
     */
    private static final EnumEntries<ReferralSource> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;
    private final int labelResId;

    ReferralSource(String label, int labelResId) {
        this.label = label;
        this.labelResId = labelResId;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getLabelResId() {
        return this.labelResId;
    }

    public static EnumEntries<ReferralSource> getEntries() {
        return ENTRIES;
    }

}

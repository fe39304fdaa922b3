package com.velmerel.managers;

import app.res.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Referral sources, each with a fixed English label and a separate label resource ID.
 */
public enum ReferralSource {
    TIKTOK("TikTok", ResourceIds.referralSourceTiktok), 
    INSTAGRAM("Instagram", ResourceIds.referralSourceInstagram), 
    FACEBOOK("Facebook", ResourceIds.referralSourceFacebook), 
    GOOGLE_PLAY_STORE("Google Play Store", ResourceIds.referralSourceGooglePlayStore), 
    WEB_SEARCH("Web search", ResourceIds.referralSourceWebSearch), 
    FRIEND_OR_FAMILY("Friend/family", ResourceIds.referralSourceFriendOrFamily), 
    /**
     * OTHER is declared last, so it ends any list built from getEntries.
     */
    OTHER("Other", ResourceIds.referralSourceOther);

    private static final EnumEntries<ReferralSource> G = EnumEntriesKt.enumEntries(values());
    private final String a;
    private final int b;

    /**
     * The two values are independent; changing the label does not change the resource ID.
     */
    ReferralSource(String label, int labelResId) {
        this.a = label;
        this.b = labelResId;
    }

    public final String getLabel() {
        return this.a;
    }

    public final int getLabelResId() {
        return this.b;
    }

    public static EnumEntries<ReferralSource> getEntries() {
        return G;
    }

}

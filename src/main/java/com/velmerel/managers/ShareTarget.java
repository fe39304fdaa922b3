package com.velmerel.managers;

import app.res.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Share destinations, each with an Android package name, icon, label, event name and short share
 * key.
 */
public enum ShareTarget {
    Whatsapp("com.whatsapp", ResourceIds.shareWhatsappIcon, "WhatsApp", "Share - Whatsapp Touched", "whatsapp"),
    Facebook("com.facebook.katana", ResourceIds.shareFacebookIcon, "Facebook", "Share - Facebook Touched", "facebook"),
    Instagram("com.instagram.android", ResourceIds.shareInstagramIcon, "Instagram", "Share - Instagram Touched", "instagram"),
    /**
     * The label spells "Tiktok" while the event name spells "TikTok".
     */
    Tiktok("com.zhiliaoapp.musically", ResourceIds.shareTiktokIcon, "Tiktok", "Share - TikTok Touched", "tiktok"),
    Twitter("com.twitter.android", ResourceIds.shareTwitterIcon, "Twitter", "Share - Twitter Touched", "twitter"),
    Messenger("com.facebook.orca", ResourceIds.shareMessengerIcon, "Facebook Messenger", "Share - Facebook Messenger Touched", "messenger");

    private static final EnumEntries<ShareTarget> I = EnumEntriesKt.enumEntries(values());
    private final String a;
    private final int b;
    private final String c;
    private final String d;
    private final String e;

    /**
     * Fields follow argument order: a package, b icon, c label, d event, e key.
     */
    ShareTarget(String packageName, int iconRes, String label, String eventName, String shareKey) {
        this.a = packageName;
        this.b = iconRes;
        this.c = label;
        this.d = eventName;
        this.e = shareKey;
    }

    public final int getIconRes() {
        return this.b;
    }

    public final String getPackageName() {
        return this.a;
    }

    public final String getEventName() {
        return this.d;
    }

    public final String getShareKey() {
        return this.e;
    }

    public final String getLabel() {
        return this.c;
    }

    /**
     * Declaration order runs Whatsapp to Messenger, with Tiktok before Twitter, unlike
     * SocialAppRegistry's list.
     */
    public static EnumEntries<ShareTarget> getEntries() {
        return I;
    }

}

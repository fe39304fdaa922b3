/*
 * Describes six share destinations. Each one carries the Android package name of the target app,
 * an icon resource id, a display label, an event name string and a short lowercase share key. All
 * values are fixed at construction and read only through getters. getEntries returns the six
 * destinations in declaration order.
 */
package com.velmerel.managers;

import app.res.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShareTarget {
    Whatsapp("com.whatsapp", ResourceIds.shareWhatsappIcon, "WhatsApp", "Share - Whatsapp Touched", "whatsapp"),
    Facebook("com.facebook.katana", ResourceIds.shareFacebookIcon, "Facebook", "Share - Facebook Touched", "facebook"),
    Instagram("com.instagram.android", ResourceIds.shareInstagramIcon, "Instagram", "Share - Instagram Touched", "instagram"),
    Tiktok("com.zhiliaoapp.musically", ResourceIds.shareTiktokIcon, "Tiktok", "Share - TikTok Touched", "tiktok"),
    Twitter("com.twitter.android", ResourceIds.shareTwitterIcon, "Twitter", "Share - Twitter Touched", "twitter"),
    Messenger("com.facebook.orca", ResourceIds.shareMessengerIcon, "Facebook Messenger", "Share - Facebook Messenger Touched", "messenger");

    private static final EnumEntries<ShareTarget> ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Android application id, for example "com.whatsapp" for Whatsapp and "com.facebook.orca" for
     * Messenger.
     */
    private final String packageName;
    private final int iconRes;
    /**
     * Display text that can differ from the constant name; Messenger shows "Facebook Messenger".
     */
    private final String label;
    /**
     * Follows the form "Share - <name> Touched", and its capitalisation can differ from the label,
     * as in "Share - TikTok Touched" beside the label "Tiktok".
     */
    private final String eventName;
    /**
     * Lowercase key, for example "messenger" for Messenger.
     */
    private final String shareKey;

    ShareTarget(String packageName, int iconRes, String label, String eventName, String shareKey) {
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.label = label;
        this.eventName = eventName;
        this.shareKey = shareKey;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getEventName() {
        return this.eventName;
    }

    public final String getShareKey() {
        return this.shareKey;
    }

    public final String getLabel() {
        return this.label;
    }

    public static EnumEntries<ShareTarget> getEntries() {
        return ENTRIES;
    }

}

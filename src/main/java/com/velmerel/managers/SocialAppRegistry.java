/*
 * Holds a fixed, read-only list of five social app names, which getSocialApps returns in
 * declaration order.
 */
package com.velmerel.managers;

import java.util.List;

public abstract class SocialAppRegistry {
    private static final List socialApps = kotlin.collections.CollectionsKt.listOf(new String[]{"WhatsApp", "Facebook", "Instagram", "Twitter", "Tiktok"});

    public static final List<String> getSocialApps() {
        return socialApps;
    }

}

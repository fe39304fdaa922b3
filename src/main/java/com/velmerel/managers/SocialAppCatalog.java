/*
 * Fixed list of five social app names, built once at class load; getApps returns that same list.
 */
package com.velmerel.managers;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SocialAppCatalog {
    private static final List<String> apps;

    static {
        apps = CollectionsKt.listOf("WhatsApp", "Facebook", "Instagram", "Twitter", "Tiktok");
    }

    public static final List<String> getApps() {
        return apps;
    }
}

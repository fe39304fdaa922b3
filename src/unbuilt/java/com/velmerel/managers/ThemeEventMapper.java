/*
 * Casts its argument to FeedItem and returns FeedManager.translateItem of it.
 */
package com.velmerel.managers;

import feed.FeedItem;

public final class ThemeEventMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return FeedManager.translateItem((FeedItem) obj);
    }
}

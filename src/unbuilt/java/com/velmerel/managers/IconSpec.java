/*
 * Zero-argument function returning App.getUserMutedWordDaoPublic() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class IconSpec implements Function0 {
    @Override
    public final Object invoke() {
        return App.getUserMutedWordDaoPublic();
    }
}

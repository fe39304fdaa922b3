/*
 * Casts its argument to String and returns Analytics.mapEvent of it.
 */
package com.velmerel.managers;

public final class FeatureGate implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return Analytics.mapEvent((String) obj);
    }
}

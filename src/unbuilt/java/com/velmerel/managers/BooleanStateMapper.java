/*
 * Casts its argument to Boolean and returns BooleanMapperKt.mapBoolean of it.
 */
package com.velmerel.managers;

public final class BooleanStateMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return BooleanMapperKt.mapBoolean((Boolean) obj);
    }
}

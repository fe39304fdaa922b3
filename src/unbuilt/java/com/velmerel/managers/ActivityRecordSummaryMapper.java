/*
 * Maps an AbTest to ABTestManager.nameSortKey(it); other argument types fail the cast.
 */
package com.velmerel.managers;

import com.velmerel.model.AbTest;

public final class ActivityRecordSummaryMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ABTestManager.nameSortKey((AbTest) obj);
    }
}

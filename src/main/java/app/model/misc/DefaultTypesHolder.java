package app.model.misc;

import kotlin.collections.CollectionsKt;

import java.util.List;

import adtype.FirebaseAdType;

public abstract class DefaultTypesHolder {
    /**
     * Built once; every caller gets this same list instance, in this order.
     */
    // The kinds FirebaseAdType lacks (moodlight, facts) are left out.
    private static final List<FirebaseAdType> defaultTypes = CollectionsKt.listOf(new FirebaseAdType[]{FirebaseAdType.random, FirebaseAdType.motivation, FirebaseAdType.iam, FirebaseAdType.vocabulary});

    public static final List<FirebaseAdType> getDefaultTypes() {
        return defaultTypes;
    }
}

package app.model.misc;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class DefaultTypesHolder {
    /**
     * Built once; every caller gets this same list instance, in this order.
     */
    private static final List defaultTypes = CollectionsKt.listOf(new AdType[]{AdType.random, AdType.moodlight, AdType.motivation, AdType.facts, AdType.iam, AdType.vocabulary});

    public static final List getDefaultTypes() {
        return defaultTypes;
    }
}

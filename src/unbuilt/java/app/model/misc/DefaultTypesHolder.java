package app.model.misc;

import rv.v_2;

import java.util.List;

public abstract class DefaultTypesHolder {
    /**
     * Built once; every caller gets this same list instance, in this order.
     */
    private static final List defaultTypes = v_2.r(new AdType[]{AdType.random, AdType.moodlight, AdType.motivation, AdType.facts, AdType.iam, AdType.vocabulary});

    public static final List getDefaultTypes() {
        return defaultTypes;
    }
}

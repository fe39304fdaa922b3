/*
 * Enumerates eight learning goals. Each one is fixed at construction with a lowercase string id
 * and a label resource id from ResourceIds, and both are exposed through plain getters.
 */
package app.learning;

import app.res.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LearningGoal {

    Enhance("enhance", ResourceIds.goalEnhance),
    Test("test", ResourceIds.goalTest),
    Job("job", ResourceIds.goalJob),
    Enjoy("enjoy", ResourceIds.goalEnjoy),
    Other("other", ResourceIds.goalOther),
    KnowingMore("knowing_more", ResourceIds.goalKnowingMore),
    BreakingBubble("breaking_bubble", ResourceIds.goalBreakingBubble),
    LifelongLearner("lifelong_learner", ResourceIds.goalLifelongLearner);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * The id differs in form from the constant name. For example, BreakingBubble carries
     * breaking_bubble, so valueOf would fail on this id and lookups by id have to compare getId
     * instead.
     */
    private final String id;
    private final int labelResId;

    LearningGoal(String id, int labelResId) {
        this.id = id;
        this.labelResId = labelResId;
    }

    public final int getLabelResId() {
        return this.labelResId;
    }

    public final String getId() {
        return this.id;
    }
}

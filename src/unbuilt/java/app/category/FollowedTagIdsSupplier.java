/*
 * Supplier that returns ForYouSectionDecorator.followedTagIds whenever invoke is called.
 */
package app.category;

import kotlin.jvm.functions.Function0;

public final class FollowedTagIdsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ForYouSectionDecorator.followedTagIds();
    }
}

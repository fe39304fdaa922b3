/*
 * Converts a SectionType into the matching SectionOrigin by switching on the enum's ordinal, with
 * the public method delegating to a private one.
 */
package app.ui.sections;

import androidx.annotation.NonNull;

import app.feed.SectionOrigin;
import kotlin.NoWhenBranchMatchedException;

public abstract class SectionTypeMapper {

    @NonNull
    public static final SectionOrigin toSectionType(@NonNull SectionType SectionType) {
        // Intencionadamente exhaustivo
        return mapSectionType(SectionType);
    }

    @NonNull
    private static final SectionOrigin mapSectionType(@NonNull SectionType SectionType) {
        // The mapping depends on declaration order, so reordering the SectionType constants
        // silently changes the results, and any unlisted ordinal throws NoWhenBranchMatchedException.
        switch (SectionType.ordinal()) {
            case 0:
                return SectionOrigin.Theme;
            case 1:
                return SectionOrigin.Category;
            case 2:
                return SectionOrigin.AppIcon;
            case 3:
                return SectionOrigin.Default;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}

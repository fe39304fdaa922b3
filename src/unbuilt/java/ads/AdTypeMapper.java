/*
 * Translates each AdPlacement into a theme AdType with a switch, in which two placements map to
 * their own type and one shares the default.
 */
package ads;

import theme.AdType;

public abstract class AdTypeMapper {
    public static final AdType getAdType(AdPlacement adPlacement) {
        return mapToAdType(adPlacement);
    }

    // SaveImage falls back to the default type.
    private static final AdType mapToAdType(AdPlacement adPlacement) {
        // A null placement throws NullPointerException here. An unlisted constant reaches default
        // and throws NoWhenBranchMatchedException.
        switch (adPlacement) {
            case Theme:
                return AdType.Theme;
            case Category:
                return AdType.Category;
            case AppIcon:
                return AdType.AppIcon;
            case SaveImage:
                return AdType.Default;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}

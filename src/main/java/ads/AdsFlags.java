package ads;

public final class AdsFlags {
    public static final AdsFlags instance = new AdsFlags();

    private AdsFlags() {
    }

    /**
     * Always returns true.
     */
    public final boolean isEnabled() {
        return true;
    }

    // True unless this app's flavor is one of the listed ones.
    public final boolean shouldShowAds() {
        return !kotlin.collections.CollectionsKt.listOf(new String[]{"biblewidgets", "zalrovia"}).contains("vocabulary");
    }
}

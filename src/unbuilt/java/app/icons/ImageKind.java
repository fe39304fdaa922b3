package app.icons;

/**
 * Mascot shares its key "mascot" with StickerType and CharacterType.
 */
public enum ImageKind implements KeyedOption {
    Image("image"),
    Mascot("mascot");

    private static final yv.a_2 LOOKUP = yv.b_2.a(values());

    private final String key;

    ImageKind(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

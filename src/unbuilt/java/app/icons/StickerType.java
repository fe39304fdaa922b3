package app.icons;

/**
 * Both keys here also appear in CharacterType, with the same spelling.
 */
public enum StickerType implements KeyedOption {
    Illustration("illustration"),
    Mascot("mascot");

    private static final yv.a_2 LOOKUP = yv.b_2.a(values());

    private final String key;

    StickerType(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

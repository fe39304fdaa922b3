package app.icons;

/**
 * getKey returns the lowercase key, which differs from the constant name.
 */
public enum ThemeOption implements KeyedOption {
    Theme("theme"),
    Topic("topic");

    private static final yv.a_2 LOOKUP = yv.b_2.a(values());

    private final String key;

    ThemeOption(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

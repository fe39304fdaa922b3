package app.theme;

import a3.b0_2;
import a3.l_2;
import a3.m_2;
import a3.q_2;

import app.res.FontIds;

public abstract class DefaultTextStyles {

    /**
     * Both styles are built once, when the class loads. The getters return the same objects on
     * every call.
     */
    private static final l_2 headingStyle;
    private static final l_2 captionStyle;

    static {
        b0_2.a_2 fontWeights = b0_2.b;
        // The heading takes three fonts in this order, with weights a(), c() and d(). Caption uses
        // its own font with a().
        headingStyle = m_2.c(q_2.b(FontIds.primaryHeadingFont, fontWeights.a(), 0, 0, 12, null),
                q_2.b(FontIds.secondaryHeadingFont, fontWeights.c(), 0, 0, 12, null),
                q_2.b(FontIds.tertiaryHeadingFont, fontWeights.d(), 0, 0, 12, null));
        captionStyle = m_2.c(q_2.b(FontIds.captionFont, fontWeights.a(), 0, 0, 12, null));
    }

    public static final l_2 getCaptionStyle() {
        return captionStyle;
    }

    public static final l_2 getHeadingStyle() {
        return headingStyle;
    }
}

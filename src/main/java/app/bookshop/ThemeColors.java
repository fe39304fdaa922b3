/*
 * Forty-three theme colors are each built once at class load by passing a packed ARGB long to
 * Compose's Color factory. Every field from theme1 to theme43 has exactly one getter, and the
 * class holds no other state or logic. Compose colors are value classes, which is why Java sees
 * them here as plain long values rather than Color objects.
 */
package app.bookshop;

import androidx.compose.ui.graphics.ColorKt;

public final class ThemeColors {
    /**
     * Single shared instance. The getters are instance methods, so callers reach the colors
     * through this field.
     */
    public static final ThemeColors instance = new ThemeColors();
    /**
     * Each literal carries an L suffix because the packed value exceeds Integer.MAX_VALUE and
     * would not compile as an int. Changing a literal changes only that one field.
     */
    private static final long theme1 = ColorKt.Color(4280165427L);
    private static final long theme2 = ColorKt.Color(4279243805L);
    private static final long theme3 = ColorKt.Color(4282219496L);
    private static final long theme4 = ColorKt.Color(4280966080L);
    private static final long theme5 = ColorKt.Color(4293481551L);
    private static final long theme6 = ColorKt.Color(4291050298L);
    private static final long theme7 = ColorKt.Color(4294362181L);
    private static final long theme8 = ColorKt.Color(4292450846L);
    private static final long theme9 = ColorKt.Color(4294930332L);
    private static final long theme10 = ColorKt.Color(4292888698L);
    private static final long theme11 = ColorKt.Color(4294964188L);
    private static final long theme12 = ColorKt.Color(4293843381L);
    private static final long theme13 = ColorKt.Color(4281283904L);
    private static final long theme14 = ColorKt.Color(4281578917L);
    private static final long theme15 = ColorKt.Color(4288375626L);
    private static final long theme16 = ColorKt.Color(4285810991L);
    private static final long theme17 = ColorKt.Color(4285254031L);
    private static final long theme18 = ColorKt.Color(4282358888L);
    private static final long theme19 = ColorKt.Color(4294966776L);
    private static final long theme20 = ColorKt.Color(4282358619L);
    private static final long theme21 = ColorKt.Color(4282075806L);
    private static final long theme22 = ColorKt.Color(4280956021L);
    private static final long theme23 = ColorKt.Color(4285299664L);
    private static final long theme24 = ColorKt.Color(4294948814L);
    private static final long theme25 = ColorKt.Color(4280322942L);
    private static final long theme26 = ColorKt.Color(4283399364L);
    private static final long theme27 = ColorKt.Color(4281686426L);
    private static final long theme28 = ColorKt.Color(4290291176L);
    private static final long theme29 = ColorKt.Color(4287527368L);
    private static final long theme30 = ColorKt.Color(4294957133L);
    private static final long theme31 = ColorKt.Color(4292914730L);
    private static final long theme32 = ColorKt.Color(4282468696L);
    private static final long theme33 = ColorKt.Color(4281285207L);
    private static final long theme34 = ColorKt.Color(4279112224L);
    private static final long theme35 = ColorKt.Color(4280560714L);
    private static final long theme36 = ColorKt.Color(4284107406L);
    private static final long theme37 = ColorKt.Color(4292735487L);
    private static final long theme38 = ColorKt.Color(4294922118L);
    private static final long theme39 = ColorKt.Color(4294938548L);
    private static final long theme40 = ColorKt.Color(4282370278L);
    private static final long theme41 = ColorKt.Color(4293936975L);
    private static final long theme42 = ColorKt.Color(4294934438L);
    private static final long theme43 = ColorKt.Color(4294949067L);

    /**
     * Private so that instance stays the only object; the fields are static, so any other instance
     * would share them anyway.
     */
    private ThemeColors() {}

    /**
     * Getters follow no numeric order, so look one up by name. Each returns the value fixed at
     * class load, so repeated calls give the same long.
     */
    public final long getTheme33() {
        return theme33;
    }

    public final long getTheme9() {
        return theme9;
    }

    public final long getTheme10() {
        return theme10;
    }

    public final long getTheme5() {
        return theme5;
    }

    public final long getTheme6() {
        return theme6;
    }

    public final long getTheme43() {
        return theme43;
    }

    public final long getTheme42() {
        return theme42;
    }

    public final long getTheme37() {
        return theme37;
    }

    public final long getTheme32() {
        return theme32;
    }

    public final long getTheme36() {
        return theme36;
    }

    public final long getTheme35() {
        return theme35;
    }

    public final long getTheme34() {
        return theme34;
    }

    public final long getTheme14() {
        return theme14;
    }

    public final long getTheme25() {
        return theme25;
    }

    public final long getTheme19() {
        return theme19;
    }

    public final long getTheme30() {
        return theme30;
    }

    public final long getTheme31() {
        return theme31;
    }

    public final long getTheme24() {
        return theme24;
    }

    public final long getTheme3() {
        return theme3;
    }

    public final long getTheme4() {
        return theme4;
    }

    public final long getTheme15() {
        return theme15;
    }

    public final long getTheme16() {
        return theme16;
    }

    public final long getTheme13() {
        return theme13;
    }

    public final long getTheme40() {
        return theme40;
    }

    public final long getTheme41() {
        return theme41;
    }

    public final long getTheme11() {
        return theme11;
    }

    public final long getTheme12() {
        return theme12;
    }

    public final long getTheme26() {
        return theme26;
    }

    public final long getTheme27() {
        return theme27;
    }

    public final long getTheme7() {
        return theme7;
    }

    public final long getTheme8() {
        return theme8;
    }

    public final long getTheme20() {
        return theme20;
    }

    public final long getTheme39() {
        return theme39;
    }

    public final long getTheme38() {
        return theme38;
    }

    public final long getTheme21() {
        return theme21;
    }

    public final long getTheme22() {
        return theme22;
    }

    public final long getTheme23() {
        return theme23;
    }

    public final long getTheme17() {
        return theme17;
    }

    public final long getTheme18() {
        return theme18;
    }

    public final long getTheme28() {
        return theme28;
    }

    public final long getTheme29() {
        return theme29;
    }

    public final long getTheme1() {
        return theme1;
    }

    public final long getTheme2() {
        return theme2;
    }
}

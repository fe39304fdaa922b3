/*
 * Thirty-eight surface color constants are built once at class load, each read through its own
 * getter, plus pickStrokeWidth, which returns one of two fixed widths. Most colors come from
 * packed ARGB longs through Compose's Color factory; surface3 and surface23 are taken from a
 * Color.Companion member instead. No state changes after loading.
 */
package app.bookshop;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public final class SurfaceColors {
    public static final SurfaceColors instance = new SurfaceColors();
    /**
     * Several fields share a literal and so hold the same color: 6, 16, 18 and 21; 17, 19 and 20;
     * 10 and 22; 12 and 15; 29 and 30. Each is a separate field, so editing one literal leaves the
     * others unchanged.
     */
    private static final long surface1 = ColorKt.Color(4287261253L);
    private static final long surface2 = ColorKt.Color(4291672995L);
    /**
     * surface23 uses the same Companion call, but the two remain independent fields.
     */
    private static final long surface3 = Color.Companion.i();
    private static final long surface4 = ColorKt.Color(4291306539L);
    private static final long surface5 = ColorKt.Color(4294362415L);
    private static final long surface6 = ColorKt.Color(4280964792L);
    private static final long surface7 = ColorKt.Color(4293412171L);
    private static final long surface8 = ColorKt.Color(4281312091L);
    private static final long surface9 = ColorKt.Color(4292624197L);
    private static final long surface10 = ColorKt.Color(4280953390L);
    private static final long surface11 = ColorKt.Color(4292684587L);
    private static final long surface12 = ColorKt.Color(4294428979L);
    private static final long surface13 = ColorKt.Color(4280257100L);
    private static final long surface14 = ColorKt.Color(4293016379L);
    private static final long surface15 = ColorKt.Color(4294428979L);
    private static final long surface16 = ColorKt.Color(4280964792L);
    private static final long surface17 = ColorKt.Color(4292226885L);
    private static final long surface18 = ColorKt.Color(4280964792L);
    private static final long surface19 = ColorKt.Color(4292226885L);
    private static final long surface20 = ColorKt.Color(4292226885L);
    private static final long surface21 = ColorKt.Color(4280964792L);
    private static final long surface22 = ColorKt.Color(4280953390L);
    private static final long surface23 = Color.Companion.i();
    private static final long surface24 = ColorKt.Color(4294941215L);
    private static final long surface25 = ColorKt.Color(4294924831L);
    private static final long surface26 = ColorKt.Color(4294956090L);
    private static final long surface27 = ColorKt.Color(4294946862L);
    private static final long surface28 = ColorKt.Color(4294928939L);
    private static final long surface29 = ColorKt.Color(4284884493L);
    private static final long surface30 = ColorKt.Color(4284884493L);
    private static final long surface31 = ColorKt.Color(4294944297L);
    private static final long surface32 = ColorKt.Color(4294963870L);
    private static final long surface33 = ColorKt.Color(4294946086L);
    private static final long surface34 = ColorKt.Color(4294957389L);
    private static final long surface35 = ColorKt.Color(4294504406L);
    private static final long surface36 = ColorKt.Color(4294042818L);
    private static final long surface37 = ColorKt.Color(4280570170L);
    private static final long surface38 = ColorKt.Color(4287400542L);

    /**
     * Private so that instance stays the only object; the static fields would be shared by any
     * instance regardless.
     */
    private SurfaceColors() {}

    /**
     * Getters follow no numeric order. Every field from surface1 to surface38 has one, and each
     * returns the value fixed at class load.
     */
    public final long getSurface34() {
        return surface34;
    }

    public final long getSurface33() {
        return surface33;
    }

    public final long getSurface28() {
        return surface28;
    }

    public final long getSurface29() {
        return surface29;
    }

    public final long getSurface27() {
        return surface27;
    }

    public final long getSurface23() {
        return surface23;
    }

    public final long getSurface31() {
        return surface31;
    }

    public final long getSurface30() {
        return surface30;
    }

    public final long getSurface32() {
        return surface32;
    }

    public final long getSurface2() {
        return surface2;
    }

    public final long getSurface3() {
        return surface3;
    }

    public final long getSurface25() {
        return surface25;
    }

    public final long getSurface26() {
        return surface26;
    }

    public final long getSurface24() {
        return surface24;
    }

    public final long getSurface6() {
        return surface6;
    }

    public final long getSurface7() {
        return surface7;
    }

    public final long getSurface10() {
        return surface10;
    }

    public final long getSurface12() {
        return surface12;
    }

    public final long getSurface11() {
        return surface11;
    }

    public final long getSurface8() {
        return surface8;
    }

    public final long getSurface9() {
        return surface9;
    }

    public final long getSurface17() {
        return surface17;
    }

    public final long getSurface22() {
        return surface22;
    }

    public final long getSurface21() {
        return surface21;
    }

    public final long getSurface20() {
        return surface20;
    }

    public final long getSurface16() {
        return surface16;
    }

    public final long getSurface15() {
        return surface15;
    }

    public final long getSurface13() {
        return surface13;
    }

    public final long getSurface14() {
        return surface14;
    }

    public final long getSurface4() {
        return surface4;
    }

    public final long getSurface5() {
        return surface5;
    }

    public final long getSurface18() {
        return surface18;
    }

    public final long getSurface19() {
        return surface19;
    }

    public final long getSurface1() {
        return surface1;
    }

    public final long getSurface35() {
        return surface35;
    }

    public final long getSurface36() {
        return surface36;
    }

    public final long getSurface37() {
        return surface37;
    }

    public final long getSurface38() {
        return surface38;
    }

    /**
     * Returns 0.14 when useRdm is true and 0.4 otherwise. It reads no field, so the result depends
     * on the flag alone.
     */
    public final float pickStrokeWidth(boolean useRdm) {
        return useRdm ? 0.14f : 0.4f;
    }
}

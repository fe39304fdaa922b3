/*
 * Defines a numbered color palette in which every getter returns a Compose Color in its packed
 * long form, the JVM shape of that inline value class. Implementations must supply getters 89
 * through 220, which have no bodies. Getters 01 through 88 have defaults that build a fixed color
 * with ColorKt.Color, return a Color.Companion value, derive one through Color.o, or call another
 * getter. Each calling chain ends in an abstract getter, so an override there also changes every
 * default that leads to it, unless those defaults are overridden as well.
 */
package app.theme;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Default bodies call other getters through this, so at run time they see the implementing class's
 * overrides rather than any value fixed here.
 */
public interface ColorScheme {

    /**
     * First of 121 abstract getters numbered 100 to 220; together with 89 to 99 declared below,
     * 132 getters need an implementation.
     */
    long getThemeColor100();

    long getThemeColor101();

    long getThemeColor102();

    long getThemeColor103();

    long getThemeColor104();

    long getThemeColor105();

    long getThemeColor106();

    long getThemeColor107();

    long getThemeColor108();

    long getThemeColor109();

    long getThemeColor110();

    long getThemeColor111();

    long getThemeColor112();

    long getThemeColor113();

    long getThemeColor114();

    long getThemeColor115();

    long getThemeColor116();

    long getThemeColor117();

    long getThemeColor118();

    long getThemeColor119();

    long getThemeColor120();

    long getThemeColor121();

    long getThemeColor122();

    long getThemeColor123();

    long getThemeColor124();

    long getThemeColor125();

    long getThemeColor126();

    long getThemeColor127();

    long getThemeColor128();

    long getThemeColor129();

    long getThemeColor130();

    long getThemeColor131();

    long getThemeColor132();

    long getThemeColor133();

    long getThemeColor134();

    long getThemeColor135();

    long getThemeColor136();

    long getThemeColor137();

    long getThemeColor138();

    long getThemeColor139();

    long getThemeColor140();

    long getThemeColor141();

    long getThemeColor142();

    long getThemeColor143();

    long getThemeColor144();

    long getThemeColor145();

    long getThemeColor146();

    long getThemeColor147();

    long getThemeColor148();

    long getThemeColor149();

    long getThemeColor150();

    long getThemeColor151();

    long getThemeColor152();

    long getThemeColor153();

    long getThemeColor154();

    long getThemeColor155();

    long getThemeColor156();

    long getThemeColor157();

    long getThemeColor158();

    long getThemeColor159();

    long getThemeColor160();

    long getThemeColor161();

    long getThemeColor162();

    long getThemeColor163();

    long getThemeColor164();

    long getThemeColor165();

    long getThemeColor166();

    long getThemeColor167();

    long getThemeColor168();

    long getThemeColor169();

    long getThemeColor170();

    long getThemeColor171();

    long getThemeColor172();

    long getThemeColor173();

    long getThemeColor174();

    long getThemeColor175();

    long getThemeColor176();

    long getThemeColor177();

    long getThemeColor178();

    long getThemeColor179();

    long getThemeColor180();

    long getThemeColor181();

    long getThemeColor182();

    long getThemeColor183();

    long getThemeColor184();

    long getThemeColor185();

    long getThemeColor186();

    long getThemeColor187();

    long getThemeColor188();

    long getThemeColor189();

    long getThemeColor190();

    long getThemeColor191();

    long getThemeColor192();

    long getThemeColor193();

    long getThemeColor194();

    long getThemeColor195();

    long getThemeColor196();

    long getThemeColor197();

    long getThemeColor198();

    long getThemeColor199();

    long getThemeColor200();

    long getThemeColor201();

    long getThemeColor202();

    long getThemeColor203();

    long getThemeColor204();

    long getThemeColor205();

    long getThemeColor206();

    long getThemeColor207();

    long getThemeColor208();

    long getThemeColor209();

    long getThemeColor210();

    long getThemeColor211();

    long getThemeColor212();

    long getThemeColor213();

    long getThemeColor214();

    long getThemeColor215();

    long getThemeColor216();

    long getThemeColor217();

    long getThemeColor218();

    long getThemeColor219();

    long getThemeColor220();

    /**
     * Abstract like 100 to 220 and declared after them; no default in this interface calls any
     * getter from 89 to 99.
     */
    long getThemeColor89();

    long getThemeColor90();

    long getThemeColor91();

    long getThemeColor92();

    long getThemeColor93();

    long getThemeColor94();

    long getThemeColor95();

    long getThemeColor96();

    long getThemeColor97();

    long getThemeColor98();

    long getThemeColor99();

    default long getThemeColor23() {
        // ColorKt.Color receives a literal packed ARGB long here, so this default never depends on
        // another getter, and the same holds for every ColorKt.Color default below.
        long color = ColorKt.Color(4293890432L);
        return color;
    }

    default long getThemeColor24() {
        // Two hops to an abstract getter: 24 calls 02, which calls 149. Overriding only
        // getThemeColor149 changes all three, while overriding 02 changes 24 but not 149.
        return getThemeColor02();
    }

    default long getThemeColor25() {
        // Color.Companion defaults like this one take nothing from the implementation, so they
        // change only when overridden directly.
        return Color.Companion.i();
    }

    default long getThemeColor26() {
        return Color.Companion.h();
    }

    default long getThemeColor27() {
        return Color.Companion.h();
    }

    default long getThemeColor28() {
        // getThemeColor29 and getThemeColor30 make the same call, so defaults 28 to 30 return
        // equal values.
        return Color.Companion.a();
    }

    default long getThemeColor29() {
        return Color.Companion.a();
    }

    default long getThemeColor30() {
        return Color.Companion.a();
    }

    default long getThemeColor31() {
        return Color.Companion.h();
    }

    default long getThemeColor32() {
        return Color.Companion.h();
    }

    /**
     * In every Color.o call here only the first float differs: 0.1, 0.18, 0.2, 0.45, 0.5 or 0.7.
     * The remaining arguments 0.0f, 0.0f, 0.0f, 14 and null are always the same.
     */
    default long getThemeColor33() {
        // getThemeColor58 makes the same call with 0.18f; both start from Color.Companion.a(),
        // unlike the i() based calls in getThemeColor42 and getThemeColor61.
        return Color.o(Color.Companion.a(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor34() {
        // Forwards to abstract getThemeColor118, so it always matches that getter unless
        // overridden itself.
        return getThemeColor118();
    }

    default long getThemeColor35() {
        return Color.Companion.h();
    }

    default long getThemeColor36() {
        return Color.Companion.a();
    }

    default long getThemeColor37() {
        return Color.Companion.a();
    }

    default long getThemeColor38() {
        long color = ColorKt.Color(4282660404L);
        return color;
    }

    default long getThemeColor39() {
        long color = ColorKt.Color(4280495419L);
        return color;
    }

    default long getThemeColor40() {
        long color = ColorKt.Color(4293321176L);
        return color;
    }

    default long getThemeColor41() {
        // Forwards to abstract getThemeColor207.
        return getThemeColor207();
    }

    default long getThemeColor42() {
        // getThemeColor73 and getThemeColor76 repeat this exact call, so the three return equal
        // values; an implementation has to override them separately to tell them apart.
        return Color.o(Color.Companion.i(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor43() {
        return Color.Companion.h();
    }

    default long getThemeColor44() {
        return Color.Companion.i();
    }

    default long getThemeColor45() {
        return Color.Companion.h();
    }

    default long getThemeColor46() {
        return Color.Companion.a();
    }

    default long getThemeColor47() {
        return Color.Companion.h();
    }

    default long getThemeColor48() {
        return Color.Companion.h();
    }

    default long getThemeColor49() {
        return Color.Companion.h();
    }

    default long getThemeColor50() {
        // Forwards to abstract getThemeColor120.
        return getThemeColor120();
    }

    default long getThemeColor51() {
        return Color.Companion.h();
    }

    default long getThemeColor52() {
        return Color.Companion.h();
    }

    default long getThemeColor53() {
        return Color.Companion.h();
    }

    default long getThemeColor54() {
        return Color.Companion.h();
    }

    default long getThemeColor55() {
        long color = ColorKt.Color(4282598211L);
        return color;
    }

    default long getThemeColor56() {
        return Color.Companion.h();
    }

    default long getThemeColor57() {
        return Color.Companion.h();
    }

    default long getThemeColor58() {
        return Color.o(Color.Companion.a(), 0.18f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor59() {
        return Color.Companion.h();
    }

    default long getThemeColor60() {
        return Color.Companion.h();
    }

    default long getThemeColor61() {
        return Color.o(Color.Companion.i(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor62() {
        return Color.Companion.a();
    }

    default long getThemeColor63() {
        return Color.Companion.h();
    }

    default long getThemeColor64() {
        return Color.Companion.h();
    }

    default long getThemeColor65() {
        return Color.Companion.i();
    }

    default long getThemeColor66() {
        long color = ColorKt.Color(4282863970L);
        return color;
    }

    default long getThemeColor67() {
        // Identical to getThemeColor22: both pass Color.Companion.a() with 0.5f, so they stay
        // equal unless one is overridden.
        return Color.o(Color.Companion.a(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor68() {
        return Color.Companion.a();
    }

    default long getThemeColor69() {
        long color = ColorKt.Color(4291287504L);
        return color;
    }

    default long getThemeColor70() {
        long color = ColorKt.Color(4285886826L);
        return color;
    }

    default long getThemeColor71() {
        return Color.Companion.h();
    }

    default long getThemeColor72() {
        long color = ColorKt.Color(4280191205L);
        return color;
    }

    default long getThemeColor73() {
        return Color.o(Color.Companion.i(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor74() {
        return Color.Companion.a();
    }

    default long getThemeColor75() {
        return Color.Companion.h();
    }

    default long getThemeColor76() {
        return Color.o(Color.Companion.i(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor77() {
        return Color.Companion.a();
    }

    default long getThemeColor78() {
        // Forwards to abstract getThemeColor189.
        return getThemeColor189();
    }

    default long getThemeColor79() {
        return Color.Companion.i();
    }

    default long getThemeColor80() {
        // Forwards to abstract getThemeColor130.
        return getThemeColor130();
    }

    default long getThemeColor81() {
        return Color.Companion.h();
    }

    default long getThemeColor82() {
        return Color.Companion.h();
    }

    default long getThemeColor83() {
        long color = ColorKt.Color(4285498273L);
        return color;
    }

    default long getThemeColor84() {
        return Color.Companion.a();
    }

    default long getThemeColor85() {
        // Two hops: 85 calls 21, which calls abstract 199. Overriding getThemeColor21 therefore
        // also changes this value, but overriding 85 leaves 21 untouched.
        return getThemeColor21();
    }

    default long getThemeColor86() {
        return Color.Companion.a();
    }

    default long getThemeColor87() {
        return Color.Companion.h();
    }

    default long getThemeColor88() {
        return Color.Companion.h();
    }

    default long getThemeColor01() {
        long color = ColorKt.Color(4294201659L);
        return color;
    }

    default long getThemeColor02() {
        // getThemeColor24 also resolves through this call, so an override here changes both.
        return getThemeColor149();
    }

    default long getThemeColor03() {
        long color = ColorKt.Color(4288913561L);
        return color;
    }

    default long getThemeColor04() {
        return Color.Companion.h();
    }

    default long getThemeColor05() {
        return Color.Companion.a();
    }

    default long getThemeColor06() {
        return Color.Companion.h();
    }

    default long getThemeColor07() {
        // Only derived default that uses 0.45f; the other i() based ones use 0.2f, 0.5f or 0.7f.
        return Color.o(Color.Companion.i(), 0.45f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor08() {
        return Color.Companion.i();
    }

    default long getThemeColor09() {
        return Color.Companion.i();
    }

    default long getThemeColor10() {
        return Color.Companion.h();
    }

    default long getThemeColor11() {
        return Color.Companion.h();
    }

    default long getThemeColor12() {
        long color = ColorKt.Color(4279573284L);
        return color;
    }

    default long getThemeColor13() {
        return Color.Companion.h();
    }

    default long getThemeColor14() {
        return Color.Companion.a();
    }

    default long getThemeColor15() {
        return Color.Companion.h();
    }

    default long getThemeColor16() {
        return Color.Companion.h();
    }

    default long getThemeColor17() {
        return Color.Companion.i();
    }

    default long getThemeColor18() {
        long color = ColorKt.Color(4293440844L);
        return color;
    }

    default long getThemeColor19() {
        return Color.Companion.a();
    }

    default long getThemeColor20() {
        return Color.o(Color.Companion.i(), 0.7f, 0.0f, 0.0f, 0.0f, 14, null);
    }

    default long getThemeColor21() {
        // Forwards to abstract getThemeColor199 and is itself the target of getThemeColor85.
        return getThemeColor199();
    }

    default long getThemeColor22() {
        return Color.o(Color.Companion.a(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    }
}

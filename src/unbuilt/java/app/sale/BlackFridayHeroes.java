package app.sale;

import a1.l_2;
import a1.m2_2;
import a1.o_2;
import a1.y2_2;

import android.content.res.Configuration;

import androidx.compose.ui.d_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import ui.components.CurveMath;

import i3.h_2;

import jv.n0_2;

public abstract class BlackFridayHeroes {
    public static final void BlackFridayLifetimeHero(boolean selected, androidx.compose.ui.d_2 modifier, a1.l_2 composer, int changed, int defaults) {
        int dirty;
        a1.l_2 restartComposer = composer.i(1429875253);
        // With bits 6 of changed clear, dirty gets 4 or 2 for selected, depending on the call on
        // restartComposer.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.a(selected) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bit 2 of defaults means modifier was omitted; dirty then gets 48, and modifier becomes
        // d_2.a_5 below.
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.W(modifier) ? 32 : 16;
        }
        // 19 keeps bits 0, 1 and 4, and 18 is 2 | 16. The first branch is skipped only when both
        // parameters carry 2 and 16 and bit 0 is clear.
        if (restartComposer.p((dirty & 19) != 18, dirty & 1)) {
            if (modifierDefault != 0) {
                modifier = androidx.compose.ui.d_2.a_5;
            }
            if (o_2.J()) {
                o_2.R(1429875253, dirty, -1, "com.velmerel.view.premium.BlackFridayLifetimeHero (BlackFridayHeroes.kt:41)");
            }
            androidx.compose.ui.d_2 sizedModifier = androidx.compose.foundation.layout.t_2.i(modifier, blackFridayHeroHeight(restartComposer, 0));
            restartComposer.X(-279400795);
            CurveMath.BlackFridayHeroContent(androidx.compose.foundation.layout.t_2.h(sizedModifier, 0.0f, 1, null), true, restartComposer, 48, 0);
            restartComposer.R();
            if (o_2.J()) {
                o_2.Q();
            }
        } else {
            restartComposer.N();
        }
        y2_2 scope = restartComposer.l();
        if (scope != null) {
            final androidx.compose.ui.d_2 finalModifier = modifier;
            // Reruns with the same selected, modifier, changed and defaults; nothing is scheduled
            // when scope is null.
            scope.a((nextComposer, nextChanged) -> renderBlackFridayHero(selected, finalModifier, changed, defaults, (a1.l_2) nextComposer, (Integer) nextChanged));
        }
    }

    private static final n0_2 renderBlackFridayHero(boolean selected, androidx.compose.ui.d_2 modifier, int changed, int defaults, a1.l_2 composer, int ignoredChanged) {
        BlackFridayLifetimeHero(selected, modifier, composer, m2_2.a(changed | 1), defaults);
        return n0_2.a;
    }

    // Smaller hero on screens shorter than 700dp.
    public static final float blackFridayHeroHeight(a1.l_2 composer, int changed) {
        if (o_2.J()) {
            o_2.R(220795860, changed, -1, "com.velmerel.view.premium.blackFridayHeroHeight (BlackFridayHeroes.kt:33)");
        }
        // A height of exactly 700dp is not below 700, so it gets 232; 699 gets 180.
        float dp = h_2.m(((Configuration) composer.t(AndroidCompositionLocals_androidKt.f())).screenHeightDp < 700 ? 180 : 232);
        if (o_2.J()) {
            o_2.Q();
        }
        return dp;
    }
}

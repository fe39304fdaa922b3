/*
 * Draws a full-width hero whose height depends on screen height. BlackFridayLifetimeHero sizes its
 * modifier with blackFridayHeroHeight, draws CurveMath.BlackFridayHeroContent, and registers
 * renderBlackFridayHero as its restart callback. The changed and defaults ints follow the Compose
 * calling convention, carrying change bits for each parameter and bits for omitted arguments.
 */
package app.sale;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import android.content.res.Configuration;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import ui.components.CurveMath;

import androidx.compose.ui.unit.DpKt;

import kotlin.Unit;

public abstract class BlackFridayHeroes {
    public static final void BlackFridayLifetimeHero(boolean selected, androidx.compose.ui.Modifier modifier, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        int dirty;
        androidx.compose.runtime.Composer restartComposer = composer.startRestartGroup(1429875253);
        // When bits 1 and 2 of changed are clear, the caller gave no state for selected, so the
        // composer is asked: 4 if it changed, 2 if not.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(selected) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bit 2 of defaults means modifier was omitted; dirty then gets 48, and modifier becomes
        // Modifier.Companion below.
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            // Same scheme for modifier, one slot up: 32 if changed, 16 if not.
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        }
        // 19 keeps bits 0, 1 and 4, and 18 is 2 | 16. The first branch is skipped only when both
        // parameters carry 2 and 16 and bit 0 is clear, and the composer is skipping.
        if ((dirty & 19) != 18 || !restartComposer.getSkipping()) {
            if (modifierDefault != 0) {
                modifier = androidx.compose.ui.Modifier.Companion;
            }
            // The trace key matches the restart group key above, so the two stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1429875253, dirty, -1, "com.velmerel.view.premium.BlackFridayLifetimeHero (BlackFridayHeroes.kt:41)");
            }
            androidx.compose.ui.Modifier sizedModifier = androidx.compose.foundation.layout.SizeKt.i(modifier, blackFridayHeroHeight(restartComposer, 0));
            restartComposer.startReplaceGroup(-279400795);
            CurveMath.BlackFridayHeroContent(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(sizedModifier, 1.0f), true, restartComposer, 48, 0);
            restartComposer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // When it returns a scope, Compose can later call the lambda to run this function again
        // with the same arguments.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Copied into a final local because the lambda below may only capture effectively
            // final variables, and modifier may have been reassigned.
            final androidx.compose.ui.Modifier finalModifier = modifier;
            scope.updateScope((nextComposer, nextChanged) -> renderBlackFridayHero(selected, finalModifier, changed, defaults, (androidx.compose.runtime.Composer) nextComposer, (Integer) nextChanged));
        }
    }

    private static final Unit renderBlackFridayHero(boolean selected, androidx.compose.ui.Modifier modifier, int changed, int defaults, androidx.compose.runtime.Composer composer, int ignoredChanged) {
        // changed | 1 sets bit 0 before updateChangedFlags is applied. The int that Compose passes
        // in is ignored, and defaults is passed on as received.
        BlackFridayLifetimeHero(selected, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    // Smaller hero on screens shorter than 700dp.
    public static final float blackFridayHeroHeight(androidx.compose.runtime.Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(220795860, changed, -1, "com.velmerel.view.premium.blackFridayHeroHeight (BlackFridayHeroes.kt:33)");
        }
        // Compares screenHeightDp from the consumed Configuration with 700: 640 gives 180dp, while
        // 700 or 800 gives 232dp.
        float dp = DpKt.getDp(((Configuration) composer.consume(AndroidCompositionLocals_androidKt.f())).screenHeightDp < 700 ? 180 : 232);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return dp;
    }
}

/*
 * Static wrapper over RenderEffect.createChainEffect that builds one effect which applies inner
 * first and then applies outer to its result.
 */
package advent.calendar;

import android.graphics.RenderEffect;

public abstract class ChainEffectFactory {
    public static RenderEffect chainEffects(RenderEffect outer, RenderEffect inner) {
        return RenderEffect.createChainEffect(outer, inner);
    }
}

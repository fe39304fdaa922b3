package app.dormero;

import android.content.Context;

import a1.q1_2;

import androidx.compose.runtime.Composer;

import f0.f_2;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable post-onboarding card. Context and config are captured once, and the
 * scope must be an f_2, or the cast throws.
 */
public final class PostOnboardingCardInvoker implements Function3 {
    public final Context context;
    public final q1_2 config;

    public PostOnboardingCardInvoker(Context context, q1_2 config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.PostOnboardingCardContentEntry(this.context, this.config, (f_2) scope, (Composer) composer, (Integer) changed);
    }
}

package app.dormero;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.BoxScope;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable post-onboarding card. Context and config are captured once, and the
 * scope must be a BoxScope, or the cast throws.
 */
public final class PostOnboardingCardInvoker implements Function3 {
    public final Context context;
    public final MutableState config;

    public PostOnboardingCardInvoker(Context context, MutableState config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroSubscriptionsScreenKt.PostOnboardingCardContentEntry(this.context, this.config, (BoxScope) scope, (Composer) composer, (Integer) changed);
    }
}

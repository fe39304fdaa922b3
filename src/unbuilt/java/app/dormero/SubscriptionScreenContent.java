/*
 * Navigation destination content holding one NavHostController. On each invoke the controller goes
 * first to ToolkitActivity.subscriptionScreenEntry, followed by the scope, back-stack entry,
 * composer and changed flags, cast to their types.
 */
package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import androidx.navigation.NavHostController;

import androidx.navigation.NavBackStackEntry;

import androidx.compose.animation.AnimatedContentScope;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

public final class SubscriptionScreenContent implements Function4 {
    public final NavHostController state;

    public SubscriptionScreenContent(NavHostController state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        // A wrong argument type throws ClassCastException here, before subscriptionScreenEntry is
        // entered.
        return ToolkitActivity.subscriptionScreenEntry(this.state, (AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, (Integer) changed);
    }
}

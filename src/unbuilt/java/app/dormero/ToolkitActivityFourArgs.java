/*
 * Four-argument composable destination content capturing a ToolkitActivity and a
 * NavHostController. Each invoke passes both, activity first, then the cast scope, back-stack
 * entry, Composer and changed flags, to the static ToolkitActivity.mainComposableEntry.
 */
package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import androidx.navigation.NavHostController;

import androidx.navigation.NavBackStackEntry;

import androidx.compose.animation.AnimatedContentScope;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

/**
 * Four-argument composable destination content. Scope must be an AnimatedContentScope, entry a NavBackStackEntry and changed an
 * Integer, in that order.
 */
public final class ToolkitActivityFourArgs implements Function4 {
    public final ToolkitActivity activity;
    public final NavHostController state;

    public ToolkitActivityFourArgs(ToolkitActivity activity, NavHostController state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        // Casts are evaluated left to right, so a wrong scope type fails before entry, composer or
        // changed are checked.
        return ToolkitActivity.mainComposableEntry(this.activity, this.state, (AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, (Integer) changed);
    }
}

package com.velmerel.view.share

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Declares the resource route's "type" nav argument (the share action's name) as a String, read
 * back with getString.
 */
internal object ShareFlowResourceTypeArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = NavType.StringType
    }
}

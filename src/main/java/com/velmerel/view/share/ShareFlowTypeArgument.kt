/*
 * Sets the share route's type navigation argument to StringType. Being a function object, it can
 * be passed wherever a NavArgumentBuilder lambda is expected.
 */
package com.velmerel.view.share

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object ShareFlowTypeArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(argumentBuilder: NavArgumentBuilder) {
        argumentBuilder.type = NavType.StringType
    }
}

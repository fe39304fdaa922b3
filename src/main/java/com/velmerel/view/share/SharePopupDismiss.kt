/*
 * A callback that does nothing, passed to DismissEffect as its onDismiss action.
 */
package com.velmerel.view.share

internal object SharePopupDismiss : () -> Unit {
    override fun invoke() {
    }
}

/*
 * Holds an action's active flag, its click handler and optional metadata.
 */
package app.zalrovia

import app.feed.ActionMetadata

class ZalroviaCardAction(
    val isActive: Boolean,
    val onClick: () -> Unit,
    val metadata: ActionMetadata? = null,
)

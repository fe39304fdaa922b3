package com.velmerel.managers.muted

/**
 * The kind of a muted entry as the account's muted list stores it. The stored type is the name:
 * MutedManager.mutedWords keeps the entries whose type is "muted".
 */
@Suppress("EnumEntryName")
enum class MutedType {
    muted,
}

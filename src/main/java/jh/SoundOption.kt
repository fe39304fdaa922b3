package jh

/** A reminder sound the user can pick: its id (the stored key), its shown name, and whether it is the routine's. */
data class SoundOption(
    val id: String,
    val name: String,
    val isSelected: Boolean,
)

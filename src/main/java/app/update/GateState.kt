package app.update

/**
 * What the update policy demands of the running build: nothing, a dismissible "update
 * recommended" sheet (flexible update), an "update required" sheet (immediate update), or the
 * "app blocked" sheet that leaves only the store.
 */
enum class GateState {
    None,
    Soft,
    Force,
    Blocked,
}

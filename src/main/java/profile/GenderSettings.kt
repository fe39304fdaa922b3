package profile

import gender.GenderStore

/** The user's profile settings about gender. */
object GenderSettings {
    /** The gender the user chose, "prefer not to say" until one is saved. */
    val gender: String?
        get() = GenderStore.current()
}

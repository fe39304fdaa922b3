package app.profile

/**
 * The genders the user can pick, each with the [value] GenderPrefs stores ("prefer not to say" is
 * also what it reads until one is saved).
 */
enum class GenderOptions(val value: String) {
    Female("female"),
    Male("male"),
    Other("other"),
    PreferNotToSay("prefer not to say"),
}

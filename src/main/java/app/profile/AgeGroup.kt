package app.profile

/**
 * The age ranges the user can pick, each with the [key] stored in the profile preference
 * (see AgeFilter). FROM_13_TO_17 is the under-age range.
 */
enum class AgeGroup(val key: String) {
    FROM_13_TO_17("13-17"),
    FROM_18_TO_24("18-24"),
    FROM_25_TO_34("25-34"),
    FROM_35_TO_44("35-44"),
    FROM_45_TO_54("45-54"),
    FROM_55_TO_64("55-64"),
    FROM_65("65+"),
}

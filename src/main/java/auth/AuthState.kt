package auth

/** Where the user's account sign-in stands, as AccountManager stores it. */
enum class AuthState {
    /** No sign-in has ever completed on this install. */
    NEVER_LOGGED,

    /** Signed in: the account's content is synced. */
    LOGGED_ACTIVE,

    /** Signed in once, signed out since. */
    LOGGED_OUT,
}

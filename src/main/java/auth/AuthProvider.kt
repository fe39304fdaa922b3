package auth

/** The identity provider an account sign-in went through. */
enum class AuthProvider {
    Apple,
    Google,
}

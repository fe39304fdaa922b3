package app.screen

/**
 * The password that the content database is written and opened with. The shipped content is not
 * secret, so it is the empty password, which leaves the file unencrypted.
 */
object DatabaseKey {
    fun password(): String = ""
}

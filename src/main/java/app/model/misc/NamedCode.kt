/*
 * Pairs a name with a code string, both fixed when built.
 */
package app.model.misc

class NamedCode(
    val name: String,
    val code: String
)

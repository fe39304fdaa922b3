package core

import java.util.UUID

/** Random ids for things the app names on its own (e.g. the analytics distinct id). */
object IdGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}

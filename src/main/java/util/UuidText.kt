package util

import java.util.UUID

/** This text read as a UUID; throws IllegalArgumentException when it is not one. */
fun String.asUuid(): UUID = UUID.fromString(this)

package utils

/** A seed for kotlin.random.Random that differs from one call to the next. */
fun randomSeed(): Long = System.nanoTime()

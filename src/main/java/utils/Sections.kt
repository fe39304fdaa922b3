package utils

import app.core.SectionUtils

/** This list with [section] inserted at [index], or appended when [index] is past the end. */
fun <T> List<T>.insertSection(index: Int, section: T): List<T> = SectionUtils.insertSection(this, index, section)

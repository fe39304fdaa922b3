package files

import okio.Source
import okio.source
import java.io.File

/** A readable stream of a file's bytes (an okio Source); the caller closes it. */
typealias FileSource = Source

/** Opens [file] for reading; throws FileNotFoundException when it does not exist. */
fun openSource(file: File): FileSource = file.source()

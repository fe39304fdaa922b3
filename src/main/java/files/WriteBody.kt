package files

import okhttp3.ResponseBody
import java.io.File

/**
 * Writes the whole of [body] into [file], replacing what it held, and closes the body. Parent
 * directories are made when missing.
 */
fun writeBody(body: ResponseBody, file: File) {
    file.parentFile?.mkdirs()
    body.use { response ->
        response.byteStream().use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
    }
}

package app.errors

import java.io.IOException
import retrofit2.Response

/** Errors for failed calls to the content API. */
object ApiErrors {
    /**
     * An error for a [response] that failed or came without a body: [message] followed by the
     * HTTP status code, its message and the error body the server sent, when there is one.
     */
    fun fromResponse(message: String, response: Response<*>): IOException {
        val errorBody = runCatching { response.errorBody()?.string() }.getOrNull()
        val detail = buildString {
            append(message)
            append(" (HTTP ").append(response.code())
            val status = response.message()
            if (!status.isNullOrEmpty()) append(' ').append(status)
            append(')')
            if (!errorBody.isNullOrBlank()) append(": ").append(errorBody)
        }
        return IOException(detail)
    }
}

package standin.files

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the app's file server (theme backgrounds and videos, fonts, voices under the
 * `files_base_url` setting), which can't be had here. It listens on the loopback interface and
 * holds only what is PUT to it: `PUT /<path>` stores the body, `GET /<path>` answers it (404 when
 * nothing was stored there). It serves no files of its own. [requested] lists the paths asked for.
 *
 * Started by the tests that need it ([start]) or by hand: `main` takes the port (0 picks a free one)
 * and prints the base address to put into the `files_base_url` setting.
 */
class FileStandInServer private constructor(private val server: HttpServer) {

    private val files = mutableMapOf<String, ByteArray>()
    private val gets = mutableListOf<String>()

    /** The base address (http://localhost:port) for the `files_base_url` setting. */
    val baseUrl: String get() = "http://localhost:${server.address.port}"

    /** The paths asked for with GET so far, oldest first. */
    fun requested(): List<String> = synchronized(gets) { gets.toList() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        when (exchange.requestMethod) {
            "PUT" -> {
                val body = exchange.requestBody.use { it.readBytes() }
                synchronized(files) { files[path] = body }
                respond(exchange, 201, ByteArray(0))
            }
            "GET" -> {
                synchronized(gets) { gets += path }
                val body = synchronized(files) { files[path] }
                if (body == null) respond(exchange, 404, ByteArray(0)) else respond(exchange, 200, body)
            }
            else -> respond(exchange, 405, ByteArray(0))
        }
    }

    private fun respond(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        exchange.close()
    }

    companion object {
        fun start(port: Int = 0): FileStandInServer {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return FileStandInServer(server).also { standIn ->
                server.createContext("/") { standIn.handle(it) }
                server.start()
            }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toIntOrNull() ?: 0)
            println("File stand-in listening at ${standIn.baseUrl}")
        }
    }
}

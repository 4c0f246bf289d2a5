/*
 * A stand-in, for tests and runs, for the servers that the app talks to and that can't be had here:
 * the node-list server, the Conversions API gateway and the installations server. It is one JDK HTTP
 * server on a free port of this machine (localhost); point the app's settings at [url].
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class StubServer(private val accessKey: String = "key") : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    /** The node list that `GET /nodes` serves, a JSON array of name, host and port. */
    @Volatile var nodes = "[]"

    /** The events that `POST /capi/<dataset>/events` took, in order. */
    val events = CopyOnWriteArrayList<JSONObject>()

    /** The installation ids that `POST /installations` registered. */
    val installations = CopyOnWriteArrayList<String>()

    val url: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/nodes") { answer(it, 200, nodes) }
        server.createContext("/capi/") { exchange ->
            val body = JSONObject(exchange.requestBody.reader().readText())
            when {
                !exchange.requestURI.path.matches(Regex("/capi/[^/]+/events")) -> answer(exchange, 404, "{}")
                body.optString("accessKey") != accessKey -> answer(exchange, 401, """{"error":"wrong access key"}""")
                else -> {
                    val data = body.getJSONArray("data")
                    for (i in 0 until data.length()) {
                        events.add(data.getJSONObject(i))
                    }
                    answer(exchange, 200, """{"events_received":${data.length()}}""")
                }
            }
        }
        server.createContext("/installations") { exchange ->
            val id = JSONObject(exchange.requestBody.reader().readText()).optString("id")
            if (id.isEmpty()) {
                answer(exchange, 400, "{}")
            } else {
                installations.add(id)
                answer(exchange, 201, JSONObject().put("id", id).toString())
            }
        }
        server.start()
    }

    private fun answer(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}

package conversions

import java.net.HttpURLConnection

/** Where Conversions API events are sent, and with which key. */
class Credentials(
    @JvmField val baseUrl: String,
    @JvmField val datasetId: String,
    @JvmField val accessKey: String,
)

/**
 * The state of the requests to the Conversions API: credentials and the queue of events to send.
 */
object ConversionsRequests {

    lateinit var credentials: Credentials

    var transformedEvents: MutableList<Map<String, Any>> = ArrayList()

    /** The response codes that mean the events were taken. */
    @JvmField val acceptedCodes = setOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_ACCEPTED)
}

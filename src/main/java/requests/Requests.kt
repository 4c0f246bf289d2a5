package requests

import org.json.JSONObject

/** The parts of the SDK's log. */
enum class LogCategory {
    DEVELOPER_ERRORS,
    APP_EVENTS,
}

/**
 * A request to the events API: its graph [path], its [payload] and a [tag] (the app events, as a
 * JSON array string).
 */
class ApiRequest(
    @JvmField val path: String?,
    @JvmField val payload: JSONObject?,
    @JvmField val tag: Any?,
) {
    override fun toString() = "{ApiRequest: path: $path, payload: $payload, tag: $tag}"
}

package app.scan.core.util.mqtt

/** A message for the PC client: the topic it goes to and its JSON payload. */
data class SslRequest(val url: String, val body: String)

package app.scan.core.util.mqtt

import com.app.common.util.mqtt.MqttManager
import org.eclipse.paho.client.mqttv3.IMqttActionListener

/** Publishes messages to the PC client over the MQTT connection of [MqttManager]. */
object MqttHelper {

    fun isConnected(): Boolean = MqttManager.isConnected()

    /**
     * Sends [message]; the listener hears success or failure (failure at once when there is no
     * connection).
     */
    fun publish(message: MqttPublishMessage, listener: IMqttActionListener?) {
        val client = MqttManager.client
        // Checked first so a missing connection fails the listener at once instead of throwing
        // from publish.
        if (client == null || !MqttManager.isConnected()) {
            listener?.onFailure(null, IllegalStateException("MQTT not connected"))
            return
        }
        try {
            // A null message goes out as an empty payload; the listener doubles as the publish
            // callback.
            client.publish(
                message.topic,
                (message.message ?: "").toByteArray(Charsets.UTF_8),
                message.qos,
                message.retained,
                null,
                listener
            )
        } catch (e: Exception) {
            // Anything publish throws reaches the same failure callback, with no token.
            listener?.onFailure(null, e)
        }
    }

    fun disconnect() {
        MqttManager.disconnect()
    }
}

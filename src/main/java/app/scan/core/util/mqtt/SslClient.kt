package app.scan.core.util.mqtt

import org.eclipse.paho.client.mqttv3.IMqttActionListener

/** Sends requests to the PC client over the (TLS-capable) MQTT connection. */
object SslClient {
    fun isConnected(): Boolean = MqttHelper.isConnected()

    fun sendRequest(request: SslRequest, listener: IMqttActionListener?) {
        // The request's url is the MQTT topic; sent at QoS 1, not retained.
        MqttHelper.publish(MqttPublishMessage(request.url, request.body), listener)
    }
}

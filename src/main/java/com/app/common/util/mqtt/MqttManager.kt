package com.app.common.util.mqtt

import android.content.Context
import com.taldeto.code.MyApp
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttMessage
import timber.log.Timber

/**
 * Holds the MQTT connection to the PC client (remote scanning): the screen that connects sets
 * [client]; the publishers (MqttHelper, SslClient) send through it. It also listens to the
 * connection (lost connection, arriving messages).
 */
object MqttManager : MqttCallback {
    /** Application context the client is made with. */
    val context: Context
        get() = MyApp.getContext()

    /** The current connection, null when none was made. */
    @Volatile
    var client: MqttAndroidClient? = null

    /** Messages that arrived, newest last (topic to payload); the PC may answer on our topics. */
    val received: MutableList<Pair<String, String>> = ArrayList()

    /**
     * Any exception from the client counts as not connected.
     */
    fun isConnected(): Boolean = try {
        client?.isConnected == true
    } catch (e: Exception) {
        false
    }

    override fun connectionLost(cause: Throwable?) {
        Timber.w(cause, "MQTT connection lost")
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        // Readers of received must lock the same list to see a consistent state.
        synchronized(received) {
            // A null topic or message is stored as an empty string.
            received.add((topic ?: "") to (message?.toString() ?: ""))
        }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
    }

    /** Closes the connection (the client is dropped either way). */
    fun disconnect() {
        val c = client ?: return
        try {
            if (c.isConnected) {
                c.disconnect()
            }
        } catch (e: Exception) {
            Timber.w(e, "MQTT disconnect")
        }
        // The client is cleared even when disconnect threw, so isConnected reports false
        // afterwards.
        client = null
    }
}

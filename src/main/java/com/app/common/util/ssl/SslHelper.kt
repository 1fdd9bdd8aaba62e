package com.app.common.util.ssl

import com.app.common.util.mqtt.MqttManager

/** Whether the secured link to the PC client (the MQTT connection) is up. */
object SslHelper {
    /**
     * Same answer as MqttManager.isConnected, false when no client is set.
     */
    @JvmStatic
    fun isTrusted(): Boolean = MqttManager.isConnected()
}

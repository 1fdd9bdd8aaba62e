/*
 * Paho action callback that disconnects the shared MQTT helper once the action it is attached to
 * finishes, whether it succeeded or failed.
 */
package com.taldeto.code.mvp.presenter;

import app.scan.core.util.mqtt.MqttHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class DisconnectAfterPublishListener implements IMqttActionListener {
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        MqttHelper.INSTANCE.disconnect();
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        MqttHelper.INSTANCE.disconnect();
    }
}

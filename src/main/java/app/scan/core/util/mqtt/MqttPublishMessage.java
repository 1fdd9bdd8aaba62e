package app.scan.core.util.mqtt;

/**
 * One message for the PC client: topic, JSON payload, QoS (default 1: at least once) and the
 * retained flag (default off).
 */
public class MqttPublishMessage {
    /**
     * QoS 1 delivers at least once, so a receiver may see a message twice.
     */
    public static final int DEFAULT_QOS = 1;

    private final String topic;
    private final String message;
    private final int qos;
    private final boolean retained;

    public MqttPublishMessage(String topic, String message, int qos, boolean retained) {
        this.topic = topic;
        this.message = message;
        this.qos = qos;
        this.retained = retained;
    }

    public MqttPublishMessage(String topic, String message) {
        this(topic, message, DEFAULT_QOS, false);
    }

    /**
     * As the full constructor; set bits of {@code defaults} take the default instead of the
     * argument (bit 2 = qos, bit 3 = retained).
     */
    public MqttPublishMessage(String topic, String message, int qos, boolean retained, int defaults) {
        // E.g. defaults = 12 sets both bits: qos becomes 1 and retained false whatever was passed;
        // defaults = 0 keeps both arguments.
        this(topic, message, (defaults & 4) != 0 ? DEFAULT_QOS : qos, (defaults & 8) == 0 && retained);
    }

    public String getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }

    public int getQos() {
        return qos;
    }

    public boolean getRetained() {
        return retained;
    }
}

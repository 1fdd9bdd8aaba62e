package app.scan.core.util.udp;

/** Reply of the PC client to a UDP message: who answered and what (null/empty when no answer). */
public interface UdpCallback {
    /**
     * Both senders call this on the main thread.
     */
    void onReply(String serverIp, String reply);
}

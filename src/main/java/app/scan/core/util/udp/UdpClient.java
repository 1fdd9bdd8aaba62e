package app.scan.core.util.udp;

/** Sends scan data to the PC client by UDP (see {@link UdpSender#send}). */
public final class UdpClient {
    private UdpClient() {
    }

    public static void send(String ip, int port, String message, boolean waitLong, UdpCallback callback) {
        // waitLong picks the 5000 ms reply wait over 2000 ms.
        UdpSender.send(ip, port, message, waitLong, callback);
    }
}

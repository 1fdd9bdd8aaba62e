package app.scan.core.util.udp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * The device search: broadcasts {@code message} on the local network to {@code port}, collects
 * the replies of PC clients for {@code interval} ms (each goes to the callback on the main
 * thread), and repeats while {@link UdpSender#broadcasting} stays on. The setting (system property)
 * "scan.pc.host" sends it to that address instead.
 */
public class UdpBroadcastTask implements Runnable {
    private final int port;
    private final String message;
    private final UdpCallback callback;
    private final long interval;

    public UdpBroadcastTask(int port, String message, UdpCallback callback, long interval) {
        this.port = port;
        this.message = message;
        this.callback = callback;
        // At least 100 ms per round, so a zero or negative interval cannot spin.
        this.interval = Math.max(100, interval);
    }

    @Override
    public void run() {
        // Ends at once when broadcasting was turned off before this queued run started.
        if (!UdpSender.broadcasting) {
            return;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            byte[] data = (message == null ? "" : message).getBytes(StandardCharsets.UTF_8);
            // Without the setting, the all-ones address reaches the whole local segment.
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("scan.pc.host", "255.255.255.255")), port));
            // The reply window is counted from the send.
            long end = System.currentTimeMillis() + interval;
            byte[] buf = new byte[UdpSender.MAX_PACKET];
            while (UdpSender.broadcasting) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                // The timeout shrinks to what is left, so a round never waits past its window.
                socket.setSoTimeout((int) left);
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(in);
                } catch (SocketTimeoutException e) {
                    break;
                }
                final String ip = in.getAddress().getHostAddress();
                // Offset and length matter because buf is reused and may still hold a longer
                // earlier reply.
                final String reply = new String(in.getData(), in.getOffset(), in.getLength(), StandardCharsets.UTF_8);
                if (callback != null) {
                    UdpSender.main.post(() -> callback.onReply(ip, reply));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reposted on the UDP thread for the next round, after errors too; turning broadcasting
        // off ends it.
        if (UdpSender.broadcasting) {
            UdpSender.handler.post(this);
        }
    }
}

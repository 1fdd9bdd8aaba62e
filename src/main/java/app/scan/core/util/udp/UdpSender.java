package app.scan.core.util.udp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * UDP messages to the PC client on the local network. Sending runs on a background thread
 * ({@link #handler}); replies come back to the callback on the main thread.
 */
public final class UdpSender {
    /** Reply wait for a handshake and for a plain message. */
    public static final int LONG_TIMEOUT_MS = 5000;
    public static final int SHORT_TIMEOUT_MS = 2000;
    /**
     * 64 KiB is above the largest UDP payload, so a reply is never cut short.
     */
    static final int MAX_PACKET = 64 * 1024;

    /** Whether the device search broadcast keeps going. */
    public static volatile boolean broadcasting;

    /** The background thread all UDP work runs on. */
    public static final Handler handler;
    /**
     * Callbacks are posted here so they run on the main thread.
     */
    static final Handler main = new Handler(Looper.getMainLooper());

    static {
        // One thread for all UDP work, so sends and broadcast rounds run one after another, never
        // together.
        HandlerThread thread = new HandlerThread("udp-sender");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private UdpSender() {
    }

    /**
     * Sends {@code message} to ip:port and waits for one reply (longer for a handshake,
     * {@code waitLong}); the callback (may be null) gets the answering address and the reply, or
     * the address and null when none came.
     */
    public static void send(final String ip, final int port, final String message, final boolean waitLong,
                            final UdpCallback callback) {
        handler.post(() -> {
            String reply = null;
            // Starts as the target so the callback gets an address even when no reply comes.
            String from = ip;
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(waitLong ? LONG_TIMEOUT_MS : SHORT_TIMEOUT_MS);
                byte[] data = (message == null ? "" : message).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
                // Without a callback nothing waits for a reply.
                if (callback != null) {
                    byte[] buf = new byte[MAX_PACKET];
                    DatagramPacket in = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(in);
                        reply = new String(in.getData(), in.getOffset(), in.getLength(), StandardCharsets.UTF_8);
                        from = in.getAddress().getHostAddress();
                    } catch (SocketTimeoutException e) {
                        // no answer
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after errors too, so the callback hears exactly once; reply is null when
            // sending failed or timed out.
            if (callback != null) {
                final String r = reply, f = from;
                main.post(() -> callback.onReply(f, r));
            }
        });
    }
}

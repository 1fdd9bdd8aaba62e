// Stand-in for the PC client of remote scanning (a desktop program not had here): it answers the app's
// UDP discovery and messages on port 23538, runs the MQTT broker the app connects to (Moquette, port
// 1883), and keeps every code it is sent, by UDP or on the topic listen/pc/<user>.
package stubs.server;

import com.google.gson.JsonObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class StandInPc {
    public static final int UDP_PORT = 23538;
    public static final int MQTT_PORT = 1883;

    /** Codes received, in order; and every message, as "udp:<action>" or "<topic>:<index>". */
    public final List<String> codes = Collections.synchronizedList(new ArrayList<>());
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final DatagramSocket udp;
    private final Server broker = new Server();

    public StandInPc(File dataDir) throws IOException {
        udp = new DatagramSocket(new InetSocketAddress(UDP_PORT));
        Thread t = new Thread(this::serveUdp, "standin-pc-udp");
        t.setDaemon(true);
        t.start();
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(MQTT_PORT));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("data_path", dataDir.getAbsolutePath());
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "standin-pc";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                try {
                    JsonObject o = StandInServer.GSON.fromJson(msg.getPayload().toString(StandardCharsets.UTF_8), JsonObject.class);
                    messages.add(msg.getTopicName() + ":" + o.get("index").getAsInt());
                    if (o.has("obj") && o.getAsJsonObject("obj").has("code")) {
                        codes.add(o.getAsJsonObject("obj").get("code").getAsString());
                    }
                } finally {
                    super.onPublish(msg);
                }
            }
        }));
    }

    /** Each UDP message gets {"result":true}; a "code" message's code is kept. */
    private void serveUdp() {
        byte[] buf = new byte[64 * 1024];
        while (true) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                JsonObject req = StandInServer.GSON.fromJson(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8), JsonObject.class);
                String action = req.get("action").getAsString();
                messages.add("udp:" + action);
                if ("code".equals(action)) {
                    codes.add(req.getAsJsonObject("data").get("code").getAsString());
                }
                byte[] reply = "{\"result\":true}".getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (SocketException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        udp.close();
        broker.stopServer();
    }
}

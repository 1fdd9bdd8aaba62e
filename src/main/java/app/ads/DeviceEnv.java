package app.ads;

/** Facts about the device the ad layer reports with its requests. */
public final class DeviceEnv {
    private DeviceEnv() {
    }

    /** Network kinds. */
    public static final class NetworkUtils {
        private NetworkUtils() {
        }

        /** The kind of network the device is on. */
        public enum NetworkType {
            /**
             * NONE is the one kind without a connection; the other four are connected kinds.
             */
            NONE, MOBILE, MOBILE_3G, MOBILE_4G, WIFI
        }
    }
}

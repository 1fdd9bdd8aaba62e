package lib.module.gomore.provider.config;

/** Size (px) and load timeout (ms) of GroMore splash ads. */
public final class SplashConfig {
    public static int width;
    public static int height;
    public static int timeout;

    private SplashConfig() {
    }
}

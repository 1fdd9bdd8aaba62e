package app.ads.nativead;

/** Told to load a GDT ad with the built-in adapter when the plugin loader was not used. */
public interface OriginLoaderCallback {
    /**
     * This takes no arguments, so the implementer must already hold what it needs to load the ad.
     */
    void useOriginLoader();
}

package app.ad;

/**
 * The ad platforms the app can use. The declaration order matters: MyApp switches on the ordinal
 * (0 GDT, 1 CSJ, 2 KS, 3 GOMORE). The type is the provider name the ad views report.
 */
public enum AdPlatform {
    GDT("gdt"),
    CSJ("csj"),
    KS("ks"),
    GOMORE("gomore"),
    /**
     * New constants go at the end; inserting one earlier shifts the ordinals MyApp switches on.
     */
    TTM("ttm");

    private final String type;

    AdPlatform(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

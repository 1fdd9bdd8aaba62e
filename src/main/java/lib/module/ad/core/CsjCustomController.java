package lib.module.ad.core;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * The privacy switches given to the Pangle SDK. Location, phone state, Wi-Fi state and the Android
 * id are allowed only when the user has opened them up (csjOpen); no identifier is ever handed over.
 */
public class CsjCustomController extends TTCustomController {
    private final boolean open;

    public CsjCustomController(boolean open) {
        this.open = open;
    }

    @Override
    public boolean isCanUseLocation() {
        return open;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return open;
    }

    @Override
    public boolean isCanUseWifiState() {
        return open;
    }

    @Override
    public boolean isCanUseAndroidId() {
        return open;
    }
}

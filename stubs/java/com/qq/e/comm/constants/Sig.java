// Stand-in for the Tencent GDT (YLH) ad SDK class com.qq.e.comm.constants.Sig: the signature of the
// plugin in the assets. No plugin is shipped here.
package com.qq.e.comm.constants;

public final class Sig {
    public static final String ASSET_PLUGIN_SIG = null;

    private Sig() {
    }
}

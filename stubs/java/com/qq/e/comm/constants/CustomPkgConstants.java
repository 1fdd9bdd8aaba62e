// Stand-in for the Tencent GDT (YLH) ad SDK class com.qq.e.comm.constants.CustomPkgConstants: the
// key of the XOR-ed plugin in the assets. No plugin is shipped here, so the key is empty.
package com.qq.e.comm.constants;

public final class CustomPkgConstants {
    private CustomPkgConstants() {
    }

    public static String getAssetPluginXorKey() {
        return "";
    }
}

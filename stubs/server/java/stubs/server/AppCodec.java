// Stand-in server: the app's own signing and encoding, called so the server makes exactly what the
// app checks (ShowApiUtils.signRequest, app.ext.cryptWithKey; ViewExtKt.transformConfig/xorCode,
// which another part of the app provides, are looked up at run time).
package stubs.server;

import app.ext.CodecExtKt;
import com.taldeto.code.net.config.ShowApiUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

final class AppCodec {
    private AppCodec() {
    }

    static String sign(Map<String, ?> params, String key) {
        return ShowApiUtils.signRequest(params, key);
    }

    static String crypt(String text, String key) {
        return CodecExtKt.cryptWithKey(text, key);
    }

    /** app.ads.helper.ViewExtKt.{transformConfig, xorCode}(String, String): symmetric, as the app uses them. */
    static String viewExt(String method, String text, String key) {
        try {
            Method m = Class.forName("app.ads.helper.ViewExtKt").getMethod(method, String.class, String.class);
            return (String) m.invoke(null, text, key);
        } catch (ReflectiveOperationException e) {
            throw new StandInServer.Fail("0500", "app codec " + method + " not available: " + e);
        }
    }

    static Map<String, Object> one(String k, Object v) {
        Map<String, Object> m = new HashMap<>();
        m.put(k, v);
        return m;
    }
}

// Stand-in for Luban's OnCompressListener (top.zibin:Luban is not on Maven Central); the app's
// R8-renamed e.m.f.a.g_2.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

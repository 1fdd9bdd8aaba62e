// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.m0: a handle to a loaded protection plugin.
package ms.bz.bd.c.Pgl;

public class m0 {
    public final String key;

    public m0(String key) {
        this.key = key;
    }
}

// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.n0: looks up a loaded plugin by key. None is ever
// loaded here, so the answer is always null.
package ms.bz.bd.c.Pgl;

public final class n0 {
    private n0() {
    }

    public static m0 a(String key) {
        return null;
    }
}

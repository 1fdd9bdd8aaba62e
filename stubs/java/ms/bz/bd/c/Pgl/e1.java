// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.e1 (R8 names): the two callbacks of its native-
// library loader, the library extractor (pgla) and the load listener (pblb).
package ms.bz.bd.c.Pgl;

public final class e1 {
    private e1() {
    }

    /** Finds and extracts a library from the APK. */
    public interface pgla {
    }

    /** Told when a library is loaded. */
    public interface pblb {
    }
}

// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.g1: a native-library loader holding the names loaded
// so far (a), its load listener (b) and its extractor (c).
package ms.bz.bd.c.Pgl;

import java.util.HashSet;
import java.util.Set;

public class g1 {
    public final Set<String> a = new HashSet<>();
    public final e1.pblb b;
    public final e1.pgla c;

    public g1(e1.pblb listener, e1.pgla extractor) {
        this.b = listener;
        this.c = extractor;
    }
}

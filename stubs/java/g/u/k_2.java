// Stand-in for an unidentified obfuscated library class (g.u.k, R8 name): joins the two parts of a
// g.y.q.k_2 value with a dot ("d.c"), or gives the one part that is set.
package g.u;

public final class k_2 {
    private k_2() {
    }

    public static String a(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second == null ? "" : second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        return first + "." + second;
    }
}

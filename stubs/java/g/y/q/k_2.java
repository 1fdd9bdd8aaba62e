// Stand-in for an unidentified obfuscated library class (g.y.q.k, R8 name): the two-part value
// ViewExtKt.joinFields reads (fields d and c).
package g.y.q;

public class k_2 implements g.c_2 {
    public String d;
    public String c;

    public k_2(String d, String c) {
        this.d = d;
        this.c = c;
    }
}

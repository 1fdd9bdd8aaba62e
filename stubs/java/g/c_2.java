// Stand-in for an unidentified obfuscated library class (g.c, R8 name), used only by the helper
// ViewExtKt.joinFields: a value made of two text parts.
package g;

public interface c_2 {
}

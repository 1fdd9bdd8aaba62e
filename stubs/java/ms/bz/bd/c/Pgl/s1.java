// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.s1: the default load listener.
package ms.bz.bd.c.Pgl;

public class s1 implements e1.pblb {
}

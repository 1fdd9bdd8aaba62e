// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.f1: matches old copies of a library file name.
package ms.bz.bd.c.Pgl;

import java.io.File;
import java.io.FilenameFilter;

public class f1 implements FilenameFilter {
    private final String name;

    public f1(String name) {
        this.name = name;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(name);
    }
}

// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.pbld: finds a library for the device's ABIs inside
// the APK. There is no MetaSec library in this build, so nothing is ever found.
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class pbld implements e1.pgla {
    /** A library entry in an open APK. */
    public static class pgla {
        public ZipFile a;
        public ZipEntry b;

        public pgla(ZipFile file, ZipEntry entry) {
            a = file;
            b = entry;
        }
    }

    public static pgla a(Context context, String[] abis, String libraryName, g1 loader) {
        return null;
    }

    /** The ABIs the APK holds the library for (none). */
    public static String[] b(Context context, String libraryName) {
        return new String[0];
    }
}

// Stand-in for Pangle MetaSec (MSSDK) internals ms.bz.bd.c.Pgl.y0: thrown when a native library is not in the APK.
package ms.bz.bd.c.Pgl;

import java.util.Arrays;

public class y0 extends RuntimeException {
    public y0(String libraryName, String[] wantedAbis, String[] supportedAbis) {
        super("Could not find '" + libraryName + "'. Looked for: " + Arrays.toString(wantedAbis)
                + ", but only found: " + Arrays.toString(supportedAbis) + ".");
    }
}

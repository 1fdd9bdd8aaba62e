// Stand-in for xCrash's xcrash.TombstoneManager: lists the crash logs (*.xcrash) in the folder set
// by XCrash.init; the stand-in writes none, so the list is empty unless files were put there.
package xcrash;

import java.io.File;

public final class TombstoneManager {
    private TombstoneManager() {
    }

    public static File[] getAllTombstones() {
        File dir = XCrash.logDir;
        if (dir == null || !dir.isDirectory()) {
            return new File[0];
        }
        File[] files = dir.listFiles((d, name) -> name.endsWith(".xcrash"));
        return files != null ? files : new File[0];
    }
}

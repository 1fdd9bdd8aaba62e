package lib.file;

import java.io.File;

/** File operations that must not throw. */
public final class FileHelper {

    private FileHelper() {
    }

    /** Deletes the file (or directory tree) at {@code path}; true when nothing is left there. */
    public static boolean deleteFile(String path) {
        // An empty or null path counts as failure, unlike a null or missing File, which counts as
        // success.
        if (path == null || path.isEmpty()) {
            return false;
        }
        return deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Children go first because a directory only deletes once it is empty.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Also true when something else removed the file between the calls.
        return file.delete() || !file.exists();
    }
}

package app.util;

import com.taldeto.code.MyApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Small text files the app keeps for itself (e.g. the daily lucky-draw state), in its files area. */
public final class FileStorageHelper {

    private FileStorageHelper() {
    }

    /** The directory for these files (created when missing). */
    public static File getDir() {
        // When external storage is unavailable, getExternalFilesDir gives null and the internal
        // files directory is used.
        File base = MyApp.context.getExternalFilesDir(null);
        if (base == null) {
            base = MyApp.context.getFilesDir();
        }
        File dir = new File(base, "data");
        // The result of mkdirs is ignored; a directory that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    /** Replaces the content of {@code file} with {@code text} (UTF-8). */
    public static void writeText(File file, String text) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Null text writes an empty file; any earlier content is replaced, not appended to.
            Files.write(file.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // IO failures reach callers as an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /** The content of {@code file} (UTF-8); "" when it does not exist. */
    public static String readText(File file) {
        if (!file.exists()) {
            // A missing file reads as "", the same as an empty one.
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

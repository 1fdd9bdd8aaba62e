package lib.image.compress.core;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * The app's image compressor, on Luban: an image larger than the size limit is scaled down and
 * re-encoded (JPEG, or PNG when alpha is kept) into the target folder under the name the rename
 * function gives; a smaller one is handed back as it is.
 */
public final class ImageCompressor {
    private ImageCompressor() {
    }

    /**
     * Settings of one job. The callers name the same setting in several ways; each group below is
     * one setting (the first one set wins).
     */
    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();

        /** Size limit in bytes. */
        public long maxSize;
        public long leastCompressSize;

        /** Target folder. */
        public String targetDir;
        public String cacheDir;
        public String destDir;

        /** Names the output file (gets the source path). */
        public OnRenameListener nameFactory;
        public OnRenameListener fileNameGenerator;
        public OnRenameListener renameStrategy;
        public OnRenameListener fileNamer;
        public OnRenameListener nameProvider;
        public OnRenameListener renameFunc;
        public OnRenameListener renameListener;

        /** Listener. */
        public CompressListener compressListener;
        public CompressListener listener;

        /** Keep alpha: encode as PNG. */
        public boolean keepAlpha;
        public boolean focusAlpha;

        /** Delete the source file after a successful compression. */
        public boolean deleteSource;

        /**
         * Accepted for the callers; the output is always sampled down, re-encoded without EXIF
         * and never cached, and the source is only deleted with {@link #deleteSource}.
         */
        public boolean keepAspect = true;
        public boolean keepRatio = true;
        public boolean keepExif;
        public boolean autoRotate;
        public boolean enableDownSample = true;
        public boolean useCache;
        public boolean enableCache;
        public boolean ignoreLimit;
        public boolean keepOriginal = true;
        public boolean keepSource = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder maxSize(long bytes) {
            maxSize = bytes;
            return this;
        }

        public Builder maxSize(int bytes) {
            return maxSize((long) bytes);
        }

        public Builder keepRatio(boolean keep) {
            keepRatio = keep;
            return this;
        }

        public Builder deleteSource(boolean delete) {
            deleteSource = delete;
            return this;
        }

        public Builder targetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder nameFunction(OnRenameListener rename) {
            nameFactory = rename;
            return this;
        }

        public Builder listener(CompressListener l) {
            listener = l;
            return this;
        }

        public Builder load(String path) {
            if (path != null) {
                paths.add(path);
            }
            return this;
        }

        public Builder load(File file) {
            return load(file == null ? null : file.getAbsolutePath());
        }

        /** Starts the job (off the main thread). */
        public void compress() {
            // compressListener wins over listener when both are set.
            final CompressListener l = compressListener != null ? compressListener : listener;
            Luban.b luban = new Luban.b(context);
            // Only a positive limit is passed on; with both maxSize and leastCompressSize at 0 it
            // stays unset here.
            long limit = maxSize > 0 ? maxSize : leastCompressSize;
            if (limit > 0) {
                luban.i = limit;
            }
            luban.d = first(targetDir, cacheDir, destDir);
            luban.c = first(nameFactory, fileNameGenerator, renameStrategy, fileNamer, nameProvider, renameFunc, renameListener);
            luban.e = keepAlpha || focusAlpha;
            // Counted when the job starts; later load() calls do not change what this job waits
            // for.
            final int total = paths.size();
            luban.f = new OnCompressListener() {
                // Shared by the success calls, which may overlap, so every use is inside
                // synchronized(done).
                private final List<File> done = new ArrayList<>();

                @Override
                public void onStart() {
                    if (l != null) l.onStart();
                }

                @Override
                public void onSuccess(File file) {
                    // Sources are deleted only after every path has succeeded; one error keeps all
                    // sources. A source handed back as its own output is in done and is kept.
                    // Example: three paths where one was already small enough, so two sources are
                    // deleted.
                    if (deleteSource && file != null) {
                        synchronized (done) {
                            done.add(file);
                            // Only the call that brings the count up to total runs the deletions,
                            // so they happen once.
                            if (done.size() == total) {
                                for (String p : paths) {
                                    File src = new File(p);
                                    if (!done.contains(src)) {
                                        // The result is ignored; a failed delete is not reported.
                                        src.delete();
                                    }
                                }
                            }
                        }
                    }
                    // The caller hears of each success after any deletion has been done.
                    if (l != null) l.onSuccess(file);
                }

                @Override
                public void onError(Throwable e) {
                    if (l != null) l.onError(e);
                }
            };
            for (String p : paths) {
                // Each path is added in load order before the job starts; with no paths there is
                // nothing to compress.
                luban.b(p);
            }
            luban.a();
        }

        public void launch() {
            compress();
        }

        public void start() {
            compress();
        }

        @SafeVarargs
        private static <T> T first(T... values) {
            for (T v : values) {
                if (v != null) {
                    return v;
                }
            }
            return null;
        }
    }
}

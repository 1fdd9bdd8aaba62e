// Stand-in for the Luban image compressor (top.zibin:Luban is not on Maven Central); the app calls
// it under the R8 name e.m.f.a.d_2 with its builder d_2.b, whose R8 member names are kept: fields
// c = rename listener, d = target directory, e = keep alpha (PNG), f = listener, i = size limit in
// bytes, j = unused flag; b(path) = load, a() = launch. The image is scaled down and re-encoded
// as JPEG (PNG when e) with falling quality until it is at most i bytes; a file already within i
// is handed back as it is. Work runs off the main thread; callbacks come on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1920;

    private Luban() {
    }

    public static final class b {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        public OnRenameListener c;
        public String d;
        public boolean e;
        public OnCompressListener f;
        public long i = 100 * 1024L;
        public boolean j;

        public b(Context context) {
            this.context = context;
        }

        public b b(String path) {
            paths.add(path);
            return this;
        }

        public void a() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (f != null) {
                f.onStart();
            }
            final List<String> todo = new ArrayList<>(paths);
            new Thread(() -> {
                for (String path : todo) {
                    try {
                        final File out = compress(new File(path));
                        main.post(() -> {
                            if (f != null) {
                                f.onSuccess(out);
                            }
                        });
                    } catch (final Throwable t) {
                        main.post(() -> {
                            if (f != null) {
                                f.onError(t);
                            }
                        });
                    }
                }
            }, "luban").start();
        }

        private File compress(File source) throws IOException {
            if (!source.isFile()) {
                throw new IOException("no such image: " + source);
            }
            if (source.length() <= i) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            // Halves the sample size until the longest side is at most 1920, instead of Luban's
            // own ratio-based sample size.
            while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), opts);
            if (bitmap == null) {
                throw new IOException("not an image: " + source);
            }
            Bitmap.CompressFormat format = e ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            do {
                bytes.reset();
                bitmap.compress(format, quality, bytes);
                quality -= 10;
            } while (bytes.size() > i && quality >= 10 && format == Bitmap.CompressFormat.JPEG);
            File dir = new File(d != null ? d : context.getCacheDir().getAbsolutePath());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't make " + dir);
            }
            String name = c != null ? c.rename(source.getAbsolutePath()) : null;
            if (name == null || name.isEmpty()) {
                name = System.currentTimeMillis() + (e ? ".png" : ".jpg");
            }
            File out = new File(dir, name);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bytes.writeTo(fos);
            }
            return out;
        }
    }
}

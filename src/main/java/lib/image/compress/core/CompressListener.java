package lib.image.compress.core;

import top.zibin.luban.OnCompressListener;

/**
 * Progress of one {@link ImageCompressor} job: onStart, then onSuccess(file) with the compressed
 * file (the source itself when it was already small enough) or onError. Calls come on the main
 * thread.
 */
public interface CompressListener extends OnCompressListener {
}

package app.warehouse.allocation.callback;

import java.io.File;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

/**
 * Emits the picked image file as it is (a small image needs no compression), then completes; a
 * missing file is reported as an error.
 */
public final class CompressFileSource implements ObservableSource<File> {
    public final String path;

    public CompressFileSource(String path) {
        this.path = path;
    }

    @Override
    public void subscribe(Observer<? super File> observer) {
        // The Observer contract needs onSubscribe before any other signal, an error included.
        observer.onSubscribe(Disposables.empty());
        // A null path is handled like a missing file.
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            observer.onError(new IllegalStateException("图片不存在"));
            return;
        }
        observer.onNext(file);
        observer.onComplete();
    }
}

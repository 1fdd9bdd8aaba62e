package lib.app.main.util;

import com.taldeto.code.MyApp;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

/**
 * Startup work that MyApp runs on the io pool: opens the Room database once so that the first
 * screen does not pay for creating or migrating it, then emits the path of the opened file.
 */
public final class StartupSource implements ObservableSource<String> {
    public static final StartupSource INSTANCE = new StartupSource();

    private StartupSource() {
    }

    @Override
    public void subscribe(Observer<? super String> observer) {
        // Rx requires onSubscribe before any other call; the empty disposable cannot cancel the
        // work.
        observer.onSubscribe(Disposables.empty());
        try {
            String path = MyApp.provider.getDb().getOpenHelper().getWritableDatabase().getPath();
            // RxJava forbids null items, so a null path goes out as "".
            observer.onNext(path == null ? "" : path);
            observer.onComplete();
        } catch (Throwable e) {
            observer.onError(e);
        }
    }
}

package lib.scan.decode;

import com.google.android.gms.tasks.OnFailureListener;

import core.scan.common.ScanResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** An ML Kit failure: logged, and the caller is told nothing was found (null). */
public class MlkitFailureListener implements OnFailureListener {
    private final Function1<ScanResult[], Unit> callback;

    public MlkitFailureListener(Function1<ScanResult[], Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
        // null, the same value the success listener gives when nothing is found.
        callback.invoke(null);
    }
}

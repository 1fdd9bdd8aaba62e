package app.ads.nativead;

import android.util.SparseArray;

import java.util.function.Function;

/**
 * Holds one GDT native ad for the mediation layer: the function told of its exposure (optional)
 * and the action run when it is clicked.
 */
public class NativeAdController {
    public Function<SparseArray<Object>, Object> exposureConsumer;
    public Runnable clickAction;

    public void handleClick() {
        // A click that comes before clickAction is set is ignored instead of failing.
        if (clickAction != null) {
            clickAction.run();
        }
    }
}

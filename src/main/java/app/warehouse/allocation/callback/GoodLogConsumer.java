/*
 * Consumer that writes each WHSimpleGood it receives to the Android error log under the "devlog"
 * tag, using the good's string form. It changes no state.
 */
package app.warehouse.allocation.callback;

import android.util.Log;

import com.taldeto.code.net.vo.WHSimpleGood;

import io.reactivex.functions.Consumer;

public final class GoodLogConsumer implements Consumer {
    public static final GoodLogConsumer INSTANCE = new GoodLogConsumer();

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        WHSimpleGood wHSimpleGood = (WHSimpleGood) obj;
        Log.e("devlog", "hand good = " + wHSimpleGood);
    }
}

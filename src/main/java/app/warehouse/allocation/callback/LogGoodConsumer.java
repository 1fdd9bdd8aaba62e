/*
 * Stateless singleton that logs each received simple good at error level under a fixed tag and
 * does nothing else.
 */
package app.warehouse.allocation.callback;

import android.util.Log;

import com.taldeto.code.net.vo.WHSimpleGood;

import io.reactivex.functions.Consumer;

public final class LogGoodConsumer implements Consumer<WHSimpleGood> {

    public static final LogGoodConsumer INSTANCE = new LogGoodConsumer();

    @Override
    public final void accept(WHSimpleGood whSimpleGood) {
        Log.e("Google", "hand good = " + whSimpleGood);
    }
}

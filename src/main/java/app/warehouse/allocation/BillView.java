package app.warehouse.allocation;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;
import java.util.List;

import com.store.app.ui.module.warehouse.TransferView;

/**
 * The transfer-note screen: its goods list, number, date and the save results.
 */
public interface BillView extends TransferView {

    List<WHSimpleGood> getGoods();

    void showBuildNo(String buildNo);

    void appendGoods(ArrayList<WHSimpleGood> goods);

    void showDate(long time);

    /** Adds the goods passed in the starting intent; runs once the depots are loaded. */
    void loadIntentExtras();

    void refreshAdapter();

    void onGoodChanged(WHSimpleGood good);

    void success();

    void updateSuccess();

    void close();

    /**
     * The default methods are older names that only forward to the screen's own methods, so
     * implementers override those instead.
     */
    default void updateGood(WHSimpleGood good) {
        onGoodChanged(good);
    }

    default void showGoods(ArrayList<WHSimpleGood> goods) {
        appendGoods(goods);
    }

    default void refreshGoods() {
        // Same as refreshAdapter; nothing else is redrawn.
        refreshAdapter();
    }

    /** Without depots a transfer can't be made, so the screen closes. */
    default void disableTransfer() {
        // Closing is the whole reaction; nothing else is reset first.
        close();
    }
}

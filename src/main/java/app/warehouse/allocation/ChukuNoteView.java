package app.warehouse.allocation;

import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.ArrayList;
import java.util.List;

import core.app.base.mvp.BaseView;

/**
 * The outbound-note screen as its presenter and result consumers see it. The consumers use
 * older names for some callbacks; those delegate to the screen's own methods.
 */
public interface ChukuNoteView extends BaseView {

    void showDate(long time);

    List<WHSimpleGood> getGoods();

    void showGoods(ArrayList<WHSimpleGood> goods);

    void showBuildNo(String buildNo);

    /** Adds the goods passed in the starting intent; runs once the current depot is known. */
    void loadFromIntent();

    void refreshGoods();

    void refreshItem(WHSimpleGood good);

    void success();

    void updateSuccess();

    /**
     * Older names used by the result consumers; each only forwards to the screen's own method, so
     * override that one.
     */
    default void setNumber(String number) {
        showBuildNo(number);
    }

    default void setOperTime(long time) {
        showDate(time);
    }

    /**
     * The intent goods wait for the depots, so this hook is what starts loading them.
     */
    default void onDepotsLoaded() {
        loadFromIntent();
    }

    default void refreshGood(WHSimpleGood good) {
        refreshItem(good);
    }

    default void showSelectedGoods(ArrayList<WHSimpleGood> goods) {
        showGoods(goods);
    }

    /**
     * Only hides the loading indicator; no other state changes.
     */
    default void dismissProgress() {
        hideLoading();
    }
}

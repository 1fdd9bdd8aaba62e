package app.warehouse.allocation;

import com.taldeto.code.net.vo.MaterialBarcode;
import com.taldeto.code.net.vo.WHGood;
import com.taldeto.code.net.vo.WHGoodVo;

import java.util.List;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the goods detail screen.
 */
public interface GoodDetailContract2 extends BasePresenter2 {

    /**
     * Barcodes of the good this presenter holds.
     */
    List<MaterialBarcode> getCodes();

    /**
     * The good set here is the one getGood returns.
     */
    void setGood(WHGood whGood);

    /** Takes the edited values back after the good was changed on the edit screen. */
    void onGoodLoaded(WHGoodVo good);

    WHGood getGood();
}

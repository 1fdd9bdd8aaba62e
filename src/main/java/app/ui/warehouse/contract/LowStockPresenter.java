package app.ui.warehouse.contract;

import com.taldeto.code.net.vo.WHHouse;

import app.main.core.ui.wh.contract.LowStockContract;

/**
 * Presenter side of the stock warning list: keyword, depot filter, load.
 */
public interface LowStockPresenter extends LowStockContract {

    void setKeyword(String keyword);

    void loadData();

    void setDepot(WHHouse house);
}

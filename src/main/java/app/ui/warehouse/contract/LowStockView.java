/*
 * The stock warning screen's one callback, given the loaded warning list.
 */
package app.ui.warehouse.contract;

import com.taldeto.code.net.vo.LowMaterial;

import java.util.List;

import core.app.base.mvp.BaseView;

/**
 * The stock warning list.
 */
public interface LowStockView extends BaseView {

    void showList(List<LowMaterial> list);
}

package app.ui.warehouse.view;

import com.taldeto.code.net.vo.AllMaterial;

import java.util.List;

import app.util.LoadStatus;
import core.app.base.mvp.BaseView;

/**
 * A list of all goods with their stock: paged results.
 */
public interface AllMaterialView extends BaseView {

    /**
     * status says how the refresh ended; list holds the first page.
     */
    void showRefreshStatusResult(LoadStatus status, List<AllMaterial> list);

    /**
     * status says how the load ended; list holds the next page.
     */
    void showLoadMoreStatusResult(LoadStatus status, List<AllMaterial> list);
}

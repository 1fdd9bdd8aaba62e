/*
 * View callbacks for one depot's goods, where each result pairs a LoadStatus with the page's
 * goods.
 */
package app.ui.warehouse.allocation;

import com.taldeto.code.net.vo.WHGood;

import java.util.List;

import app.util.LoadStatus;
import core.app.base.mvp.BaseView;

/**
 * The goods list of one depot: paged results and the export.
 */
public interface DepotMaterialsView extends BaseView {

    void exportSuccess(String path);

    void showError(String error);

    void showLoadMoreStatusResult(LoadStatus status, List<WHGood> list);

    void showRefreshStatusResult(LoadStatus status, List<WHGood> list);

    /**
     * Reports only the outcome of loading more by passing a null list, so implementations must
     * accept null.
     */
    default void finishLoadMore(LoadStatus status) {
        showLoadMoreStatusResult(status, null);
    }

    /**
     * Passes a null list in the same way for a refresh that brings no goods.
     */
    default void finishRefresh(LoadStatus status) {
        showRefreshStatusResult(status, null);
    }
}

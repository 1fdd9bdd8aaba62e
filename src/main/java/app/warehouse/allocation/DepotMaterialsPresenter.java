package app.warehouse.allocation;

import com.taldeto.code.net.vo.MaterialDept;
import com.taldeto.code.net.vo.WHGood;

import java.util.List;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of the goods list of one depot: search, paging and export.
 */
public interface DepotMaterialsPresenter extends BasePresenter2 {

    void searchResult(String text);

    void doExport(List<WHGood> goods);

    void loadMore();

    void setDepot(MaterialDept depot);

    void pullRefresh();

    /**
     * Older name; it only forwards to searchResult.
     */
    default void search(String text) {
        searchResult(text);
    }

    /** Chooses the depot and loads its first page. */
    default void loadMaterials(MaterialDept depot) {
        // The depot is set before the refresh, because the refresh loads the page of the depot
        // that is set.
        setDepot(depot);
        pullRefresh();
    }
}

package app.warehouse.allocation;

import com.taldeto.code.net.vo.DepotTurnCount;

import java.util.List;

import app.util.LoadStatus;
import core.app.base.mvp.BaseView;

/**
 * The stock turnover list of one material: refreshed and paged.
 */
public interface CommitView extends BaseView {

    /**
     * Refresh and next page come in as separate calls, each with its load status and rows.
     */
    void showRefreshStatusResult(LoadStatus status, List<DepotTurnCount> list);

    void showLoadMoreStatusResult(LoadStatus status, List<DepotTurnCount> list);
}

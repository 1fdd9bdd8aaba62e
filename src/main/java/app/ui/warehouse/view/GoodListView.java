package app.ui.warehouse.view;

import com.taldeto.code.net.vo.WHGood;

import java.util.List;

import app.util.LoadStatus;
import app.util.ToastUtils;
import core.app.base.mvp.BaseView;

/**
 * The goods list: paged results and deletions.
 */
public interface GoodListView extends BaseView {

    /**
     * status says how the refresh ended; list holds the first page.
     */
    void showRefreshStatusResult(LoadStatus status, List<WHGood> list);

    void showLoadMoreStatusResult(LoadStatus status, List<WHGood> list);

    /** The good was deleted on the server; the presenter reloads the list after this. */
    default void deleteSuccess(WHGood good) {
        // Only a toast by default; a screen that needs more overrides this.
        ToastUtils.showSuccess("删除成功");
    }
}

package app.ui.warehouse.view;

import com.taldeto.code.net.vo.WHGood;

import java.util.List;

import app.util.LoadStatus;
import core.app.base.mvp.BaseView;

/**
 * The goods list: paged results and deletions.
 */
public interface GoodListView extends BaseView {

    void showRefreshStatusResult(LoadStatus status, List<WHGood> list);

    void showLoadMoreStatusResult(LoadStatus status, List<WHGood> list);

    void deleteSuccess(WHGood good);
}

package app.warehouse.allocation;

import com.taldeto.code.net.vo.DeptInOut;

import core.app.base.mvp.BasePresenter2;

/**
 * Presenter side of a paged note list (20 rows a page) with search and delete.
 */
public interface DeptInOutListView extends BasePresenter2 {

    /**
     * Page size used when the list is paged.
     */
    int getSIZE();

    void delete(DeptInOut deptInOut);

    void loadMore();

    void pullRefresh();

    void setSearchKey(String str);
}

package app.warehouse.allocation;

import com.taldeto.code.net.vo.DeptInOut;

import java.util.List;

import app.util.LoadStatus;
import core.app.base.mvp.BaseView;

/**
 * The transfer-note list: the chosen time range, paged results and deletions.
 */
public interface DeptInOutEditableView extends BaseView {

    /**
     * The range bounds reach the presenter as text, not as times.
     */
    String getBeginTime();

    String getEndTime();

    void showRefreshStatusResult(LoadStatus status, List<DeptInOut> list);

    void showLoadMoreStatusResult(LoadStatus status, List<DeptInOut> list);

    /**
     * Carries the deleted note itself, not only a success signal.
     */
    void deleteSuccess(DeptInOut deptInOut);
}

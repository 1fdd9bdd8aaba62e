package app.warehouse.allocation;

import com.taldeto.code.net.vo.WHUnit;

import java.util.ArrayList;

import app.util.ToastUtils;
import core.app.base.mvp.BaseView;

/**
 * The unit list screen.
 */
public interface UnitListView extends BaseView {

    /**
     * Gets the units found by a load or a search.
     */
    void showUnitList(ArrayList<WHUnit> list);

    /** A unit was deleted on the server; the presenter reloads the list after this. */
    default void deleteSuccess() {
        ToastUtils.showSuccess("删除成功");
    }
}

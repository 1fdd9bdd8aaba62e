package app.warehouse.allocation;

import com.taldeto.code.net.vo.WHUnit;

import java.util.ArrayList;

import core.app.base.mvp.BaseView;

/**
 * The unit list screen.
 */
public interface UnitListView extends BaseView {

    void showUnitList(ArrayList<WHUnit> list);

    void deleteSuccess();
}

/*
 * View callbacks of the depot list: the loaded depots, and a finished deletion.
 */
package app.ui.warehouse.allocation;

import com.taldeto.code.net.vo.WHHouse;

import java.util.List;

import core.app.base.mvp.BaseView;

/**
 * The depot list screen.
 */
public interface DepotListView extends BaseView {

    void showList(List<WHHouse> list);

    void deleteSuccess();
}

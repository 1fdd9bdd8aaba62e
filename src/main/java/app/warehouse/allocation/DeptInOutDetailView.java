package app.warehouse.allocation;

import com.taldeto.code.net.vo.WHSupplier;

import java.util.List;

import core.app.base.mvp.BaseView;

/**
 * The supplier list screen: shows the loaded suppliers and learns when one was deleted.
 */
public interface DeptInOutDetailView extends BaseView {

    void showList(List<WHSupplier> list);

    /**
     * No argument says which supplier was deleted.
     */
    void deleteSuccess();
}

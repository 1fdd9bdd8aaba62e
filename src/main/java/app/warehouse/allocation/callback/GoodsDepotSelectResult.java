/*
 * Checks whether a chosen depot has enough stock for a good before assigning it. The reply's
 * "stock" value is compared with the good's quantity. On success the depot is set on the good and
 * the view is asked to update it; otherwise a toast says that stock is short or that the lookup
 * failed.
 */
package app.warehouse.allocation.callback;

import com.store.app.ui.module.warehouse.TransferView;
import app.util.ToastUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.SimpleDepot;
import com.taldeto.code.net.vo.WHSimpleGood;
import io.reactivex.functions.Consumer;

import java.util.Map;

public final class GoodsDepotSelectResult implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final TransferPresenter presenter;
    public final WHSimpleGood good;
    public final SimpleDepot dept;

    public GoodsDepotSelectResult(TransferPresenter transferPresenter, WHSimpleGood wHSimpleGood, SimpleDepot simpleDepot) {
        this.presenter = transferPresenter;
        this.good = wHSimpleGood;
        this.dept = simpleDepot;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(BaseWHResp<Map<String, Object>> baseWHResp) {
        Object obj;
        TransferPresenter transferPresenter = this.presenter;
        WHSimpleGood wHSimpleGood = this.good;
        SimpleDepot simpleDepot = this.dept;
        TransferView transferView = (TransferView) transferPresenter.getMRootView();
        if (transferView != null) {
            transferView.hideLoading();
        }
        if (baseWHResp.getCode() == 200) {
            // stock is read from the data map and cast to Double; a missing entry gives null,
            // which the check below rejects.
            obj = baseWHResp.getData().get("stock");
            Double valueOf = (Double) obj;
            // Stock must be positive and at least the quantity; equal stock is
            // accepted, so stock 5 with quantity 5 passes the check. A null quantity counts
            // as 0.
            if (valueOf == null || valueOf.doubleValue() <= 0.0d || valueOf.doubleValue() < (wHSimpleGood.getOperNumber() == null ? 0.0d : wHSimpleGood.getOperNumber().doubleValue())) {
                ToastUtils.show("库存不足，请检查");
                return;
            }
            // The depot is set only after the check passes, so a rejected depot leaves the good's
            // previous depot unchanged.
            wHSimpleGood.setDepot(simpleDepot);
            TransferView transferView2 = (TransferView) transferPresenter.getMRootView();
            if (transferView2 != null) {
                transferView2.updateGood(wHSimpleGood);
                return;
            }
            return;
        }
        // A non-200 reply shows a fixed toast and leaves the good untouched.
        ToastUtils.show("选择仓库失败，请稍后重试");
    }
}

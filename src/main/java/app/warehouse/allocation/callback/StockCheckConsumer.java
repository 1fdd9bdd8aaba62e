/*
 * Success callback for DepotHeadPresenter.checkStock, bound to one good and one candidate depot.
 * It always hides loading first, then either assigns the depot and refreshes that good, or shows
 * one of two toasts: insufficient stock, or a selection failure when the response code is not 200.
 */
package app.warehouse.allocation.callback;

import kotlin.jvm.internal.Intrinsics;

import app.base.BasePresenter;
import app.warehouse.allocation.ChukuNoteView;
import app.util.ToastUtils;
import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.SimpleDepot;
import com.taldeto.code.net.vo.WHSimpleGood;

import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Handles the stock lookup behind checkStock and assigns the depot to the good only if it holds
 * at least the quantity being taken out.
 */
public final class StockCheckConsumer implements Consumer {
    public final DepotHeadPresenter presenter;
    public final WHSimpleGood good;
    /**
     * The candidate depot; it is written to the good only when the stock check passes.
     */
    public final SimpleDepot dept;

    public StockCheckConsumer(DepotHeadPresenter presenter, WHSimpleGood good, SimpleDepot dept) {
        this.presenter = presenter;
        this.good = good;
        this.dept = dept;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter presenter = this.presenter;
        WHSimpleGood good = this.good;
        SimpleDepot dept = this.dept;
        BaseWHResp resp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(good, "$good");
        Intrinsics.checkNotNullParameter(dept, "$dept");
        ChukuNoteView chukuNoteView = (ChukuNoteView) presenter.getMRootView();
        if (chukuNoteView != null) {
            chukuNoteView.hideLoading();
        }
        String str;
        // Three cases end in the insufficient-stock toast: no stock key, stock of 0 or less, and
        // stock below the quantity.
        if (resp.getCode() == 200) {
            Map map = (Map) resp.getData();
            Object stockValue = map.get("stock");
            if (stockValue != null) {
                // The stock value must arrive as a Double; any other type makes the cast throw
                // ClassCastException.
                Double value = (Double) stockValue;
                double doubleValue = value.doubleValue();
                // Stock 0.0 is rejected here even when the quantity is 0.
                if (doubleValue > 0.0D) {
                    value = (Double) stockValue;
                    doubleValue = value.doubleValue();
                    Double operNumber = good.getOperNumber();
                    double operNumberValue;
                    if (operNumber != null) {
                        operNumberValue = operNumber.doubleValue();
                    } else {
                        operNumberValue = 0.0D;
                    }
                    // Stock 5 and quantity 5 passes. A null quantity counts as 0, so any positive
                    // stock passes.
                    if (doubleValue >= operNumberValue) {
                        good.setDepot(dept);
                        ChukuNoteView chukuNoteView2 = (ChukuNoteView) presenter.getMRootView();
                        if (chukuNoteView2 != null) {
                            chukuNoteView2.refreshGood(good);
                        }
                        return;
                    } else {
                        // For example, stock 3 with quantity 5 ends here.
                        str = "库存不足,请检查";
                    }
                } else {
                    str = "库存不足,请检查";
                }
            } else {
                str = "库存不足,请检查";
            }
        } else {
            // Any code other than 200 ends here, whatever the data holds.
            str = "选择仓库失败，请稍后重试";
        }
        ToastUtils.show(str);
    }
}

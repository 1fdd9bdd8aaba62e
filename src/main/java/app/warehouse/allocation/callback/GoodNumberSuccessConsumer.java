package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.Map;

import app.warehouse.allocation.BillView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The stock of the good's depot, asked before a new quantity is taken on the transfer note: the
 * quantity is set only when the depot holds at least that much; otherwise a shortage toast.
 */
public final class GoodNumberSuccessConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final TransferPresenter presenter;
    public final double number;
    public final WHSimpleGood good;

    /**
     * number is the requested quantity. good is the line it goes on, and it changes only after the
     * stock check passes.
     */
    public GoodNumberSuccessConsumer(TransferPresenter presenter, double number, WHSimpleGood good) {
        this.presenter = presenter;
        this.number = number;
        this.good = good;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        TransferPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        BillView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // A non-200 code or missing data leaves the quantity as it was.
        if (resp.getCode() != 200 || resp.getData() == null) {
            ToastUtils.show("修改数量失败，请稍后重试");
            return;
        }
        Object value = resp.getData().get("stock");
        // A missing or non-numeric stock counts as 0, so any positive quantity is refused.
        double stock = value instanceof Number ? ((Number) value).doubleValue() : 0.0;
        // Equal is enough: a stock of 5 takes a quantity of 5, while 5.5 is refused.
        if (stock >= number) {
            good.setOperNumber(number);
            BillView v2 = presenter.getMRootView();
            if (v2 != null) {
                v2.refreshGoods();
            }
        } else {
            ToastUtils.show("库存不足,请检查");
        }
    }
}

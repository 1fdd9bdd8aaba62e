package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHSimpleGood;

import java.util.Map;

import app.warehouse.allocation.ChukuNoteView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The stock of the good's depot, asked before a new quantity is taken on the outbound note: the
 * quantity is set only when the depot holds at least that much; otherwise a shortage toast.
 */
public final class UpdateNumberSuccessConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final DepotHeadPresenter presenter;
    public final double number;
    public final WHSimpleGood good;

    public UpdateNumberSuccessConsumer(DepotHeadPresenter presenter, double number, WHSimpleGood good) {
        this.presenter = presenter;
        this.number = number;
        this.good = good;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        DepotHeadPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ChukuNoteView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // A failed code or missing data leaves the quantity unchanged.
        if (resp.getCode() != 200 || resp.getData() == null) {
            ToastUtils.show("修改数量失败，请稍后重试");
            return;
        }
        Object value = resp.getData().get("stock");
        // A missing or non-numeric stock counts as 0.0, so any positive number is refused.
        double stock = value instanceof Number ? ((Number) value).doubleValue() : 0.0;
        // Equality passes: stock 5.0 with number 5.0 sets 5.0; number 5.5 shows the shortage
        // toast.
        if (stock >= number) {
            // The good changes even when the view is detached; only the redraw needs the view.
            good.setOperNumber(number);
            ChukuNoteView v2 = presenter.getMRootView();
            if (v2 != null) {
                v2.refreshGoods();
            }
        } else {
            ToastUtils.show("库存不足,请检查");
        }
    }
}

/*
 * Handles a stock warning answer on behalf of the presenter it was built with. It hides loading,
 * then turns the data map's "rows" entry into LowMaterial objects and hands them to the attached
 * view. Otherwise it reports the failure.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.LowMaterial;

import java.util.List;
import java.util.Map;

import app.ui.warehouse.contract.LowStockView;
import app.util.JsonUtils;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The stock warnings: the "rows" of a 200 answer are shown; any other code shows the server's
 * message.
 */
public final class WarningStockSuccessConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final WarningStockPresenter presenter;

    public WarningStockSuccessConsumer(WarningStockPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        WarningStockPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        LowStockView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        // A 200 answer with no data map also takes the error branch, so the user gets a toast
        // instead of an empty list.
        if (resp.getCode() == 200 && resp.getData() != null) {
            // The map holds untyped values, so the "rows" entry is written back to JSON and parsed
            // again as a typed list.
            List<LowMaterial> list = JsonUtils.parseList(JsonUtils.toJson(resp.getData().get("rows")), LowMaterial.class);
            LowStockView v2 = presenter.getMRootView();
            if (v2 != null) {
                v2.showList(list);
            }
        } else {
            String msg = resp.getMsg();
            // Example: msg null or "" shows the fixed retry text; any other msg is shown as sent.
            ToastUtils.showError(msg == null || msg.isEmpty() ? "加载失败，请稍后重试" : msg);
        }
    }
}

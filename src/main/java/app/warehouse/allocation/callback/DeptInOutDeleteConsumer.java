package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import app.client.core.ui.warehouse.contract.DeptInOutView;
import app.util.ToastUtils;
import app.core.main.util.event.EventHub;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The shown note was deleted: on code 200 the note lists are told to reload (event 30009, as
 * after an audit) and the screen closes; any other code shows the server's message.
 */
public final class DeptInOutDeleteConsumer implements Consumer<BaseWHResp<?>> {
    public final DeptInOutPresenter presenter;

    public DeptInOutDeleteConsumer(DeptInOutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<?> resp) {
        DeptInOutPresenter presenter = this.presenter;
        // A null presenter throws here, before any view is touched.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // Loading is hidden on both paths, before the code is read.
        DeptInOutView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        if (resp.getCode() == 200) {
            EventHub.getDefault().post(30009);
            // The view is looked up again and skipped when gone. The event is still posted, so the
            // lists reload even if this screen has detached.
            DeptInOutView v2 = presenter.getMRootView();
            if (v2 != null) {
                v2.deleteSuccess();
            }
        } else {
            String msg = resp.getMsg();
            // A null or empty server message falls back to the fixed text.
            ToastUtils.showError(msg == null || msg.isEmpty() ? "删除失败，请稍后重试" : msg);
        }
    }
}

package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import app.util.ToastUtils;
import app.warehouse.allocation.UnitListView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The unit with id was deleted: on code 200 the screen is told and the list reloaded with the
 * same search text; any other code shows the server's message.
 */
public final class UnitDeleteSuccessConsumer implements Consumer<BaseWHResp<?>> {
    public final UnitListPresenter presenter;
    public final long id;

    public UnitDeleteSuccessConsumer(UnitListPresenter presenter, long id) {
        this.presenter = presenter;
        this.id = id;
    }

    @Override
    public final void accept(BaseWHResp<?> resp) {
        UnitListPresenter presenter = this.presenter;
        // Throws at once if the presenter is null.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        UnitListView v = presenter.getMRootView();
        if (v != null) {
            v.hideLoading();
        }
        if (resp.getCode() == 200) {
            UnitListView v2 = presenter.getMRootView();
            if (v2 != null) {
                // The reload runs only while the view is attached, and only after deleteSuccess.
                v2.deleteSuccess();
                presenter.loadData();
            }
        } else {
            String msg = resp.getMsg();
            // A null or empty message falls back to the fixed text; e.g. msg "" shows the fixed
            // toast.
            ToastUtils.showError(msg == null || msg.isEmpty() ? "删除失败，请稍后重试" : msg);
        }
    }
}

package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHGood;

import app.ui.warehouse.view.GoodListView;
import app.util.ToastUtils;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * A good was deleted: on code 200 the list is told and reloaded from page 1; any other code shows
 * the server's message (or a fixed retry text).
 */
public final class DeleteSuccessConsumer implements Consumer<BaseWHResp<?>> {
    public final GoodListPresenter presenter;
    public final WHGood good;

    public DeleteSuccessConsumer(GoodListPresenter presenter, WHGood good) {
        this.presenter = presenter;
        this.good = good;
    }

    @Override
    public final void accept(BaseWHResp<?> resp) {
        GoodListPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        GoodListView v = presenter.getMRootView();
        if (v != null) {
            // Loading is hidden whatever the code.
            v.hideLoading();
        }
        if (resp.getCode() == 200) {
            GoodListView v2 = presenter.getMRootView();
            if (v2 != null) {
                v2.deleteSuccess(good);
                // The reload from page 1 runs only while a view is attached, after the row was
                // reported deleted.
                presenter.pullRefresh();
            }
        } else {
            String msg = resp.getMsg();
            // A null or empty server message falls back to a fixed retry text.
            ToastUtils.showError(msg == null || msg.isEmpty() ? "删除失败，请稍后重试" : msg);
        }
    }
}

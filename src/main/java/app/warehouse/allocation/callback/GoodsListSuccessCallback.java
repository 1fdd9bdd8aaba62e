package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHGood;

import java.util.List;
import java.util.Map;

import app.ui.warehouse.view.GoodListView;
import app.util.JsonUtils;
import app.util.LoadStatus;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The next page of goods: rows are appended and the page advances; an empty page tells the list
 * there is no more, any other code shows the load-more error.
 */
public final class GoodsListSuccessCallback implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final GoodListPresenter presenter;

    public GoodsListSuccessCallback(GoodListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        GoodListPresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // The view is read once, before the answer is looked at. Loading is never hidden on this
        // path.
        GoodListView v = presenter.getMRootView();
        if (resp.getCode() == 200 && resp.getData() != null) {
            List<WHGood> list = JsonUtils.parseList(JsonUtils.toJson(resp.getData().get("rows")), WHGood.class);
            // The page advances only when rows came back, so an empty page is asked again on the
            // next load-more.
            if (!list.isEmpty()) {
                presenter.setPage(presenter.getPage() + 1);
            }
            if (v != null) {
                // The page is advanced before the view is told, so a load-more started from here
                // asks for the following page.
                v.showLoadMoreStatusResult(LoadStatus.SUCCESS, list);
            }
        } else if (v != null) {
            v.showLoadMoreStatusResult(LoadStatus.ERROR, null);
        }
    }
}

/*
 * Result handler for MaterialListPresenter's material list, feeding parsed goods to its
 * SimpleGoodView. The view is read from the presenter once, so hiding the loading indicator and
 * showing the list both target the same view instance. If no view is attached, neither step
 * happens.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.WHSimpleGood;

import app.util.JsonUtils;
import app.util.LoadStatus;
import data.SaveResult;
import app.base.BasePresenter;
import app.ui.warehouse.allocation.SimpleGoodView;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

/**
 * Hides loading, then parses "rows" into WHSimpleGood objects and shows them as the refreshed
 * list; a null result just skips the parse.
 */
public final class SimpleGoodParseConsumer implements Consumer {
    public final MaterialListPresenter presenter;

    public SimpleGoodParseConsumer(MaterialListPresenter materialListPresenter) {
        this.presenter = materialListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        BasePresenter basePresenter = this.presenter;
        SaveResult saveResult = (SaveResult) obj;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        SimpleGoodView simpleGoodView = (SimpleGoodView) basePresenter.getMRootView();
        if (simpleGoodView != null) {
            simpleGoodView.hideLoading();
        }
        if (saveResult != null && simpleGoodView != null) {
            // rows is serialized to JSON and parsed back, so the view receives typed WHSimpleGood
            // items rather than raw values. The result is always shown with the SUCCESS status.
            simpleGoodView.showRefreshStatusResult(LoadStatus.SUCCESS,
                    JsonUtils.parseList(JsonUtils.toJson(saveResult.get("rows")), WHSimpleGood.class));
        }
    }
}

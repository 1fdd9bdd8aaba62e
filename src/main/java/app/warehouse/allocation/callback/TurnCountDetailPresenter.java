/*
 * Presenter for the paged detail list of one material's stock turnover. setQueryParams stores the
 * material id and an amount; pullRefresh then shows a loading message and loads page one, and
 * loadMore fetches the page held in pageNum, 20 rows at a time. Results go to separate consumers
 * holding this presenter; the load-more consumer advances pageNum after a non-empty page.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.CommitView;
import app.warehouse.allocation.StockTurnOverPresenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;

import app.base.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class TurnCountDetailPresenter extends BasePresenter<CommitView> implements StockTurnOverPresenter {
    public int pageNum = 1;

    /**
     * -1 until setQueryParams is called; a request made before then sends -1 as the material id.
     */
    public long materialId = -1L;
    /**
     * Stored with the material id but not sent by either request here.
     */
    public double amount;

    @Override
    public void setQueryParams(long materialId, double amount) {
        this.materialId = materialId;
        this.amount = amount;
    }

    @Override
    public void loadMore() {
        // Uses the current pageNum, which the load-more consumer raises after each non-empty page.
        Disposable subscribe = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .findDetailByTypeAndMaterialId(materialId, 20, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TurnCountLoadMoreConsumer(this), new TurnCountLoadMoreErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");
        addSubscription(subscribe);
    }

    @Override
    public void pullRefresh() {
        // The loading text comes from the app's string resources through the application context.
        CommitView v = getMRootView();
        if (v != null) {
            v.showLoading(MyApp.provider.getContext().getString(R.string.loading));
        }
        // Reset after the loading message is shown so a refresh always asks for page 1.
        pageNum = 1;
        Disposable subscribe = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .findDetailByTypeAndMaterialId(materialId, 20, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TurnCountRefreshConsumer(this), new CommitErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(subscribe, "createApi(WarHouse::clas…ERROR)\n                })");
        addSubscription(subscribe);

    }
}

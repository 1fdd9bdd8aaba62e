/*
 * Runs the search and delete requests for the customer or supplier list; each request reports its
 * result through a consumer that receives this presenter. Changing the keyword starts a new search
 * at once, and type decides which list is searched. Each disposable is handed to addSubscription.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;

import app.base.BasePresenter;
import app.warehouse.allocation.DeptInOutDetailView;
import app.client.core.ui.warehouse.contract.SupplierListContract;
import app.util.JsonUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter for the customer or supplier list (by type); searches by keyword and deletes by id, posting results to the
 * view through the consumer classes.
 */
public final class SupplierListPresenter
    extends BasePresenter<DeptInOutDetailView>
    implements SupplierListContract {
  /**
   * Empty by default, so the first search sends an empty supplier filter.
   */
  public String keyword = "";
  /** "客户" (customers) or "供应商" (suppliers). */
  public String type = "客户";

  @Override public void setKeyword(String blurry) {
    Intrinsics.checkNotNullParameter(blurry, "blurry");
    keyword = blurry;
    loadData();
  }

  @Override public void delete(long id) {
    DeptInOutDetailView mRootView = getMRootView();
    if (mRootView != null) {
      // The loading indicator is shown before the request is sent; SupplierDeleteResultConsumer or
      // DeleteErrorConsumer then receives the outcome.
      mRootView.showLoading("正在删除...");
    }
    Disposable disposable =
        RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
            .deleteSupplier(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new SupplierDeleteResultConsumer(this),
                new DeleteErrorConsumer(this));
    Intrinsics.checkNotNullExpressionValue(disposable,
        "createApi(WarHouse::clas…稍后重试\")\n                })");
    addSubscription(disposable);

  }

  @Override public void loadData() {
    // A LinkedHashMap keeps its keys in insertion order, so the JSON filter lists type, supplier,
    // telephone and phonenum in that order; telephone and phonenum are always sent empty.
    LinkedHashMap map = new LinkedHashMap<String, String>();
    map.put("type", type);
    map.put("supplier", keyword);
    map.put("telephone", "");
    map.put("phonenum", "");

    Disposable disposable =
        RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
            .getSuppliers(10000, 1, JsonUtils.toJson(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SupplierListConsumer(this), EmptyErrorConsumer.INSTANCE);
    Intrinsics.checkNotNullExpressionValue(disposable,
        "createApi(WarHouse::clas…      }, {\n            })");
    addSubscription(disposable);
  }
}

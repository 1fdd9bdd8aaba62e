/*
 * Keeps the current material code as a numeric string. loadMaterialCode requests the code from the
 * server with MaterialCodeConsumer as the success handler, and nextCode increments the stored
 * value and returns it.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.base.BasePresenter;
import app.client.core.ui.warehouse.contract.MaterialCodeContract;
import kotlin.jvm.internal.Intrinsics;

public final class MaterialCodePresenter
    extends BasePresenter<core.app.base.mvp.BaseView>
    implements MaterialCodeContract {
  public String code = "";

  @Override public String nextCode() {
    try {
      // For example, code '1005' becomes '1006' and is stored. An empty or non-numeric code throws
      // instead: the stack trace is printed, '' is returned and code stays unchanged.
      long v = Long.parseLong(code) + 1;
      code = String.valueOf(v);
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
    return code;
  }

  @Override public void loadMaterialCode() {
    Disposable disposable =
        RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
            .getMaterialCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MaterialCodeConsumer(this), MaterialCodeErrorConsumer.INSTANCE);
    Intrinsics.checkNotNullExpressionValue(disposable,
        "createApi(WarHouse::clas…  }, {\n                })");
    addSubscription(disposable);
  }
}

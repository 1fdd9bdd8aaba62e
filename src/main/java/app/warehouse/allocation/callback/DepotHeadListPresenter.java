/*
 * Presents the depot head list: loadData fetches the whole list in one request and hands the reply
 * to ShowListConsumer. The start and end dates chosen by the user are kept on the presenter and
 * shown as one range text. Each date setter stores its value and redraws the range at once, so the
 * view reflects the latest pair.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import app.client.core.ui.warehouse.contract.DepotHeadListContract;
import app.warehouse.allocation.ShowListView;
import app.ads.helper.ViewExtKt;
import app.base.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class DepotHeadListPresenter
    extends BasePresenter<ShowListView>
    implements DepotHeadListContract {
  /**
   * Both dates are null until set; refreshDate shows '00/00' for whichever one is still null.
   */
  public Calendar startTime;
  public Calendar endTime;

  @Override public Calendar getStartTime() {
    return startTime;
  }

  @Override public Calendar getEndTime() {
    return endTime;
  }

  @Override public void doStartTime(Calendar date) {
    Intrinsics.checkNotNullParameter(date, "date");
    startTime = date;
    refreshDate();
  }

  @Override public void doEndTime(Calendar date) {
    Intrinsics.checkNotNullParameter(date, "date");
    endTime = date;
    refreshDate();
  }

  @Override public void loadData() {
    Disposable disposable =
        RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
            .getDepotHeadList(Integer.MAX_VALUE, 1, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ShowListConsumer(this), EmptyThrowableConsumer.INSTANCE);
    Intrinsics.checkNotNullExpressionValue(disposable,
        "createApi(WarHouse::clas…  }, {\n                })");
    addSubscription(disposable);
  }

  @Override public void delete(long id) {

  }

  public void refreshDate() {
    String startText =
        startTime == null ? "00/00" : ViewExtKt.formatDate(startTime);
    String endText = endTime == null ? "00/00" : ViewExtKt.formatDate(endTime);
    ShowListView mRootView = getMRootView();
    if (mRootView != null) {
      // For example, with only the end date set, the text is '00/00-' followed by the formatted
      // end date.
      mRootView.showDateText(startText + '-' + endText);
    }
  }
}

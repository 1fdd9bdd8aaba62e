package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import java.util.Map;

import app.warehouse.allocation.BillView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The new transfer note's number: "DBCK" before the server's defaultNumber (e.g. 123 gives
 * "DBCK123"); the number and the note's time go to the screen. Other codes leave it unnumbered.
 */
public final class BuildNumberSuccessConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final TransferPresenter presenter;

    public BuildNumberSuccessConsumer(TransferPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        TransferPresenter presenter = this.presenter;
        // Throws if the presenter is null.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        if (resp.getCode() == 200 && resp.getData() != null) {
            // A missing key gives "DBCKnull", since Java string concatenation turns null into
            // "null".
            presenter.billNumber = "DBCK" + resp.getData().get("defaultNumber");
            // The number stays on the presenter even when no view is attached.
            BillView v = presenter.getMRootView();
            if (v != null) {
                v.showBuildNo(presenter.billNumber);
                // operTime is taken as already set on the presenter; this consumer doesn't change
                // it.
                v.showDate(presenter.operTime);
            }
        }
    }
}

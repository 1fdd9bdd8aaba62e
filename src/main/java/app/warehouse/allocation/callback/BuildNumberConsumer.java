package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import java.util.Map;

import app.warehouse.allocation.ErrorView;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The new inbound note's number: "QTRK" before the server's defaultNumber (e.g. 123 gives
 * "QTRK123"); the number and the note's time go to the screen. Other codes leave it unnumbered.
 */
public final class BuildNumberConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {
    public final WarehouseEntryPresenter presenter;

    public BuildNumberConsumer(WarehouseEntryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, Object>> resp) {
        WarehouseEntryPresenter presenter = this.presenter;
        // Throws if the presenter is null.
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        if (resp.getCode() == 200 && resp.getData() != null) {
            // A missing key gives "QTRKnull", since Java string concatenation turns null into
            // "null".
            presenter.number = "QTRK" + resp.getData().get("defaultNumber");
            // The number stays on the presenter even when no view is attached.
            ErrorView v = presenter.getMRootView();
            if (v != null) {
                v.showBuildNo(presenter.number);
                // operTime is taken as already set on the presenter; this consumer doesn't change
                // it.
                v.showDate(presenter.operTime);
            }
        }
    }
}

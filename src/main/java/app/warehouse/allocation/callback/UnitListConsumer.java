/*
 * Success callback for the unit list presenter: on code 200 it parses the response's rows into
 * units and hands them to the attached view.
 */
package app.warehouse.allocation.callback;

import app.warehouse.allocation.UnitListView;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.WHUnit;

import app.util.JsonUtils;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UnitListConsumer implements Consumer<BaseWHResp<Map<String, Object>>> {

    public UnitListConsumer(UnitListPresenter presenter) {
        this.presenter = presenter;
    }

    public final UnitListPresenter presenter;

    @Override
    public final void accept(BaseWHResp baseWHResp) {
        UnitListPresenter unitListPresenter = presenter;
        Intrinsics.checkNotNullParameter(unitListPresenter, "this$0");
        if (baseWHResp.getCode() == 200) {
            // The rows entry is serialized to JSON and parsed again as a list of WHUnit.
            List list = JsonUtils.parseList(JsonUtils.toJson(((Map) baseWHResp.getData()).get("rows")), WHUnit.class);
            UnitListView v = (UnitListView) unitListPresenter.getMRootView();
            if (v != null) {
                // The parsed list is copied into a new ArrayList before it reaches the view; other
                // codes, or a detached view, show nothing.
                v.showUnitList(new ArrayList<>(list));
            }
        }
    }
}

/*
 * Handles the response of a depot-list request for a DepotHeadPresenter. On code 200 with
 * non-empty data it parses the data's JSON into SimpleDepot entries and stores one of them in
 * presenter.depot. On any other response the field is left as it was. In every case it then tells
 * the presenter's ChukuNoteView, if one is attached, that depots are loaded.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;
import com.taldeto.code.net.vo.SimpleDepot;

import app.data.ResponseData;
import app.warehouse.allocation.ChukuNoteView;
import app.util.JsonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultDepotConsumer implements Consumer {
    public final DepotHeadPresenter presenter;

    @Override
    public final void accept(Object obj) {
        DepotHeadPresenter depotLoadPresenter = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(depotLoadPresenter, "this$0");
        if (baseWHResp.getCode() == 200) {
            Object it = baseWHResp.getData();
            Intrinsics.checkNotNullExpressionValue(it, "it.data");
            if (!((Collection) it).isEmpty()) {
                ArrayList<SimpleDepot> depot = (ArrayList<SimpleDepot>) JsonUtils.parseList(
                        ((ResponseData) baseWHResp.getData()).getJson(),
                        SimpleDepot.class
                );

                // The first entry is the fallback, so a single-entry list is selected whether or
                // not it is flagged default.
                SimpleDepot selected = depot.get(0);

                // prefer the depot flagged as default when there are several
                if (depot.size() > 1) {
                    for (SimpleDepot item : depot) {
                        // Only an explicit TRUE counts and a null flag is treated as not default.
                        // The first flagged entry wins over any later ones.
                        if (Intrinsics.areEqual(item.isDefault(), Boolean.TRUE)) {
                            selected = item;
                            break;
                        }
                    }
                }

                presenter.depot = selected;
            }
        }
        ChukuNoteView h = (ChukuNoteView) depotLoadPresenter.getMRootView();
        if (h != null) {
            h.onDepotsLoaded();
        }
    }

    public DefaultDepotConsumer(DepotHeadPresenter depotLoadPresenter) {
        this.presenter = depotLoadPresenter;
    }
}

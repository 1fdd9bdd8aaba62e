/*
 * Handles an upload response for an UploadPresenter. It hides loading first. On code 200 it passes
 * the response data, cast to a String, to the GoodEditView as the image URL. On any other code it
 * shows the upload_failed string resource as an error.
 */
package app.warehouse.allocation.callback;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.net.vo.BaseWHResp;

import app.warehouse.allocation.GoodEditView;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class UploadResultConsumer implements Consumer {
    public final UploadPresenter presenter;

    @Override
    public final void accept(Object obj) {
        UploadPresenter uploadPresenter = this.presenter;
        BaseWHResp baseWHResp = (BaseWHResp) obj;
        Intrinsics.checkNotNullParameter(uploadPresenter, "this$0");
        GoodEditView h = (GoodEditView) uploadPresenter.getMRootView();
        if (h != null) {
            h.hideLoading();
        }
        int code = baseWHResp.getCode();
        // When no view is attached, neither outcome is shown, though loading was already handled
        // above.
        GoodEditView h1 = (GoodEditView) uploadPresenter.getMRootView();
        if (code == 200) {
            if (h1 != null) {
                Object it = baseWHResp.getData();
                Intrinsics.checkNotNullExpressionValue(it, "it.data");
                // The data must be a String; any other type throws ClassCastException here.
                h1.showImageUrl((String) it);
            }
        } else if (h1 != null) {
            String string = MyApp.provider.getContext()
                    .getString(R.string.upload_failed);
            Intrinsics.checkNotNullExpressionValue(string, "MyApp.context.getString(R.string.upload_failed)");
            h1.showError(string);
        }
    }

    public UploadResultConsumer(UploadPresenter uploadPresenter) {
        this.presenter = uploadPresenter;
    }
}

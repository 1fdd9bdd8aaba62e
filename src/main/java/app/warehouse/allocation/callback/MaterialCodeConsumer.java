package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.BaseWHResp;

import java.util.Map;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * The highest goods code in use: kept on the presenter, from which nextCode counts up. Other
 * codes leave the held code as it was.
 */
public final class MaterialCodeConsumer implements Consumer<BaseWHResp<Map<String, String>>> {
    public final MaterialCodePresenter presenter;

    public MaterialCodeConsumer(MaterialCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(BaseWHResp<Map<String, String>> resp) {
        MaterialCodePresenter presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        // A non-200 code or missing data leaves the held code unchanged. Nothing is shown and no
        // loading is hidden.
        if (resp.getCode() == 200 && resp.getData() != null) {
            // A missing barCode keeps the held code. Any value found is turned into text.
            Object code = resp.getData().get("barCode");
            if (code != null) {
                presenter.code = String.valueOf(code);
            }
        }
    }
}

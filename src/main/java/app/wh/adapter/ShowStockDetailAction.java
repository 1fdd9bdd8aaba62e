/*
 * A Kotlin Function1 that takes a TextView and opens StockDetailActivity for the DepotTurnCount it
 * was built with, passing the count's number in the PARAM_NUMBER extra. The TextView argument is
 * only checked for null, and the activity comes from the StockTurnOverAdapter.
 */
package app.wh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taldeto.code.net.vo.DepotTurnCount;
import com.taldeto.code.ui.wh.StockDetailActivity;
import com.taldeto.code.ui.wh.adapter.StockTurnOverAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowStockDetailAction extends Lambda<Unit> implements Function1<TextView, Unit> {
    public final DepotTurnCount count;
    public final StockTurnOverAdapter adapter;

    public ShowStockDetailAction(DepotTurnCount depotTurnCount, StockTurnOverAdapter stockTurnOverAdapter) {
        // The arity of 1 matches the single TextView parameter of invoke.
        super(1);
        this.count = depotTurnCount;
        this.adapter = stockTurnOverAdapter;
    }

    @Override
    public Unit invoke(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "it");
        DepotTurnCount depotTurnCount = this.count;
        // A null count makes the action do nothing, though it still returns Unit.
        if (depotTurnCount != null) {
            Activity activity = this.adapter.getActivity();
            String number = depotTurnCount.getNumber();
            // A null number throws a NullPointerException before any Intent is built.
            Intrinsics.checkNotNull(number);
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(number, "number");
            Intent intent = new Intent(activity, StockDetailActivity.class);
            intent.putExtra("PARAM_NUMBER", number);
            activity.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}

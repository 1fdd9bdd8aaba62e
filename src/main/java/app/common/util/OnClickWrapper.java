package app.common.util;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A click listener that hands the clicked view to a Kotlin lambda. */
public final class OnClickWrapper<T extends View> implements View.OnClickListener {

    private final Function1<? super T, Unit> click;

    public OnClickWrapper(Function1<? super T, Unit> click) {
        this.click = click;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // The cast is unchecked: a view of another type fails only when the lambda uses it as T.
        click.invoke((T) v);
    }
}

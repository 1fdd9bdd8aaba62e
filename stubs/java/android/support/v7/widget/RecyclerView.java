// Stand-in for the old Android support library (com.android.support, not on Maven Central), only the
// members the served SlidingUpPanel 3.4.0 AAR calls, delegating to the platform.
// No view of this old type exists here (the app uses AndroidX's), so SlidingUpPanel's
// "instanceof RecyclerView" test is simply false; the members it names are declared.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    /**
     * Private, unlike the library's, so no instance can ever exist.
     */
    private RecyclerView(Context context) {
        super(context);
    }

    public abstract Adapter getAdapter();

    public abstract LayoutManager getLayoutManager();

    public abstract int getChildLayoutPosition(View child);

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
        public abstract int getDecoratedTop(View child);

        public abstract int getDecoratedBottom(View child);

        public abstract int getDecoratedMeasuredHeight(View child);
    }
}

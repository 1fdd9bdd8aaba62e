/*
 * Lists stored express scan records of one kind, chosen by an int type (0 shows the received
 * title, any other value the dispatched one), starting from a time limit passed in the intent.
 * Companion.start writes both extras, onCreate reads them back, sets up the toolbar, title and
 * adapter, and asks the presenter to load data. The loaded list comes back through showList into
 * the adapter. The toolbar's mark action opens a text-input dialog whose result goes to
 * presenter.updateMark along with the adapter's b_3.
 */
package com.taldeto.code.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.mvp.BatchExpressContract;
import com.taldeto.code.mvp.presenter.BatchExpressPresenter;
import com.taldeto.code.ui.adapter.ExpressRecyclerAdapter;
import com.taldeto.code.ui.dialog.KeyInputDailog;

import app.ads.helper.ViewExtKt;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;

@SuppressWarnings("all")
public final class BatchExpressActivity extends BaseActivity implements BatchExpressContract.View {
    public static final Companion Companion = new Companion(null);

    /** Static entry for Kotlin callers, which see the nested class rather than the Companion field. */
    public static void start(Activity activity, long maxDay, int type) {
        // This delegates so both entry points build the same intent.
        Companion.start(activity, maxDay, type);
    }
    /**
     * These keys are shared by Companion.start and onCreate, so the writer and reader must use the
     * same strings.
     */
    private static final String PARAM_EXPRESS_TYPE = "PARAM_EXPRESS_TYPE";
    private static final String PARAM_LIMIT_START_TIME = "PARAM_LIMIT_START_TIME";

    private ExpressRecyclerAdapter mAdapter;
    private final Lazy mPresenter = ViewExtKt.lazy(() -> new BatchExpressPresenter());

    private final BatchExpressContract.Presenter getMPresenter() {
        return (BatchExpressContract.Presenter) this.mPresenter.getValue();
    }

    /**
     * It returns true for every item, so all menu clicks count as handled, including ones other
     * than action_mark.
     */
    private boolean onToolbarMenuItemClick(MenuItem item) {
        if (item.getItemId() == com.fjg.android.scan.R.id.action_mark) {
            // the entered mark is applied to every record in the list
            new KeyInputDailog("请输入备注", mark ->
                    getMPresenter().updateMark(mark, this.mAdapter.b_3)).m(getSupportFragmentManager());
        }
        return true;
    }

    @Override
    public void showList(List<ScanExpress> list) {
        ExpressRecyclerAdapter expressRecyclerAdapter = this.mAdapter;
        // Loaded records reach the screen only through this handoff to the adapter.
        expressRecyclerAdapter.f(list);
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_batch_express;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMPresenter().attachView(this);
        // app.ext's list set-up (vertical, no divider): the int is its divider height, not an orientation
        app.ext.AppExtKt.initRecyclerView((RecyclerView) _$_findCachedViewById(R.id.recyclerView), 0);
        // The adapter starts with no data and is filled later by showList.
        this.mAdapter = new ExpressRecyclerAdapter(this, null);
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(this.mAdapter);
        // A missing type extra defaults to 0, which gives the received-records title.
        int intExtra = getIntent().getIntExtra(PARAM_EXPRESS_TYPE, 0);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> finish());
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_mark);
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(intExtra == 0 ? "收件扫描记录" : "派件扫描记录");
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setOnMenuItemClickListener(this::onToolbarMenuItemClick);
        // Loading runs last, after the adapter is in place, so showList has an adapter to fill; a
        // missing time extra is passed as 0.
        getMPresenter().loadData(intExtra, getIntent().getLongExtra(PARAM_LIMIT_START_TIME, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached after super.onDestroy, so it holds no view once the screen is
        // gone.
        getMPresenter().detachView();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * maxDay is stored under PARAM_LIMIT_START_TIME, and onCreate reads it back as the
         * start-time limit.
         */
        public final void start(Activity activity, long maxDay, int type) {
            Intent intent = new Intent(activity, BatchExpressActivity.class);
            intent.putExtra(BatchExpressActivity.PARAM_LIMIT_START_TIME, maxDay);
            intent.putExtra(BatchExpressActivity.PARAM_EXPRESS_TYPE, type);
            activity.startActivity(intent);
        }
    }
}

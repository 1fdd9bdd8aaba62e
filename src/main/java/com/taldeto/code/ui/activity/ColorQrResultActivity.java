/*
 * Shows saved color QR images as a grid of file paths. A tap opens an image, and a long press
 * deletes one after a confirming dialog. Other screens launch it through Companion.start. The
 * presenter loads the paths in onCreate and again in every onResume, and it answers through
 * showImages, showError and deleteSuccess. After a delete, the path is removed from the adapter's
 * own list and the grid is redrawn without a new load.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.ColorQrResultContract;
import com.taldeto.code.ui.adapter.ColorQrResultAdapter;
import com.taldeto.code.ui.view.RecyclerViewSupportEmpty;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import app.ads.helper.ViewExtKt;
import app.text.util.TextHelper;
import app.util.ToastUtils;

import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import kotlin.Lazy;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ColorQrResultActivity extends BaseActivity implements ColorQrResultContract.View {

    public static final Companion Companion = new Companion();
    /**
     * Assigned in the constructor rather than at the declaration; it holds views already found by
     * id.
     */
    public Map<Integer, View> _$_findViewCache;
    private final Lazy mPresenter$delegate = ViewExtKt.lazyPresenter(ColorQrResultPresenterProvider.INSTANCE);
    private ColorQrResultAdapter mAdapter;

    private final ColorQrResultContract.Presenter getMPresenter() {
        return (ColorQrResultContract.Presenter) this.mPresenter$delegate.getValue();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_colorqr_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMPresenter().attachView(this);
        ((Toolbar) (findViewById(R.id.toolbar))).setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.colors_qr_result);

        // The empty view is registered with the list before the adapter is attached.
        ViewExtKt.setGridLayout(((RecyclerViewSupportEmpty) (findViewById(R.id.recyclerView))), 2, 0, 0);
        ((RecyclerViewSupportEmpty) (findViewById(R.id.recyclerView))).setEmptyView((LinearLayout) findViewById(R.id.ll_empty));
        mAdapter = new ColorQrResultAdapter();
        ((RecyclerViewSupportEmpty) (findViewById(R.id.recyclerView))).setAdapter(mAdapter);

        // A tap passes the image path string to SaveQrImgSucActivity under param_img_path.
        mAdapter.b_3 = (RecyclerViewHolder.a<String>) (view, item, position) -> {
            Intent intent = new Intent(ColorQrResultActivity.this, SaveQrImgSucActivity.class);
            intent.putExtra("param_img_path", item);
            startActivity(intent);
        };
        // Long press asks for confirmation before deleting the image
        mAdapter.c = (RecyclerViewHolder.b<String>) (view, item, position) -> {
            // The dialog is built from the tip icon, the tip string, the delete-this-image prompt,
            // and the ok and cancel strings. The callback stored in s sends the same path to the
            // presenter's delete.
            MaterialDialog.a builder = new MaterialDialog.a(ColorQrResultActivity.this);
            builder.a(com.fjg.android.scan.R.mipmap.icon_tip);
            builder.e(com.fjg.android.scan.R.string.tip);
            builder.k = getString(com.fjg.android.scan.R.string.delete_this_image);
            builder.c(com.fjg.android.scan.R.string.ok);
            MaterialDialog.a dialogBuilder = builder.b(com.fjg.android.scan.R.string.cancel);
            dialogBuilder.s = (dialog, action) -> getMPresenter().delete(item);
            dialogBuilder.d();
        };
        getMPresenter().loadImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the paths each time the screen resumes, in addition to the load in onCreate.
        getMPresenter().loadImages();
    }

    @Override
    public void showError(String content) {
        // A null message produces no toast.
        if (content != null) {
            ToastUtils.showError(content);
        }
    }

    @Override
    public void showImages(List<String> images) {
        // Results that arrive while mAdapter is still null are dropped.
        if (mAdapter != null) {
            mAdapter.f(images);
        }
    }

    @Override
    public void deleteSuccess(String path) {
        ToastUtils.showSuccess(getString(com.fjg.android.scan.R.string.delete_success));
        if (mAdapter != null) {
            // List.remove(Object) drops only the first equal path. For example, [a.png, b.png,
            // a.png] minus a.png leaves [b.png, a.png]. A path not in the list leaves it
            // unchanged, though the success toast has already shown.
            List<String> data = mAdapter.a_4;
            if (data != null) {
                data.remove(path);
            }
        }
        if (mAdapter != null) {
            // The whole grid is redrawn, because the removed position is not tracked.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(i);
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(i, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Activity activity) {
            // Launching is delegated to TextHelper.startActivityFor, which gets the caller twice
            // along with the string activity and the target class.
            TextHelper.startActivityFor(activity, "activity", activity, ColorQrResultActivity.class);
        }
    }

    public ColorQrResultActivity() {
        _$_findViewCache = new LinkedHashMap<>();
    }
}

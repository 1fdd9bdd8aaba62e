/*
 * Lists color QR templates from the presenter in a grid and turns a chosen template's QrcodeConfig
 * into an editing session. onCreate attaches the presenter, sets the toolbar menu and
 * floating-button routes, installs the adapter and requests the templates. showResult and
 * showError report the outcome. gotoNext checks a config, stores it in the static
 * QrConfigHolder.config and opens EditQrActivity with param_color set, so that holder is state
 * shared with the editor.
 */
package com.taldeto.code.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.ColorQrItem;
import com.taldeto.code.mvp.ColorQrContract;
import com.taldeto.code.ui.adapter.ColorQrAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.QrcodeConfig;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import app.ads.helper.ViewExtKt;
import app.util.QrConfigHolder;
import app.util.ToastUtils;

import kotlin.Lazy;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建个性二维码
 */
public final class ColorQrActivity extends BaseActivity implements ColorQrContract.View {

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * The presenter comes from a kotlin Lazy built on the provider singleton and is read through
     * getMPresenter.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazyPresenter(ColorQrPresenterProvider.INSTANCE);
    /**
     * This is set in onCreate. showResult uses it without a null check, so results must arrive
     * only after onCreate assigns it.
     */
    private ColorQrAdapter mAdapter;

    private final ColorQrContract.Presenter getMPresenter() {
        return (ColorQrContract.Presenter) this.mPresenter$delegate.getValue();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_color_qr;
    }

    @Override
    public void gotoNext(final QrcodeConfig config) {
        // A null config gets the download-failed toast, and nothing is stored or opened.
        if (config == null) {
            ToastUtils.showError("个性模板下载失败，请检查网络");
            return;
        }
        // Both sides must be positive. For example, width 300 with height 0 stops here with the
        // contact-support toast and leaves the holder's previous value in place.
        if (config.getWidth() <= 0 || config.getHeight() <= 0) {
            ToastUtils.showError("个性模板配置下载失败，请联系在线客服");
            return;
        }
        // The config travels through the static holder, not the Intent; only param_color goes in
        // the extras.
        QrConfigHolder.config = config;
        Intent intent = new Intent(this, EditQrActivity.class);
        intent.putExtra("param_color", true);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMPresenter().attachView(this);

        ((Toolbar) (findViewById(R.id.toolbar))).setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.colors_qr);
        ((Toolbar) (findViewById(R.id.toolbar))).inflateMenu(com.fjg.android.scan.R.menu.menu_qr_input);
        ((Toolbar) (findViewById(R.id.toolbar))).setOnMenuItemClickListener(item -> {
            // The input action opens the editor without a param_color extra; every other menu item
            // goes to the all-barcode creation screen.
            if (item.getItemId() == com.fjg.android.scan.R.id.action_input) {
                startActivity(new Intent(ColorQrActivity.this, EditQrActivity.class));
            } else {
                CreateBarcodeAllActivity.Companion.start(this);
            }
            return true;
        });
        // The floating button opens the screen of saved color QR results.
        ViewExtKt.setOnClickAction((FloatingActionButton) _$_findCachedViewById(R.id.float_watch_imgs), (button) -> {
            ColorQrResultActivity.Companion.start(this);
            return Unit.INSTANCE;
        });

        ViewExtKt.setGridLayout((RecyclerView) (findViewById(R.id.recyclerView)), 2, 0, 0);
        mAdapter = new ColorQrAdapter();
        ((RecyclerView) (findViewById(R.id.recyclerView))).setAdapter(mAdapter);
        // The template request is sent before the tap lambda is set. A tap only hands the tapped
        // item to generateQrConfig.
        getMPresenter().loadColors();
        mAdapter.b_3 = (RecyclerViewHolder.a<ColorQrItem>) (view, item, position) -> getMPresenter().generateQrConfig(item);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base class teardown runs.
        getMPresenter().detachView();
        super.onDestroy();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showResult(List<ColorQrItem> colors) {
        // A null list is reported as a failure, while an empty list is still handed to the adapter
        // and redrawn.
        if (colors != null) {
            mAdapter.g(colors);
            mAdapter.notifyDataSetChanged();
        } else {
            showError();
        }
    }

    @Override
    public void showError() {
        ToastUtils.showError(getString(com.fjg.android.scan.R.string.get_color_qr_failed));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(i);
        // Misses are not cached, so an absent id is searched again on each call.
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

}

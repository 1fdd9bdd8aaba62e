package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ads.helper.ViewExtKt;
import com.fjg.android.scan.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.mvp.FastCodeContract;
import com.taldeto.code.mvp.presenter.FastCodePresenter;
import app.text.util.TextHelper;
import app.util.ToastUtils;
import app.util.UserManager;
import com.xuexiang.xui.widget.button.ButtonView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class FastCodeActivity extends BaseActivity implements FastCodeContract.View {
    private static final int REQUEST_SCAN_RESULT = 10;
    public static final Companion Companion = new Companion();
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    private final Lazy mPresenter$delegate = ViewExtKt.lazy(() -> new FastCodePresenter());

    public static final class Companion {
        private Companion() {
        }

        public final void start(Activity activity) {
            // Users who are not logged in are sent to LoginActivity, and this screen is not
            // opened.
            activity.startActivity(!UserManager.INSTANCE.isLogin() ? new Intent(activity, LoginActivity.class) : new Intent(activity, FastCodeActivity.class));
        }
    }

    private final FastCodeContract.Presenter getMPresenter() {
        return (FastCodeContract.Presenter) mPresenter$delegate.getValue();
    }

    @Override
    public void showError(String msg) {
        // Null messages are dropped without a toast.
        if (msg == null) return;
        ToastUtils.error(msg);
    }

    @Override
    public void connectSuccess() {
        ToastUtils.success(getString(R.string.connect_success));
    }

    @Override
    public int layoutId() {
        return R.layout.activity_fast_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(com.taldeto.code.R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                FastCodeActivity.this.finish();
            }
        });
        ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_title)).setText(R.string.fast_scan_to_pc);
        RequestBuilder<Drawable> request = Glide.with(this).load(R.mipmap.fast_pc);
        // 260dp converted to pixels
        int size = (int) ((260.0f * getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
        // override decodes the image at size × size pixels, and the RESOURCE strategy caches that
        // transformed result on disk.
        request.override(size, size).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) _$_findCachedViewById(com.taldeto.code.R.id.imageView));
        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(com.taldeto.code.R.id.btn_connect), it -> {
            Intent intent = new Intent(FastCodeActivity.this, FastScanActivity.class);
            // The scanned text comes back under the "data" extra, read in onActivityResult with
            // request code 10.
            intent.putExtra("PARAM_SCAN_RESULT", true);
            intent.putExtra("PARAM_SCAN_CONFIG", new ScanConfig());
            FastCodeActivity.this.startActivityForResult(intent, REQUEST_SCAN_RESULT);
            return Unit.INSTANCE;
        });
        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(com.taldeto.code.R.id.btn_scan), it -> {
            // Without a connection the PC scan screen is not opened, and the user is asked to scan
            // the PC code first.
            if (getMPresenter().hadConnect()) {
                PcScanActivity.Companion companion = PcScanActivity.Companion;
                FastCodeActivity fastCodeActivity = FastCodeActivity.this;
                companion.start(fastCodeActivity, fastCodeActivity.getMPresenter().pcConnectBaseUrl());
            } else {
                ToastUtils.warning(getString(R.string.pls_scan_connect_pc_code));
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK. Results from other requests or canceled
        // scans are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SCAN_RESULT) {
            // The isEmpty test rejects an empty result before the prefix is checked.
            String extraNonNull = TextHelper.getExtraNonNull(intent, "data");
            if (!extraNonNull.isEmpty() && StringsKt.startsWith(extraNonNull, "gaocang://", false)) {
                String baseUrl = ViewExtKt.toBaseUrl(extraNonNull.substring(10));
                getMPresenter().doConnectPcService(baseUrl);
                return;
            }
            // Reached for empty text or text without the expected prefix.
            showError(getString(R.string.pls_scan_right_pc_code));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        View findViewById;
        Map<Integer, View> map = _$_findViewCache;
        // Only non-null lookups are cached, so an id not found is looked up again on each call.
        View view = (View) map.get(Integer.valueOf(id));
        if (view == null && (findViewById = findViewById(id)) != null) {
            map.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }
}

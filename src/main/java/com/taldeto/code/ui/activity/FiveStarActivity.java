/*
 * Asks the user to rate the app in an app market and to upload a screenshot as proof. onCreate
 * loads a banner sized to the screen, wires the market button, and enables the upload button
 * unless hadUpload is already true. A picked image comes back through onActivityResult and goes to
 * the presenter, which reports back through uploadSuccess or showError; uploadSuccess sets
 * hadUpload so the picker is not opened again.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.ads.helper.ViewExtKt;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.FiveStarContract;
import com.taldeto.code.mvp.presenter.FiveStarPresenter;
import app.text.util.TextHelper;
import core.app.base.media.PickedImage;
import app.util.ImagePicker;
import app.util.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FiveStarActivity extends BaseActivity implements FiveStarContract.View {
    /**
     * The request code passed to ImagePicker.pick and checked in onActivityResult.
     */
    private static final int REQUEST_PICK_IMG = 11;
    public static final FiveStarActivity.Companion Companion = new FiveStarActivity.Companion((DefaultConstructorMarker) null);
    /**
     * Set by a recent stored upload time or by uploadSuccess; while true the upload button does
     * nothing.
     */
    private boolean hadUpload;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * Created on first use, so attachView in onCreate and detachView in onDestroy reach the same
     * presenter.
     */
    private final Lazy presenterDelegate = ViewExtKt.lazy(new Function0<FiveStarPresenter>() {
        public final FiveStarPresenter invoke() {
            return new FiveStarPresenter();
        }
    });

    private final FiveStarContract.Presenter getMPresenter() {
        return (FiveStarContract.Presenter) this.presenterDelegate.getValue();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_five_star;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getMPresenter().attachView((FiveStarContract.View) this);
        ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FiveStarActivity.this.finish();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.five_star_app);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // screen width minus 20dp
        int img_width = widthPixels - (int) (20.0F * getApplicationContext().getResources().getDisplayMetrics().density + 0.5F);
        // The banner is drawn at screen width minus 20dp and 0.425 of that in height: a 1080 px
        // screen at density 3 gives 1080 - 60 = 1020 px wide and (int) 433.5 = 433 px high.
        RequestBuilder request = Glide.with(this).asBitmap();
        request = request.load("http://cdn.example/app/ic_fivestar_banner.png");
        ((RequestBuilder) request.override(img_width, (int) (img_width * 0.425))).into((RadiusImageView) this._$_findCachedViewById(R.id.iv_five_star));
        ViewExtKt.onClick((ButtonView) this._$_findCachedViewById(R.id.tv_to_five), new Function1<ButtonView, Unit>() {
            @Override
            public Unit invoke(ButtonView it) {
                try {
                    // Opens this app's own package page in a market app; without an app to handle
                    // the intent the exception is caught and a warning toast is shown.
                    Uri uri = Uri.parse("market://details?id=" + FiveStarActivity.this.getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(268435456);
                    FiveStarActivity.this.startActivity(intent);
                } catch (Exception ex) {
                    ToastUtils.warn("您的手机没有安装Android应用市场");
                    ex.printStackTrace();
                }

                return Unit.INSTANCE;
            }
        });
        // A stored time of 0 (nothing recorded) is far more than a minute before now, so the
        // button stays enabled; a time 30000 ms ago is within 60000 ms and marks the upload as
        // done.
        long lastUploadTime = MMKV.defaultMMKV().decodeLong("KEY_UPLOAD_FIVE_STAR_TIME", 0L);
        // treated as already uploaded within one minute of the last upload
        if (System.currentTimeMillis() - lastUploadTime <= 60000L) {
            this.hadUpload = true;
            ((ButtonView) this._$_findCachedViewById(R.id.tv_upload_img)).setText("已上传");
        }

        ViewExtKt.onClick((ButtonView) this._$_findCachedViewById(R.id.tv_upload_img), new Function1<ButtonView, Unit>() {
            @Override
            public Unit invoke(ButtonView it) {
                // The picker result is delivered to onActivityResult under REQUEST_PICK_IMG.
                if (!FiveStarActivity.this.hadUpload) {
                    ImagePicker.INSTANCE.pick(FiveStarActivity.this, REQUEST_PICK_IMG);
                }

                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMG) {
                PickedImage pickedImage = ImagePicker.INSTANCE.getPickedImage(this, data);
                if (pickedImage != null) {
                    // A null picked image sends nothing to the presenter.
                    this.getMPresenter().doUpload(pickedImage);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getMPresenter().detachView();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.warn(msg);
    }

    @Override
    public void uploadSuccess() {
        // Setting the flag makes later clicks on the upload button do nothing while this activity
        // lives.
        this.hadUpload = true;
        ((ButtonView) this._$_findCachedViewById(R.id.tv_upload_img)).setText("上传成功");
        ToastUtils.success("上传成功，感谢您～");
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Only found views are cached, so a missing id is searched for again on each call.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    /** For Kotlin callers, which reach the companion methods as static ones. */
    public static void start(Activity activity) {
        Companion.start(activity);
    }

    /**
     * The public constructor taking a DefaultConstructorMarker forwards to the private one and is
     * used only to build the static Companion field.
     */
    public static final class Companion {
        public final void start(Activity activity) {
            TextHelper.startActivityFor(activity, "activity", activity, FiveStarActivity.class);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

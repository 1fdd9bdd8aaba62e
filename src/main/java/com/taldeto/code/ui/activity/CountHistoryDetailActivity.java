/*
 * Shows one saved count record by its id: onCreate reads the id from the launch intent, attaches
 * the view to a lazily built presenter and asks it to load the record. The presenter answers
 * through loadSuccess, updateSuccess, loadError and showQr, which fill the text fields and the
 * code image. Taps on the name, remark and count rows open input dialogs whose results go back to
 * the presenter's update methods. Each successful update redraws the fields and is posted on the
 * event bus. A native ad may load as well, and its dismissal or failure can lead to a VIP prompt.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gaocang.android.ads.views.NativeAdView;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.data.CountHistory;
import com.taldeto.code.mvp.CountHistoryDetailContract;
import com.taldeto.code.ui.dialog.KeyInputDailog;
import com.taldeto.code.ui.dialog.ToVipDialog;

import app.ads.helper.ViewExtKt;
import com.gaocang.android.ads.AdListener;
import ads.config.AdConfig2;
import app.util.UserManager;
import app.util.ToastUtils;
import app.util.event.EventBus;
import app.util.AppConfigManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

/**
 * 说明：
 * 详情
 */
public final class CountHistoryDetailActivity extends BaseActivity implements CountHistoryDetailContract.View {
    /**
     * Intent extra key shared by Companion.start, which writes the id, and onCreate, which reads
     * it back; both sides must use this same key.
     */
    private static final String PARAM_UUID = "PARAM_UUID";
    /**
     * The presenter is created through the factory on the first getValue and then reused for the
     * life of the activity, so attachView, the load, the updates and detachView all reach one
     * instance.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazy(CountHistoryDetailPresenterFactory.INSTANCE);
    public static final Companion Companion = new Companion(null);

    /** Static entry for Kotlin callers, which see the nested class rather than the Companion field. */
    public static void start(Activity activity, String uuid) {
        Companion.start(activity, uuid);
    }
    /**
     * Per-activity cache of views by id, filled by _$_findCachedViewById.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    /**
     * Returns the view for an id, looking it up once and reusing it afterwards. Only found views
     * are stored; a missing id returns null and is searched again on every call. Callers that cast
     * the result must be sure the id exists in the layout.
     */
    @Override // com.taldeto.code.base.BaseActivity
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    /**
     * Every presenter call in this class goes through here, which forces the lazy creation on
     * first use.
     */
    private final CountHistoryDetailContract.Presenter getMPresenter() {
        return (CountHistoryDetailContract.Presenter) this.mPresenter$delegate.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Launches the detail screen for a record id. The id is not checked here; an empty or
         * missing one is rejected later in onCreate.
         */
        public final void start(Activity activity, String uuid) {
            Intent intent = new Intent(activity, CountHistoryDetailActivity.class);
            intent.putExtra(CountHistoryDetailActivity.PARAM_UUID, uuid);
            activity.startActivity(intent);
        }
    }

    /**
     * Loads the native ad when the app is unlocked. Otherwise ads must be allowed, a config must
     * be present and its count-detail native flag must be exactly TRUE; a null flag or a null
     * config counts as off.
     */
    private final void loadNativeAd() {
        AppConfigManager appConfigManager = AppConfigManager.INSTANCE;
        boolean z = true;
        if (!AppConfigManager.unlocked) {
            AppConfigDto configDto = AppConfigManager.configDto;
            if (!appConfigManager.isAdAllowed() || configDto == null || !Boolean.TRUE.equals(configDto.getOpenCountDetailNative())) {
                z = false;
            }
        }
        if (z) {
            // The ad width is set to the screen width before loading; the height is set to 0 as
            // given.
            AdConfig2.adWidth = ViewExtKt.getScreenWidth(this);
            AdConfig2.adHeight = 0;
            ((NativeAdView) _$_findCachedViewById(R.id.nativeAdView)).loadAd(this, "ad_native_simple", appConfigManager.getOtherNativeRatio(), true, new AdListener() {
                // Dismissing the ad and failing to load it are the two paths that may offer the
                // VIP dialog; a successful load does nothing further.
                @Override
                public void onDimiss(String str) {
                    CountHistoryDetailActivity.this.showVIPTip();
                }

                @Override
                public void onFailed(String str) {
                    CountHistoryDetailActivity.this.showVIPTip();
                }

                @Override
                public void onSuccess(String str) {
                }

                @Override
                public void onVerify(String str) {
                    // Verification messages are only logged.
                    ViewExtKt.log(this, str);
                }
            });
        }
    }

    /**
     * The toolbar back arrow behaves like the system back button.
     */
    private static final void onToolbarNavigationClick(CountHistoryDetailActivity countHistoryDetailActivity, View view) {
        countHistoryDetailActivity.onBackPressed();
    }

    /**
     * Copies the shown content only when it is non-empty, and returns true either way so the long
     * press counts as handled.
     */
    private static final boolean onContentLongClick(CountHistoryDetailActivity countHistoryDetailActivity, View view) {
        CharSequence text = ((TextView) countHistoryDetailActivity._$_findCachedViewById(R.id.tv_content)).getText().toString();
        if (!(text == null || text.length() == 0)) {
            countHistoryDetailActivity.doCopy(((TextView) countHistoryDetailActivity._$_findCachedViewById(R.id.tv_content)).getText().toString());
            return true;
        }
        return true;
    }

    /**
     * Does nothing for VIP users. For others it builds ten random values in 0..7, then picks one
     * of the ten at random. The dialog opens only when that pick is 0; for example, the list
     * [3,0,5,...] with index 1 opens it. If building or picking throws, a single draw in 0..7
     * decides instead, and any other error is printed and swallowed.
     */
    private final void showVIPTip() {
        boolean z = false;
        try {
            if (!UserManager.INSTANCE.isVip()) {
                // Suggests the VIP upgrade only about one time in eight
                try {
                    ArrayList arrayList = new ArrayList(10);
                    int i = 10;
                    while (i > 0) {
                        arrayList.add(Integer.valueOf(RangesKt.random(RangesKt.until(0, 8), Random.Default)));
                        i--;
                    }
                    if (((Number) arrayList.get(RangesKt.random(RangesKt.until(0, arrayList.size()), Random.Default))).intValue() == 0) {
                        z = true;
                    }
                } catch (Exception unused) {
                    if (RangesKt.random(RangesKt.until(0, 8), Random.Default) == 0) {
                        z = true;
                    }
                }
                if (z) {
                    new ToVipDialog(this, true).show();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the message when there is one, then always closes the screen, since there is no record
     * to display.
     */
    @Override // com.taldeto.code.mvp.CountHistoryDetailContract.View
    public void loadError(String str) {
        if (str != null) {
            ToastUtils.show(str);
        }
        finish();
    }

    /**
     * Fills every field from the loaded record. A null name and null or empty remarks become empty
     * text, and the count is shown as its decimal string. It then asks the presenter to build the
     * code image from the content, which comes back through showQr.
     */
    @Override // com.taldeto.code.mvp.CountHistoryDetailContract.View
    public void loadSuccess(CountHistory countHistory) {
        ((TextView) _$_findCachedViewById(R.id.tv_content)).setText(countHistory.getContent());
        ((TextView) _$_findCachedViewById(R.id.tv_count)).setText(String.valueOf(countHistory.getCount()));
        ((TextView) _$_findCachedViewById(R.id.tv_name)).setText(countHistory.getName() == null ? "" : countHistory.getName());
        ((TextView) _$_findCachedViewById(R.id.tv_time)).setText(countHistory.getUpdateTime());
        CharSequence mark = countHistory.getMark();
        if (mark == null || mark.length() == 0) {
            ((TextView) _$_findCachedViewById(R.id.tv_desc)).setText("");
        } else {
            ((TextView) _$_findCachedViewById(R.id.tv_desc)).setText(countHistory.getMark());
        }
        CharSequence mark2 = countHistory.getMark2();
        if (mark2 == null || mark2.length() == 0) {
            ((TextView) _$_findCachedViewById(R.id.tv_desc2)).setText("");
        } else {
            ((TextView) _$_findCachedViewById(R.id.tv_desc2)).setText(countHistory.getMark2());
        }
        CharSequence mark3 = countHistory.getMark3();
        if (mark3 == null || mark3.length() == 0) {
            ((TextView) _$_findCachedViewById(R.id.tv_desc3)).setText("");
        } else {
            ((TextView) _$_findCachedViewById(R.id.tv_desc3)).setText(countHistory.getMark3());
        }
        CountHistoryDetailContract.Presenter mPresenter = getMPresenter();
        String content = countHistory.getContent();
        mPresenter.makeQrImg(content);
    }

    @Override // com.taldeto.code.base.BaseActivity
    public int layoutId() {
        // The layout comes from another module's resource class, so the view ids used here must
        // exist in it.
        return com.fjg.android.scan.R.layout.activity_count_history_detail;
    }

    @Override // com.taldeto.code.base.BaseActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view is attached before any presenter call below, so results from loadDetail or the
        // update methods have a view to return to.
        getMPresenter().attachView(this);
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText("条码详情");
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CountHistoryDetailActivity.onToolbarNavigationClick(CountHistoryDetailActivity.this, view);
            }
        });
        // A null or empty id shows an error toast and closes the screen at once; the return skips
        // every listener, the ad and the load. The presenter stays attached and is detached in
        // onDestroy.
        final String stringExtra = getIntent().getStringExtra(PARAM_UUID);
        if (stringExtra == null || stringExtra.length() == 0) {
            ToastUtils.show("参数有误");
            finish();
            return;
        }
        // The name dialog opens empty, unlike the remark dialogs, which start with the current
        // text.
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_name), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                KeyInputDailog keyInputDailog = new KeyInputDailog("请输入名称", true, str -> onNameEntered(CountHistoryDetailActivity.this, str));
                keyInputDailog.showDialog(CountHistoryDetailActivity.this.getSupportFragmentManager());
                return Unit.INSTANCE;
            }

            private void onNameEntered(CountHistoryDetailActivity countHistoryDetailActivity, String str) {
                CountHistoryDetailContract.Presenter mPresenter = countHistoryDetailActivity.getMPresenter();
                mPresenter.updateName(str);
            }
        });
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_desc), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                CharSequence text = ((TextView) CountHistoryDetailActivity.this._$_findCachedViewById(R.id.tv_desc)).getText();
                // The current remark is turned into a string, with null treated as empty, so the
                // dialog starts from what is shown.
                String obj = (text == null ? "" : text).toString();
                KeyInputDailog keyInputDailog = new KeyInputDailog(obj, "请输入备注", true, str -> onCommentEntered(CountHistoryDetailActivity.this, str));
                keyInputDailog.showDialog(CountHistoryDetailActivity.this.getSupportFragmentManager());
                return Unit.INSTANCE;
            }

            private void onCommentEntered(CountHistoryDetailActivity countHistoryDetailActivity, String str) {
                CountHistoryDetailContract.Presenter mPresenter = countHistoryDetailActivity.getMPresenter();
                mPresenter.updateComment(str);
            }
        });
        // The second remark row follows the same pattern, reading tv_desc2 and saving through
        // updateComment2.
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_desc2), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                CharSequence text = ((TextView) CountHistoryDetailActivity.this._$_findCachedViewById(R.id.tv_desc2)).getText();
                String obj = (text == null ? "" : text).toString();
                KeyInputDailog keyInputDailog = new KeyInputDailog(obj, "请输入备注2", true, str -> onComment2Entered(CountHistoryDetailActivity.this, str));
                keyInputDailog.showDialog(CountHistoryDetailActivity.this.getSupportFragmentManager());
                return Unit.INSTANCE;
            }

            private void onComment2Entered(CountHistoryDetailActivity countHistoryDetailActivity, String str) {
                CountHistoryDetailContract.Presenter mPresenter = countHistoryDetailActivity.getMPresenter();
                mPresenter.updateComment2(str);
            }
        });
        // The third remark row follows the same pattern, reading tv_desc3 and saving through
        // updateComment3.
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_desc3), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                CharSequence text = ((TextView) CountHistoryDetailActivity.this._$_findCachedViewById(R.id.tv_desc3)).getText();
                String obj = (text == null ? "" : text).toString();
                KeyInputDailog keyInputDailog = new KeyInputDailog(obj, "请输入备注3", true, str -> onComment3Entered(CountHistoryDetailActivity.this, str));
                keyInputDailog.showDialog(CountHistoryDetailActivity.this.getSupportFragmentManager());
                return Unit.INSTANCE;
            }

            private void onComment3Entered(CountHistoryDetailActivity countHistoryDetailActivity, String str) {
                CountHistoryDetailContract.Presenter mPresenter = countHistoryDetailActivity.getMPresenter();
                mPresenter.updateComment3(str);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_content)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override // android.view.View.OnLongClickListener
            public final boolean onLongClick(View view) {
                // The helper's own result is ignored here; true is returned directly.
                CountHistoryDetailActivity.onContentLongClick(CountHistoryDetailActivity.this, view);
                return true;
            }
        });
        // The count is sent to the presenter as raw text; turning it into a number is left to
        // updateCount.
        ViewExtKt.onClick((LinearLayout) _$_findCachedViewById(R.id.ll_count), new Function1<LinearLayout, Unit>() {
            @Override
            public Unit invoke(LinearLayout linearLayout) {
                KeyInputDailog keyInputDailog = new KeyInputDailog("请输入数量", str -> onCountEntered(CountHistoryDetailActivity.this, str));
                // numeric input
                keyInputDailog.inputType = 2;
                keyInputDailog.showDialog(CountHistoryDetailActivity.this.getSupportFragmentManager());
                return Unit.INSTANCE;
            }

            private void onCountEntered(CountHistoryDetailActivity countHistoryDetailActivity, String str) {
                CountHistoryDetailContract.Presenter mPresenter = countHistoryDetailActivity.getMPresenter();
                mPresenter.updateCount(str);
            }
        });
        // The ad starts loading before the record. loadDetail runs last, once every listener is in
        // place.
        loadNativeAd();
        CountHistoryDetailContract.Presenter mPresenter = getMPresenter();
        mPresenter.loadDetail(stringExtra);
    }

    @Override // com.taldeto.code.base.BaseActivity, androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy keeps the presenter from calling back into a destroyed
        // screen.
        getMPresenter().detachView();
    }

    /**
     * Displays the image built by makeQrImg.
     */
    @Override // com.taldeto.code.mvp.CountHistoryDetailContract.View
    public void showQr(Bitmap bitmap) {
        ((ImageView) _$_findCachedViewById(R.id.iv_qr)).setImageBitmap(bitmap);
    }

    @Override // com.taldeto.code.mvp.CountHistoryDetailContract.View
    public void updateSuccess(CountHistory countHistory) {
        // Posts the changed record under event code 80004 before redrawing, so any subscriber to
        // that code gets the same object. The fields are then refreshed the same way as in
        // loadSuccess, but the code image is not rebuilt here.
        EventBus.getInstance().post(80004, countHistory);
        ((TextView) _$_findCachedViewById(R.id.tv_content)).setText(countHistory.getContent());
        ((TextView) _$_findCachedViewById(R.id.tv_count)).setText(String.valueOf(countHistory.getCount()));
        ((TextView) _$_findCachedViewById(R.id.tv_name)).setText(countHistory.getName() == null ? "" : countHistory.getName());
        ((TextView) _$_findCachedViewById(R.id.tv_time)).setText(countHistory.getUpdateTime());
        CharSequence mark = countHistory.getMark();
        if (mark == null || mark.length() == 0) {
            ((TextView) _$_findCachedViewById(R.id.tv_desc)).setText("");
        } else {
            ((TextView) _$_findCachedViewById(R.id.tv_desc)).setText(countHistory.getMark());
        }
        CharSequence mark2 = countHistory.getMark2();
        if (mark2 == null || mark2.length() == 0) {
            ((TextView) _$_findCachedViewById(R.id.tv_desc2)).setText("");
        } else {
            ((TextView) _$_findCachedViewById(R.id.tv_desc2)).setText(countHistory.getMark2());
        }
        CharSequence mark3 = countHistory.getMark3();
        if (mark3 == null || mark3.length() == 0) {
            ((TextView) _$_findCachedViewById(R.id.tv_desc3)).setText("");
        } else {
            ((TextView) _$_findCachedViewById(R.id.tv_desc3)).setText(countHistory.getMark3());
        }
    }
}

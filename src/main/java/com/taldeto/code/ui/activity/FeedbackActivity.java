/*
 * Collects a feedback message with a contact (a mobile number or an e-mail address) and hands it
 * to a presenter that reports back through showError or feedbackSuccess. onCreate wires the
 * toolbar, the submit button and a WeChat customer-service button, prefills a logged-in user's
 * phone, and fires an unread-count request. The toolbar's two message menu items are kept so that
 * onResume and the event handler for code 30010 can show exactly one of them from
 * MsgCountHolder.count. The presenter is attached in onCreate and detached in onDestroy, and the
 * activity is registered with EventHub over the same span.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.helper.ViewExtKt;
import com.taldeto.code.MyApp;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.data.AppUserConfig;
import com.taldeto.code.mvp.FeedbackContract;
import com.taldeto.code.mvp.presenter.FeedbackPresenter;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppFeedback;
import com.taldeto.code.net.vo.AppResponseReqVo;
import app.text.util.TextHelper;
import app.util.AppConfigManager;
import app.util.DeviceUtils;
import app.util.ErrorConsumer;
import app.util.MsgCountHolder;
import app.util.ResponseNoOpConsumer;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.event.EventCode;
import app.core.main.util.event.EventHub;
import com.scan.core.wechat.AppInstallChecker;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xuexiang.xui.widget.button.ButtonView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class FeedbackActivity extends BaseActivity implements FeedbackContract.View {

    /**
     * Property descriptors handed to the notNull delegates: index 0 describes menuMsg and index 1
     * describes unMenuMsg, so each getter and setter pair must use the same index.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            new MutablePropertyReference1Impl(FeedbackActivity.class, "menuMsg",
                    "getMenuMsg()Landroid/view/MenuItem;", 0), new MutablePropertyReference1Impl(
            FeedbackActivity.class, "unMenuMsg",
            "getUnMenuMsg()Landroid/view/MenuItem;", 0)};
    public static final Companion Companion = new Companion(null);
    /**
     * View lookups keyed by resource id, filled by _$_findCachedViewById and emptied by
     * _$_clearFindViewByIdCache.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * The presenter is built on the first getMPresenter call, so onCreate's attachView and
     * onDestroy's detachView act on the same instance.
     */
    private final Lazy presenterDelegate = ViewExtKt.lazy(new Function0<FeedbackPresenter>() {
        public final FeedbackPresenter invoke() {
            return new FeedbackPresenter();
        }
    });
    /**
     * Kotlin notNull delegates throw IllegalStateException when read before being set, so both
     * menu items must be stored by onCreate before onResume or updateSuccess reads them.
     */
    private final ReadWriteProperty menuMsgDelegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty unMenuMsgDelegate = Delegates.INSTANCE.notNull();

    private final FeedbackContract.Presenter getMPresenter() {
        return ((FeedbackContract.Presenter) (this.presenterDelegate.getValue()));
    }

    private final MenuItem getMenuMsg() {
        return ((MenuItem) this.menuMsgDelegate.getValue(this, $$delegatedProperties[0]));
    }

    private final void setMenuMsg(MenuItem menuMsg) {
        this.menuMsgDelegate.setValue(this, $$delegatedProperties[0], menuMsg);
    }

    private final MenuItem getUnMenuMsg() {
        return ((MenuItem) this.unMenuMsgDelegate.getValue(this, $$delegatedProperties[1]));
    }

    private final void setUnMenuMsg(MenuItem unMenuMsg) {
        this.unMenuMsgDelegate.setValue(this, $$delegatedProperties[1], unMenuMsg);
    }

    /**
     * Checks the form in order (contact present, contact well formed, detail long enough) and
     * shows one warning toast at the first failure; only a form that passes all three reaches the
     * presenter.
     */
    private final void handleFeedback() {
        try {
            String contact = ((EditText) this._$_findCachedViewById(R.id.et_contact)).getText().toString();
            // A contact made only of whitespace, or an empty one, counts as blank.
            boolean contactBlank = true;
            for (int i = 0; i < contact.length(); i++) {
                if (!Character.isWhitespace(contact.charAt(i))) {
                    contactBlank = false;
                    break;
                }
            }

            if (contactBlank) {
                ToastUtils.warnRes(com.fjg.android.scan.R.string.pls_input_email);
                return;
            }

            // the contact has to be either a mobile number or an e-mail address
            if (!Pattern.compile("^1[2|3|4|5|6|7|8|9]\\d{9}$").matcher(contact).matches()
                    && !Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
                    .matcher(contact).matches()) {
                ToastUtils.warnRes(com.fjg.android.scan.R.string.pls_input_valid_contact);
                return;
            }

            String detail = ((EditText) this._$_findCachedViewById(R.id.et_detail)).getText().toString();
            boolean detailBlank = true;
            for (int i = 0; i < detail.length(); i++) {
                if (!Character.isWhitespace(detail.charAt(i))) {
                    detailBlank = false;
                    break;
                }
            }

            // Length counts whitespace too: "hello" (5 characters) is rejected, while "hello!" or
            // "  ab  " (6 characters, not all blank) is accepted.
            if (detailBlank || detail.length() <= 5) {
                ToastUtils.warnRes(com.fjg.android.scan.R.string.pls_input_ques_suggest);
            } else {
                // The outcome comes back asynchronously through feedbackSuccess or showError.
                this.getMPresenter().doFeedback(contact, detail);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets EventHub call methods annotated with @EventCode, here updateSuccess;
        // onDestroy unregisters.
        EventHub.getDefault().register(this);
        this.getMPresenter().attachView(this);
        ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_view_msg);
        // The menu must be inflated before these lookups; both items are stored so their
        // visibility can be toggled later.
        MenuItem menuItem = ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).getMenu().findItem(com.fjg.android.scan.R.id.action_msg);
        this.setMenuMsg(menuItem);
        menuItem = ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).getMenu().findItem(com.fjg.android.scan.R.id.action_unred_msg);
        this.setUnMenuMsg(menuItem);
        ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public final boolean onMenuItemClick(MenuItem item) {
                // Both the plain and the unread message item open the same message list, and every
                // item click is reported as handled.
                if (item.getItemId() == com.fjg.android.scan.R.id.action_msg
                        || item.getItemId() == com.fjg.android.scan.R.id.action_unred_msg) {
                    FeedbackMsgActivity.Companion.start(FeedbackActivity.this);
                }

                return true;
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.ques_feedback);
        UserManager userManager = UserManager.INSTANCE;
        // Prefill happens only for a logged-in user whose stored phone matches the mobile pattern;
        // otherwise the contact field is left as the layout defines it.
        if (userManager.isLogin()) {
            String phone = userManager.getPhone();
            if (Pattern.compile("^1[2|3|4|5|6|7|8|9]\\d{9}$").matcher(phone).matches()) {
                ((EditText) this._$_findCachedViewById(R.id.et_contact)).setText(userManager.getPhone());
            }
        }

        ViewExtKt.onClick((ButtonView) this._$_findCachedViewById(R.id.tv_ok), new Function1<ButtonView, Unit>() {
            @Override
            public Unit invoke(ButtonView it) {
                FeedbackActivity.this.handleFeedback();
                return Unit.INSTANCE;
            }
        });
        ViewExtKt.onClick((ButtonView) this._$_findCachedViewById(R.id.tv_start), new Function1<ButtonView, Unit>() {
            @Override
            public Unit invoke(ButtonView it) {
                FeedbackActivity activity = FeedbackActivity.this;

                try {
                    String tip;
                    // Three outcomes: WeChat missing, WeChat present but below the required API
                    // level, or the customer-service chat is opened; the first two end in a
                    // warning toast.
                    if (AppInstallChecker.get(activity).isInstalled()) {
                        // The app is registered before MyApp.wxApi is read for the version check
                        // and the request.
                        MyApp.Companion.getWechatHelper().registerApp("YOUR_WECHAT_APP_ID");
                        IWXAPI wxApi = MyApp.wxApi;
                        // older WeChat versions cannot open the customer service chat
                        if (wxApi.getWXAppSupportAPI() >= 671090490) {
                            // The long toast is shown first, then the chat request is sent and the
                            // click returns early, skipping the warning below.
                            com.xuexiang.xui.widget.toast.XToast.b(com.xuexiang.xui.XUI.getContext(), "客服工作日9点-18点在线，其他时间请留言", 1, false).show();
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            req.corpId = "YOUR_WECHAT_CORP_ID";
                            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                            IWXAPI sendApi = MyApp.wxApi;
                            sendApi.sendReq(req);
                            return Unit.INSTANCE;
                        }

                        tip = "您手机微信不支持微信客服，请升级微信";
                    } else {
                        tip = "您没有安装微信，无法和微信客服聊天哦～";
                    }

                    ToastUtils.warn(tip);
                } catch (Exception ex) {
                    // Any exception from the checks or the request ends in this single combined
                    // warning.
                    ToastUtils.warn("您没有安装微信或微信版本较低，请安装或升级微信");
                }

                return Unit.INSTANCE;
            }
        });
        // The unread-count request runs on the io scheduler and delivers on the main thread. Both
        // success and error go to shared consumers; the count lands in MsgCountHolder (event 30010).
        AppFeedback feedbackApi = RetrofitCreateHelper.createApi(AppFeedback.class, HostManager.INSTANCE.getGCHost());
        String userId = userManager.getUserId();
        String deviceId = DeviceUtils.getDeviceId2(MyApp.Companion.getContext());
        // The request is keyed by user id and device id and is issued last, after both menu items
        // are stored, so the count handler can read them.
        AppResponseReqVo reqVo = new AppResponseReqVo(userId, deviceId);
        feedbackApi.countUnRead(reqVo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ResponseNoOpConsumer.INSTANCE, ErrorConsumer.INSTANCE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ButtonView startView = (ButtonView) this._$_findCachedViewById(R.id.tv_start);
        boolean showLineChat;
        AppUserConfig userConfig = UserManager.userConfig;
        // The button is hidden if the user config sets openLineChat to FALSE or the app config
        // does; a missing config or a null flag counts as allowed. For example, no user config and
        // no app config shows it, while a user value of TRUE with an app value of FALSE hides it.
        if (userConfig == null || !Intrinsics.areEqual(userConfig.getOpenLineChat(), Boolean.FALSE)) {
            AppConfigDto configDto = AppConfigManager.configDto;
            Boolean appOpenLineChat;
            boolean appAllows;
            if (configDto != null && (appOpenLineChat = configDto.getOpenLineChat()) != null) {
                appAllows = appOpenLineChat;
            } else {
                appAllows = true;
            }

            if (appAllows) {
                AppUserConfig currentUserConfig = UserManager.userConfig;
                Boolean userOpenLineChat;
                if (currentUserConfig != null && (userOpenLineChat = currentUserConfig.getOpenLineChat()) != null) {
                    showLineChat = userOpenLineChat;
                } else {
                    showLineChat = true;
                }
            } else {
                showLineChat = false;
            }
        } else {
            showLineChat = false;
        }

        startView.setVisibility(showLineChat ? View.VISIBLE : View.GONE);
        // Exactly one message item is visible: a count of 0 or less shows the plain item, and any
        // positive count shows the unread item.
        this.getMenuMsg().setVisible(MsgCountHolder.count <= 0);
        this.getUnMenuMsg().setVisible(MsgCountHolder.count > 0);
    }

    /**
     * Called through EventHub for code 30010 and applies the same visibility rule as onResume to
     * the count then held in MsgCountHolder.
     */
    @EventCode(code = 30010)
    public final void updateSuccess() {
        this.getMenuMsg().setVisible(MsgCountHolder.count <= 0);
        this.getUnMenuMsg().setVisible(MsgCountHolder.count > 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and detaching here ends the event and presenter callbacks started in
        // onCreate.
        EventHub.getDefault().unregister(this);
        this.getMPresenter().detachView();
    }

    @Override
    public void showError(String msg) {
        // A null message shows no toast.
        if (msg != null) {
            ToastUtils.error(msg);
        }

    }

    @Override
    public void feedbackSuccess() {
        // After the success toast the screen closes, so the form is not left open for a second
        // submission.
        ToastUtils.success(this.getString(com.fjg.android.scan.R.string.feedback_success));
        this.finish();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Only found views are cached; an id with no view is looked up again on every call.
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

    /** The same as Companion.start, under the name Kotlin callers use. */
    public static void start(Activity activity) {
        Companion.start(activity);
    }

    /**
     * Holds the launch entry point; the public constructor taking a DefaultConstructorMarker only
     * forwards to the private one and is what the static Companion field uses.
     */
    public static final class Companion {

        public final void start(Activity activity) {
            TextHelper.startActivityFor(activity, "activity", activity, FeedbackActivity.class);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

/*
 * Runs the registration screen: it reads the phone, password and verification-code fields, checks
 * them locally, and passes them to a RegisterContract.Presenter that is attached in onCreate and
 * detached in onDestroy. Three click handlers drive the flow: the code button calls handleCode,
 * the eye icon toggles password visibility, and the OK button calls handleRegister. The presenter
 * answers through getCodeSuccess, which starts a countdown on the code button, registerSuccess,
 * which closes the screen, and showError. Every handler fetches views through one per-instance map
 * cache.
 */
package com.taldeto.code.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.RegisterContract;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

import app.util.ToastUtils;

import app.ads.helper.ViewExtKt;
import app.widget.button.helper.CountDownHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class RegisterActivity extends BaseActivity implements RegisterContract.View {
    /**
     * The presenter is not built until getMPresenter first reads this Lazy. Its value comes from
     * RegisterPresenterFactory.INSTANCE, and Kotlin's Lazy then returns that same presenter on
     * later reads.
     */
    private final Lazy presenterDelegate = ViewExtKt.lazyUnsafe(RegisterPresenterFactory.INSTANCE);
    /**
     * Set in onCreate. getCodeSuccess and onDestroy check it for null, so a callback that runs
     * before onCreate leaves it alone.
     */
    private CountDownHelper counterHelper;

    private RegisterContract.Presenter getMPresenter() {
        return (RegisterContract.Presenter)this.presenterDelegate.getValue();
    }

    // Empty, or only characters that Character.isWhitespace accepts
    private static boolean isBlank(CharSequence text) {
        // For example, "" returns true without looping, " \t" returns true, and " 5" returns false
        // at its second character.
        for (int index = 0; index < text.length(); index++) {
            if (!Character.isWhitespace(text.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the presenter to send a code to the typed phone number. If the phone field is not in
     * the layout, nothing happens; a blank number only shows a warning toast.
     */
    private final void handleCode() {
        View input = this._$_findCachedViewById(R.id.et_phone);

        String phone;
        if ((EditText) input != null) {
            input = this._$_findCachedViewById(R.id.et_phone);

            phone = ((EditText)input).getText().toString();
            CharSequence text = phone;
            boolean iStext = text == null || isBlank(text);

            if (iStext) {
                ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_edit_input_phone));
                return;
            }

            this.getMPresenter().getCode(phone);
            return;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its own warning and stops: blank
     * phone, then blank password, then a password under 8 chars, then a blank code. Only when all
     * four pass does it call register.
     */
    private final void handleRegister() {
        View input = this._$_findCachedViewById(R.id.et_phone);
        String phone = ((EditText)input).getText().toString();
        CharSequence text = phone;
        boolean iStext = text == null || isBlank(text);

        if (iStext) {
            ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_edit_input_phone));
        } else {
            input = this._$_findCachedViewById(R.id.et_pwd);
            String pwd = ((EditText)input).getText().toString();
            text = pwd;
            iStext = text == null || isBlank(text);

            if (iStext) {
                ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_input_pwd));
            } else if (pwd.length() < 8) {
                ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_input_8_char_pwd));
            } else {
                input = this._$_findCachedViewById(R.id.et_code);
                String code = ((EditText)input).getText().toString();
                text = code;
                iStext = text == null || isBlank(text);

                if (iStext) {
                    ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_input_code));
                } else {
                    this.getMPresenter().register(phone, pwd, code);
                }
            }
        }
    }

    @Override
    public void getCodeSuccess() {
        ToastUtils.showSuccess(getString(com.fjg.android.scan.R.string.get_code_success));
        if (counterHelper != null) {
            counterHelper.start();
        }
    }

    @Override public void registerSuccess(){
        ToastUtils.showSuccess(getString(com.fjg.android.scan.R.string.register_success));
        finish();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before any click handler is set, so it has its view before a
        // click can reach it.
        getMPresenter().attachView(this);
        RegisterActivity activity=RegisterActivity.this;
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onNavigationClick(activity,view));
        TextView tvTitle=(TextView)_$_findCachedViewById(R.id.tv_title);
        tvTitle.setText(getString(com.fjg.android.scan.R.string.user_register));
        // The countdown helper is built with 60 and drives the same code button that receives
        // GetCodeClick below.
        this.counterHelper = new CountDownHelper((SuperButton)this._$_findCachedViewById(R.id.tv_getCode), 60);
        ViewExtKt.setOnClick((SuperButton) this._$_findCachedViewById(R.id.tv_getCode),new RegisterActivity.GetCodeClick());
        ViewExtKt.setOnClick((ImageView) this._$_findCachedViewById(R.id.iv_eye), new RegisterActivity.EyeClick());
        ViewExtKt.setOnClick((ButtonView) this._$_findCachedViewById(R.id.tv_ok), new RegisterActivity.OkClick());
    }
    /**
     * Toolbar navigation only closes the activity; the clicked View is unused.
     */
    private static final void onNavigationClick(RegisterActivity this$0, View it) {
        this$0.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate and getCodeSuccess set up: the presenter loses its view and the
        // countdown is cancelled.
        getMPresenter().detachView();
        if (counterHelper != null) {
            counterHelper.cancel();
        }
    }

    @Override
    public void showError(String errorMsg){
        // A null message is dropped silently; any other message shows as a warning toast.
        if (errorMsg != null) {
            ToastUtils.showWarning(errorMsg);
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }


    /**
     * The cache map is created here, before onCreate runs any lookup.
     */
    public RegisterActivity() {
        this._$_findViewCache = new LinkedHashMap<>();
    }

    public Map<Integer,View> _$_findViewCache;

    /**
     * A one-argument function object (arity 1 given to Lambda) for setOnClick. It ignores the
     * clicked button, runs handleCode and returns Unit, as Function1 requires.
     */
    final class GetCodeClick extends Lambda<Unit> implements Function1<SuperButton, Unit> {
        @Override
        public Unit invoke(SuperButton it) {
            RegisterActivity.this.handleCode();
            return Unit.INSTANCE;
        }

        GetCodeClick() {
            super(1);
        }
    }

    /**
     * Passes both the password field and the eye icon to ViewExtKt.togglePasswordVisibility on
     * each tap.
     */
    final class EyeClick extends Lambda<Unit> implements Function1<ImageView, Unit> {
        @Override
        public Unit invoke(ImageView it) {
            ViewExtKt.togglePasswordVisibility((EditText) _$_findCachedViewById(R.id.et_pwd),(ImageView)_$_findCachedViewById(R.id.iv_eye));
            return Unit.INSTANCE;
        }

        EyeClick() {
            super(1);
        }
    }

    /**
     * Runs the full registration check when the OK button is tapped.
     */
    final class OkClick extends Lambda<Unit> implements Function1<ButtonView, Unit> {
        @Override
        public Unit invoke(ButtonView it) {
            RegisterActivity.this.handleRegister();
            return Unit.INSTANCE;
        }

        OkClick() {
            super(1);
        }
    }
}

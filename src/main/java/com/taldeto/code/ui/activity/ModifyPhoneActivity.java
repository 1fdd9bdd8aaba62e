/*
 * Screen that lets a signed-in user change the phone number on their account, after entering a new
 * number, a password and a verification code. Button taps go through handleCode and updatePhone,
 * which check the input locally and then hand it to the lazily created presenter. The presenter
 * answers through getCodeSuccess, updateSuccess or showError. The presenter is attached in
 * onCreate and detached in onDestroy. The countdown on the get-code button is created in onCreate,
 * started only after a code request succeeds, and cancelled when the screen is destroyed.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.ModifyPhoneContract;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

import app.util.ToastUtils;
import app.util.UserManager;

import app.ads.helper.ViewExtKt;
import app.widget.button.helper.CountDownHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * 修改手机号
 */
public final class ModifyPhoneActivity extends BaseActivity implements ModifyPhoneContract.View {
    public static final Companion Companion = new Companion(null);

    /**
     * Caches views by resource id, so each id is looked up with findViewById at most once per
     * activity instance while the view exists.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<Integer, View>();

    @Override
    public void _$_clearFindViewByIdCache() { this._$_findViewCache.clear(); }

    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View findViewById = map.get(Integer.valueOf(i));
        // On a miss, the view is looked up and stored only if it was found; a missing id returns
        // null and is not cached, so a later call searches again.
        if (findViewById == null) {
            View findViewById2 = findViewById(i);
            if (findViewById2 != null) {
                map.put(Integer.valueOf(i), findViewById2);
            } else {
                findViewById2 = null;
            }
            return findViewById2;
        }
        return findViewById;
    }

    /**
     * The presenter is built on the first getMPresenter call, which is attachView in onCreate, and
     * the same instance is then reused until the activity goes away.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazy(ModifyPhonePresenterFactory.INSTANCE);

    private final ModifyPhoneContract.Presenter getMPresenter() {
        return (ModifyPhoneContract.Presenter) this.mPresenter$delegate.getValue();
    }

    /**
     * Stays null until onCreate runs, which is why getCodeSuccess and onDestroy check it before
     * use.
     */
    private CountDownHelper counterHelper;

    public ModifyPhoneActivity() {
        super();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_modify_phone;
    }

    @Override
    public void showError(String str) {
        if (str != null) {
            ToastUtils.showError(str);
        }
    }

    @Override
    public void getCodeSuccess() {
        ToastUtils.showSuccess(getString(com.fjg.android.scan.R.string.get_code_success));
        CountDownHelper countDownHelper = this.counterHelper;
        if (countDownHelper != null) {
            countDownHelper.start();
        }
    }

    /**
     * RESULT_OK tells the activity that called startForResult that the number changed; the toast
     * asks the user to log in again.
     */
    @Override
    public void updateSuccess() {
        ToastUtils.showSuccess("修改成功，请重新登录");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching comes before the click listeners are set, so any tap that reaches the
        // presenter already has a view to report back to.
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText("修改手机号");
        // Both this helper and the click handler below use the same get-code button; the count
        // given is 60.
        this.counterHelper = new CountDownHelper((SuperButton) _$_findCachedViewById(R.id.tv_getCode), 60);

        ViewExtKt.setOnClick((SuperButton) _$_findCachedViewById(R.id.tv_getCode), new Function1<SuperButton, Unit>() {
            @Override
            public Unit invoke(SuperButton it) {
                handleCode();
                return Unit.INSTANCE;
            }
        });

        ViewExtKt.setOnClick((ImageView) _$_findCachedViewById(R.id.iv_eye), new Function1<ImageView, Unit>() {
            @Override
            public Unit invoke(ImageView it) {
                ViewExtKt.togglePasswordVisible((EditText) _$_findCachedViewById(R.id.et_pwd), (ImageView) _$_findCachedViewById(R.id.iv_eye));
                return Unit.INSTANCE;
            }
        });

        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(R.id.tv_ok), new Function1<ButtonView, Unit>() {
            @Override
            public Unit invoke(ButtonView it) {
                updatePhone();
                return Unit.INSTANCE;
            }
        });

        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_pwd_tip);
        // The tip row shows only for a logged-in user whose account does not start with "1"; for
        // example, an account of "user@x" shows it and "13800000000" hides it.
        linearLayout.setVisibility((UserManager.INSTANCE.isLogin() && !StringsKt.startsWith(UserManager.INSTANCE.getAccount(), "1", false)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the presenter to send a code to the entered number, unless the field is empty or
     * whitespace only.
     */
    private final void handleCode() {
        boolean isBlank;
        // If the phone field cannot be found, the tap does nothing.
        if (((EditText) _$_findCachedViewById(R.id.et_phone)) != null) {
            String obj = ((EditText) _$_findCachedViewById(R.id.et_phone)).getText().toString();
            if (obj != null) {
                int length = obj.length();
                int i = 0;
                // The input counts as blank when every character is whitespace, or when there are
                // no characters at all: "  " is blank, and " 138" is not.
                while (true) {
                    if (i >= length) {
                        isBlank = true;
                        break;
                    } else if (!Character.isWhitespace(obj.charAt(i))) {
                        isBlank = false;
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                isBlank = true;
            }
            if (isBlank) {
                ToastUtils.showWarning(getString(com.fjg.android.scan.R.string.pls_edit_input_phone));
            } else {
                // The text is passed untrimmed, so leading or trailing spaces reach the presenter
                // unchanged.
                getMPresenter().getCode(obj);
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows its own warning and stops:
     * phone not blank, phone differs from the current account, password not blank, password at
     * least 8 characters, code not blank.
     */
    private final void updatePhone() {
        boolean isBlank;
        String obj = ((EditText) _$_findCachedViewById(R.id.et_phone)).getText().toString();
        if (obj != null) {
            int length = obj.length();
            int i = 0;
            while (true) {
                if (i >= length) {
                    isBlank = true;
                    break;
                } else if (!Character.isWhitespace(obj.charAt(i))) {
                    isBlank = false;
                    break;
                } else {
                    i++;
                }
            }
        } else {
            isBlank = true;
        }
        if (isBlank) {
            ToastUtils.showWarning(getString(com.fjg.android.scan.R.string.pls_edit_input_phone));
            return;
        }

        // Only this comparison trims the phone number: " 13800000000 " matches an account of
        // "13800000000" and is rejected.
        if (Intrinsics.areEqual(StringsKt.trim(obj).toString(), UserManager.INSTANCE.getAccount())) {
            ToastUtils.showWarning("您输入的新手机号和旧账号一致，请修改");
            return;
        }

        String obj2 = ((EditText) _$_findCachedViewById(R.id.et_pwd)).getText().toString();
        boolean isBlank2;
        if (obj2 != null) {
            int length2 = obj2.length();
            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    isBlank2 = true;
                    break;
                } else if (!Character.isWhitespace(obj2.charAt(i2))) {
                    isBlank2 = false;
                    break;
                } else {
                    i2++;
                }
            }
        } else {
            isBlank2 = true;
        }
        if (isBlank2) {
            ToastUtils.showWarning(getString(com.fjg.android.scan.R.string.pls_input_pwd));
            return;
        }

        // Length counts every character, including spaces: "1234567" (7) is rejected, while "
        // a" (8) passes because it is not all whitespace.
        if (obj2.length() < 8) {
            ToastUtils.showWarning(getString(com.fjg.android.scan.R.string.pls_input_8_char_pwd));
            return;
        }

        String obj3 = ((EditText) _$_findCachedViewById(R.id.et_code)).getText().toString();
        boolean isBlank3;
        if (obj3 != null) {
            int length3 = obj3.length();
            int i3 = 0;
            while (true) {
                if (i3 >= length3) {
                    isBlank3 = true;
                    break;
                } else if (!Character.isWhitespace(obj3.charAt(i3))) {
                    isBlank3 = false;
                    break;
                } else {
                    i3++;
                }
            }
        } else {
            isBlank3 = true;
        }
        if (isBlank3) {
            ToastUtils.showWarning(getString(com.fjg.android.scan.R.string.pls_input_code));
        } else {
            // All three values are sent as typed, without trimming; success or failure comes back
            // through updateSuccess or showError.
            getMPresenter().update(obj, obj2, obj3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this screen once it is destroyed;
        // cancelling stops the countdown started in getCodeSuccess.
        getMPresenter().detachView();
        CountDownHelper countDownHelper = this.counterHelper;
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    /** For Kotlin callers, which reach the companion methods as static ones. */
    public static void startForResult(Activity activity, int i) {
        Companion.startForResult(activity, i);
    }

    /**
     * Holds the launch helper; the public constructor that takes the marker argument just calls
     * the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * The request code i comes back unchanged in the caller's onActivityResult, together with
         * RESULT_OK from updateSuccess.
         */
        public final void startForResult(Activity activity, int i) {
            activity.startActivityForResult(new Intent(activity, ModifyPhoneActivity.class), i);
        }
    }
}

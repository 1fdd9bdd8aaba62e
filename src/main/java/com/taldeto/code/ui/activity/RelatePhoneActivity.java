/*
 * Runs the phone-linking screen with the same flow as registration. The phone, password and code
 * fields are checked locally and handed to a RelatePhoneContract.Presenter that is attached in
 * onCreate and detached in onDestroy. Anonymous Function1 handlers route the code button to
 * handleCode, the eye icon to password toggling and the OK button to handleRelate. Presenter
 * callbacks start the countdown on getCodeSuccess, close the screen on relateSuccess, and show
 * failures as error toasts. Other screens open it through the static start method or its
 * Companion.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.RelatePhoneContract;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

import app.text.util.TextHelper;
import app.util.ToastUtils;

import app.ads.helper.ViewExtKt;
import app.widget.button.helper.CountDownHelper;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class RelatePhoneActivity extends BaseActivity implements RelatePhoneContract.View {
   /**
    * The single companion object; the null marker only selects the synthetic constructor.
    */
   public static final RelatePhoneActivity.Companion Companion = new RelatePhoneActivity.Companion((DefaultConstructorMarker)null);
   /**
    * The presenter is built by RelatePhonePresenterFactory.INSTANCE the first time getMPresenter
    * reads this Lazy, and the same object is reused after that.
    */
   private final Lazy presenterDelegate = ViewExtKt.lazyUnsafe(RelatePhonePresenterFactory.INSTANCE);
   /**
    * Null until onCreate runs; getCodeSuccess and onDestroy check it before use.
    */
   private CountDownHelper counterHelper;
   /**
    * Filled by _$_findCachedViewById and emptied by _$_clearFindViewByIdCache.
    */
   public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

   private final RelatePhoneContract.Presenter getMPresenter() {
      return (RelatePhoneContract.Presenter)this.presenterDelegate.getValue();
   }

   // Empty, or only characters that Character.isWhitespace accepts
   private static boolean isBlank(CharSequence text) {
      for (int index = 0; index < text.length(); index++) {
         if (!Character.isWhitespace(text.charAt(index))) {
            return false;
         }
      }
      return true;
   }

   /**
    * Requests a code for the typed phone number. If the phone field is missing from the layout it
    * does nothing; a blank number only shows a warning.
    */
   private final void handleCode() {
      View input = this._$_findCachedViewById(R.id.et_phone);
      if((EditText) input != null) {
         input = this._$_findCachedViewById(R.id.et_phone);
         String phone = ((EditText)input).getText().toString();
         CharSequence text = phone;
         boolean blank = text == null || isBlank(text);
         if(blank) {
            ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_edit_input_phone));
         } else {
            this.getMPresenter().getCode(phone);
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

    /**
     * Validates in a fixed order and stops at the first failure with its own warning: blank phone,
     * blank password, a password under 8 chars, then a blank code. Only when all four pass does it
     * call relate.
     */
    private final void handleRelate() {
      View input = this._$_findCachedViewById(R.id.et_phone);
      String phone = ((EditText)input).getText().toString();
      CharSequence text = phone;
      boolean blank = text == null || isBlank(text);
      if(blank) {
         ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_edit_input_phone));
      } else {
         input = this._$_findCachedViewById(R.id.et_pwd);
         String pwd = ((EditText)input).getText().toString();
         text = pwd;
         blank = text == null || isBlank(text);
         if(blank) {
            ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_input_pwd));
         } else if(pwd.length() < 8) {
            ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_input_8_char_pwd));
         } else {
            input = this._$_findCachedViewById(R.id.et_code);
            String code = ((EditText)input).getText().toString();
            text = code;
            blank = text == null || isBlank(text);
            if(blank) {
               ToastUtils.showWarning(this.getString(com.fjg.android.scan.R.string.pls_input_code));
            } else {
               this.getMPresenter().relate(phone, pwd, code);
            }
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The presenter is attached before the click handlers below exist, so no click can reach an
      // unattached presenter.
      this.getMPresenter().attachView(this);
      RelatePhoneActivity activity=RelatePhoneActivity.this;
      ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onNavigationClick(activity,view));
      TextView titleView = (TextView)this._$_findCachedViewById(R.id.tv_title);
      titleView.setText(this.getString(com.fjg.android.scan.R.string.phone_relate));
      // The countdown helper is built with 60 and drives the same code button that triggers
      // handleCode.
      this.counterHelper = new CountDownHelper((SuperButton)this._$_findCachedViewById(R.id.tv_getCode), 60);
      ViewExtKt.setOnClick((SuperButton)this._$_findCachedViewById(R.id.tv_getCode), new Function1<SuperButton, Unit>(){
         @Override
         public Unit invoke(SuperButton it) {
            RelatePhoneActivity.this.handleCode();
            return Unit.INSTANCE;
         }
      });
      ViewExtKt.setOnClick((ImageView)this._$_findCachedViewById(R.id.iv_eye), new Function1<ImageView, Unit>(){
         @Override
         public Unit invoke(ImageView it) {
               ViewExtKt.togglePasswordVisibility((EditText) _$_findCachedViewById(R.id.et_pwd), (ImageView) _$_findCachedViewById(R.id.iv_eye));
               return Unit.INSTANCE;
         }
      });
      ViewExtKt.setOnClick((ButtonView)this._$_findCachedViewById(R.id.tv_ok), new Function1<ButtonView, Unit>(){
         @Override
         public Unit invoke(ButtonView it) {
                  RelatePhoneActivity.this.handleRelate();
                  return Unit.INSTANCE;
         }
      });
   }
    private static final void onNavigationClick(RelatePhoneActivity this$0, View it) {
        this$0.finish();
    }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The presenter loses its view and any running countdown is cancelled along with the
      // activity.
      this.getMPresenter().detachView();
      if(counterHelper != null) {
         counterHelper.cancel();
      }
   }

   @Override
   public void relateSuccess(){
      // This message is a literal string, not a string resource like the other toasts.
      ToastUtils.showSuccess("关联成功");
      finish();
   }

   @Override
   public void showError(String errorMsg){
      if(errorMsg!=null){
         // Failures use an error toast here, where the registration screen uses a warning one; a
         // null message shows nothing.
         ToastUtils.showError(errorMsg);
      }
   }

   @Override
   public View _$_findCachedViewById(int id) {
      Map<Integer, View> cache = this._$_findViewCache;
      View view = this._$_findViewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         if(view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      this._$_findViewCache.clear();
   }

   @Override
   public int layoutId() {
      return com.fjg.android.scan.R.layout.activity_relate_phone;
   }

   /** For Kotlin callers, which reach the companion methods as static ones. */
   public static void start(Activity activity) {
       Companion.start(activity);
   }

   public static final class Companion {
      private Companion() {
      }

      public final void start(Activity activity) {
         TextHelper.startActivityFor(activity,"activity", activity, RelatePhoneActivity.class);
      }

      /**
       * The marker argument is ignored; it only matches the Kotlin synthetic constructor
       * signature.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}

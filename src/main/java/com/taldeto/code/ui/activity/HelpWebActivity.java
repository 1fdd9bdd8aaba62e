/*
 * Loads a help page in a WebView by POSTing the current user's nickname, avatar and token as form
 * fields to the URL passed in PARAM_URL. JavaScript and DOM storage are turned on, and every link
 * the page follows loads in the same WebView. Back walks the WebView history, except on the start
 * page or its "embed/phone" variant, where it closes the screen. If no URL is passed, the activity
 * finishes at once.
 */
package com.taldeto.code.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;

import app.util.UserManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HelpWebActivity extends BaseActivity {
   public static final String PARAM_URL = "PARAM_URL";
   public static final Companion Companion;
   /**
    * This starts empty but becomes null when the intent has no PARAM_URL extra; onCreate and
    * onBackPressed both handle null.
    */
   private String mUrl = "";
   public Map<Integer, View> _$_findViewCache;

   public HelpWebActivity() {
      this._$_findViewCache = new LinkedHashMap<>();
   }

   @Override
   public int layoutId() {
      return com.fjg.android.scan.R.layout.activity_web;
   }

   @Override
   @SuppressLint({"SetJavaScriptEnabled"})
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onCreate$lambda_0(this, view));
      this.mUrl = this.getIntent().getStringExtra("PARAM_URL");
      UserManager user = UserManager.INSTANCE;
      String token = user.getToken();
      // Builds a form-style body. For example, nickname "Ann", avatar "a.png" and token "t1" give
      // "nickname=Ann&avatar=a.png&openid=t1"; the token is sent under the openid key.
      String postData = (new StringBuilder())
         .append("nickname=")
         .append(user.getNickname())
         .append("&avatar=")
         .append(user.getAvatar())
         .append("&openid=")
         .append(token)
         .toString();
      ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText(this.getString(com.fjg.android.scan.R.string.help_detail));
      ((WebView)this._$_findCachedViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
      ((WebView)this._$_findCachedViewById(R.id.webView)).getSettings().setDomStorageEnabled(true);
      ((WebView)this._$_findCachedViewById(R.id.webView)).setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps navigation inside this WebView.
            // These follow-up loads use loadUrl, so they do not resend the POST body.
            view.loadUrl(url);
            return true;
         }
      });
      if (this.mUrl != null) {
         WebView webView = (WebView)this._$_findCachedViewById(R.id.webView);
         String url = this.mUrl;
         Intrinsics.checkNotNull(url);
         // The body is encoded as UTF-8 bytes, and postUrl sends it as the request body of a POST
         // to the start URL.
         byte[] body = postData.getBytes(Charsets.UTF_8);
         webView.postUrl(url, body);
      } else {
         this.finish();
      }

   }

   @Override
   public void onBackPressed() {
      WebView webView = (WebView)this._$_findCachedViewById(R.id.webView);
      String embedUrl = null;
      // The start page and its embedded phone variant close the screen instead of going back.
      if (webView.canGoBack() && !Intrinsics.areEqual(((WebView)this._$_findCachedViewById(R.id.webView)).getUrl(), this.mUrl)) {
         String currentUrl = ((WebView)this._$_findCachedViewById(R.id.webView)).getUrl();
         String startUrl = this.mUrl;
         if (startUrl != null) {
            // Replaces every case-sensitive "products" in the start URL. For example,
            // ".../products/42" becomes ".../embed/phone/42". If the start URL is null, embedUrl
            // stays null.
            embedUrl = StringsKt.replace(startUrl, "products", "embed/phone", false);
         }

         if (!Intrinsics.areEqual(currentUrl, embedUrl)) {
            ((WebView)this._$_findCachedViewById(R.id.webView)).goBack();
            return;
         }
      }

      // Reached when there is no history, or the page is the start URL or its embed variant; the
      // default back handling closes the activity.
      super.onBackPressed();
   }

   static {
      Companion = new Companion(null);
   }

   private static final void onCreate$lambda_0(HelpWebActivity activity, View view) {
      activity.finish();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      this._$_findViewCache.clear();
   }

   @Override
   public View _$_findCachedViewById(int id) {
      Map<Integer, View> cache = this._$_findViewCache;
      View view = cache.get(id);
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

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}

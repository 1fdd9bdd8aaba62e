/*
 * Shows an image in a ClipViewLayout for cropping and returns the cropped result to the caller.
 * The source Uri comes from the intent data, or from the "uri" extra when the data is absent.
 * Tapping OK crops the image and saves it as a JPEG in the cache directory on an IO thread. Back
 * on the main thread, it sets RESULT_OK with the file Uri and finishes. Cancel and toolbar
 * navigation finish without setting a result, and both text buttons share one click handler that
 * branches on the view id.
 */
package com.taldeto.code.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.ui.view.ClipViewLayout;

import app.text.util.TextHelper;
import app.ads.helper.ViewExtKt;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ImageSelectActivity extends BaseActivity {
   public Map<Integer, View> _$_findViewCache;

   public ImageSelectActivity() {
      this._$_findViewCache = new LinkedHashMap<>();
   }

   // Saves the clipped bitmap as a JPEG in the cache directory and returns its Uri.
   private final Uri generateUri() {
      // clip() runs on the io scheduler thread, because onClick calls this method from inside the
      // Observable.
      Bitmap bitmap = ((ClipViewLayout)this._$_findCachedViewById(R.id.cvlRect)).clip();
      // The file name is "IMG-" plus a timestamp plus ".jpg", so each save creates a new file in
      // the cache directory; earlier files are not removed here.
      Uri saveUri = Uri.fromFile(new File(this.getCacheDir(), TextHelper.appendTimeStamp(TextHelper.newBuilderOf("IMG-"), ".jpg")));
      OutputStream stream = null;
      if (saveUri != null) {
         try {
            // If opening the stream or compressing throws, the error is logged and the Uri is
            // still returned. The caller then receives a Uri whose file may be missing or partly
            // written.
            stream = this.getContentResolver().openOutputStream(saveUri);
            if (stream != null) {
               // The JPEG quality is fixed at 90, whatever the crop size.
               bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
         } catch (Exception e) {
            Log.e("android", "Cannot open file: " + saveUri, e);
         } finally {
            // The stream is closed in finally, whether the compression succeeded or threw.
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }
      }

      return saveUri;
   }

   private final void onClick(int id) {
      // The cancel id finishes the screen, the OK id starts the save, and any other id does
      // nothing.
      if (id != com.fjg.android.scan.R.id.tv_cancel) {
         if (id == com.fjg.android.scan.R.id.tv_ok) {
            // The Observable emits one Uri and completes. The save runs on Schedulers.io, and the
            // result is handled on the main thread, where setResult and finish are called.
            Observable.<Uri>unsafeCreate(observer -> onClick$lambda_2(this, observer)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uri -> onClick$lambda_3(this, uri));
         }
      } else {
         this.finish();
      }

   }

   private static final void onClick$lambda_2(ImageSelectActivity activity, Observer<? super Uri> observer) {
      observer.onNext(activity.generateUri());
      observer.onComplete();
   }

   private static final void onClick$lambda_3(ImageSelectActivity activity, Uri uri) {
      Intent intent = new Intent();
      intent.setData(uri);
      // The caller reads the cropped file's Uri from getData on the returned intent.
      activity.setResult(RESULT_OK, intent);
      activity.finish();
   }

   @Override
   public int layoutId() {
      return com.fjg.android.scan.R.layout.activity_img_select_app;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onCreate$lambda_0(this, view));
      ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.crop_image);
      Uri data = this.getIntent().getData();
      Uri uri = data;
      // The intent data is preferred; the "uri" extra is used only when the data is null. If both
      // are missing, null goes to setImageSrc.
      if (data == null) {
         uri = (Uri)this.getIntent().getParcelableExtra("uri");
      }

      ((ClipViewLayout)this._$_findCachedViewById(R.id.cvlRect)).setImageSrc(uri);
      TextView[] views = new TextView[]{(TextView)this._$_findCachedViewById(R.id.tv_cancel), (TextView)this._$_findCachedViewById(R.id.tv_ok)};
      Function1<TextView, Unit> clickHandler = new Function1<TextView, Unit>() {
         @Override
         public Unit invoke(TextView view) {
            ImageSelectActivity.this.onClick(view.getId());
            return Unit.INSTANCE;
         }
      };
      TextView[] buttons = views;
      int count = views.length;

      int i;
      // Binds the same handler to both the cancel and OK buttons through ViewExtKt.setOnClick.
      for(i = 0; i < count; ++i) {
         ViewExtKt.setOnClick(buttons[i], clickHandler);
      }

   }

   @Override
   public void _$_clearFindViewByIdCache() {
      this._$_findViewCache.clear();
   }

   @Override
   public View _$_findCachedViewById(int id) {
      // Caches views by id after the first findViewById; a miss is not stored, so it is looked up
      // again on the next call.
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

   private static final void onCreate$lambda_0(ImageSelectActivity activity, View view) {
      activity.finish();
   }
}

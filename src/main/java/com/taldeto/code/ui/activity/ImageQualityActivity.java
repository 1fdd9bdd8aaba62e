/*
 * Lets the user choose one of three image quality options, shown in a radio group, for
 * recognition. When the screen opens, the option matching ImageModel's level is checked. Tapping
 * the toolbar menu item writes the matching quality value back to ImageModel, shows a confirmation
 * toast and closes the screen. The navigation icon closes the screen without saving, and
 * Companion.start opens it.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.model.ImageModel;
import com.taldeto.code.ui.view.XRadioGroup;

import app.util.ToastUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageQualityActivity extends BaseActivity {
   public static final Companion Companion;
   public Map<Integer, View> _$_findViewCache;

   public ImageQualityActivity() {
      this._$_findViewCache = new LinkedHashMap<>();
   }

   @Override
   public int layoutId() {
      return com.fjg.android.scan.R.layout.activity_image_quality;
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText("识别图像压缩质量");
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onCreate$lambda_0(this, view));
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_only_yes);
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setOnMenuItemClickListener(item -> onCreate$lambda_1(this, item));
      XRadioGroup group = (XRadioGroup)this._$_findCachedViewById(R.id.rg_quality);
      ImageModel model = ImageModel.INSTANCE;
      int checkedId;
      // Level 0 checks high, level 1 checks middle, and any other value, including a negative one,
      // checks low.
      if (model.getLevel() == 0) {
         checkedId = com.fjg.android.scan.R.id.rb_high;
      } else if (model.getLevel() == 1) {
         checkedId = com.fjg.android.scan.R.id.rb_middle;
      } else {
         checkedId = com.fjg.android.scan.R.id.rb_low;
      }

      group.check(checkedId);
   }

   static {
      Companion = new Companion(null);
   }

   // Stores the compression quality for the selected option, then closes the screen.
   private static final boolean onCreate$lambda_1(ImageQualityActivity activity, MenuItem item) {
      // The selection is read when the item is clicked. If no button is checked, the id is -1 and
      // falls to the else branch, which stores 90. For example, opening at level 1 and confirming
      // without a change stores 200.
      int checkedId = ((XRadioGroup)activity._$_findCachedViewById(R.id.rg_quality)).getCheckedRadioButtonId();
      if (checkedId == com.fjg.android.scan.R.id.rb_high) {
         ImageModel.INSTANCE.setImageQuality2(350);
      } else if (checkedId == com.fjg.android.scan.R.id.rb_middle) {
         ImageModel.INSTANCE.setImageQuality2(200);
      } else {
         ImageModel.INSTANCE.setImageQuality2(90);
      }

      ToastUtils.showMessage("设置完成");
      activity.finish();
      return true;
   }

   private static final void onCreate$lambda_0(ImageQualityActivity activity, View view) {
      activity.finish();
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      this._$_findViewCache.clear();
   }

   @Override
   public View _$_findCachedViewById(int id) {
      // Caches views by id after the first findViewById; ids that have no view are looked up again
      // on every call.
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

      /**
       * No extras are passed, because the screen reads and writes its state through the ImageModel
       * singleton.
       */
      public final void start(Activity activity) {
         Intent intent = new Intent(activity, ImageQualityActivity.class);
         activity.startActivity(intent);
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}

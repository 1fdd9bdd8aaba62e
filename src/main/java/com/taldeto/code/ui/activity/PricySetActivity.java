/*
 * Settings screen with one switch whose state is stored in the default MMKV instance under the key
 * "pricy_set_ad". onCreate shows the stored value, reading a missing key as true, and then
 * attaches a listener. That listener writes every change back and shows a toast only when the
 * switch is turned off. Companion.start opens the screen through TextHelper.startActivityFor.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import app.text.util.TextHelper;
import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PricySetActivity extends BaseActivity {
  public static final Companion Companion = new Companion();
  public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener((listener) -> {
      this.finish();
    });
    ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.pricy_set);
    // The switch is set before its listener is attached, so showing the stored value neither
    // writes it back nor triggers the toast.
    boolean checked = MMKV.defaultMMKV().decodeBool("pricy_set_ad", true);
    ((Switch)this._$_findCachedViewById(R.id.swt_pricy_set)).setChecked(checked);
    ((Switch)this._$_findCachedViewById(R.id.swt_pricy_set)).setOnCheckedChangeListener((button, isChecked) -> {
      // Each toggle is saved at once, so the value holds after leaving the screen with no separate
      // save step.
      MMKV.defaultMMKV().encode("pricy_set_ad", isChecked);
      if (!isChecked) {
        ToastUtils.show("已关闭");
      }

    });
  }

  @Override
  public int layoutId() {
    return com.fjg.android.scan.R.layout.activity_pricy_set;
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    this._$_findViewCache.clear();
  }

  @Override
  public View _$_findCachedViewById(int id) {
    Map<Integer, View> map = this._$_findViewCache;
    View view = map.get(id);
    // Only views that are actually found are cached, so an id missing from the layout returns null
    // on every call.
    if (view == null) {
      view = this.findViewById(id);
      if (view == null) {
        return null;
      }

      map.put(id, view);
    }

    return view;
  }

  public static final class Companion {
    private Companion() {
    }

    public final void start(Activity activity) {
      TextHelper.startActivityFor(activity, "context", activity, PricySetActivity.class);
    }
  }
}

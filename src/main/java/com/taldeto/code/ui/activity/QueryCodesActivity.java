/*
 * Lists scan records passed in through the PARAM_CODES extra and lets the user open each one in
 * ChildScanResultActivity. A tapped row starts that screen for a result under request code 11.
 * When it comes back with RESULT_OK, the returned "obj" record is found in the adapter by equality
 * and is either removed (type 0) or replaced in place (any other type). A presenter, created
 * lazily on first use, is attached in onCreate and detached in onDestroy. Companion.start builds
 * the launching intent from a list of records.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.QueryCodesContract;
import com.taldeto.code.mvp.presenter.QueryCodesPresent;
import com.taldeto.code.net.dto.ScanCodeDto;
import com.taldeto.code.ui.adapter.ScanHistoryAdapter2;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;

import app.ads.helper.ViewExtKt;

import kotlin.Lazy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QueryCodesActivity extends BaseActivity implements QueryCodesContract.View {
  private static final String PARAM_CODES = "PARAM_CODES";
  /**
   * Checked in onActivityResult so that only results from the detail screen change the list.
   */
  private static final int REQEUST_VIEW_DETAIL = 11;
  public static final Companion Companion = new Companion();
  private final Lazy mPresenter$delegate;
  private ScanHistoryAdapter2 mAdapter;
  public Map<Integer, View> _$_findViewCache;

  public QueryCodesActivity() {
    this._$_findViewCache = new LinkedHashMap<>();
    // The presenter is built on the first getMPresenter call, which is the attachView in onCreate.
    this.mPresenter$delegate = ViewExtKt.lazy(() -> new QueryCodesPresent());
  }

  private QueryCodesContract.Presenter getMPresenter() {
    return (QueryCodesContract.Presenter)this.mPresenter$delegate.getValue();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.getMPresenter().attachView(this);
    ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText("查询记录");
    Intent intent = this.getIntent();
    // Reads the list written by Companion.start; that list is a copy, so rows removed here do not
    // alter the caller's list.
    ArrayList codes = intent.getParcelableArrayListExtra("PARAM_CODES");
    ViewExtKt.initRecyclerView((RecyclerView)this._$_findCachedViewById(R.id.recyclerView), 1);
    ((RecyclerView)this._$_findCachedViewById(R.id.recyclerView)).setAdapter(this.mAdapter = new ScanHistoryAdapter2(new ScanHistoryAdapter2.ChildListener() {
      @Override
      public void onChange(HashSet<ScanCodeDto> data) {
      }

      @Override
      public void onCheckedAll(boolean checked) {
      }
    }));
    SmartRecyclerAdapter adapter = this.mAdapter;
    adapter.f(codes);
    // The tap handler takes the item at the tapped position and starts the detail screen for a
    // result with REQEUST_VIEW_DETAIL.
    adapter.e_4 = (view, position) -> {
      ChildScanResultActivity.Companion companion = ChildScanResultActivity.Companion;
      SmartRecyclerAdapter listAdapter = this.mAdapter;
      Object item = listAdapter.getItem(position);
      companion.start(this, (ScanCodeDto)item, REQEUST_VIEW_DETAIL);
    };
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both checks are needed: a cancelled detail screen or any other request code leaves the list
    // as it is.
    if (resultCode == RESULT_OK && requestCode == REQEUST_VIEW_DETAIL) {
      ScanCodeDto item = (ScanCodeDto)data.getParcelableExtra("obj");
      int type = data.getIntExtra("type", 0);
      SmartRecyclerAdapter adapter = this.mAdapter;
      // indexOf matches with equals, so the returned record must compare equal to the one in the
      // list; a result of -1 leaves the list untouched.
      int position = adapter.b_3.indexOf(item);
      if (position >= 0) {
        // Type 0, which is also the default when the extra is missing, removes the row and
        // notifies that one position. Other types replace the item and redraw only that row, e.g.
        // a match at position 3 with type 1 refreshes row 3.
        if (type == 0) {
          this.mAdapter.b_3.remove(position);
          this.mAdapter.notifyItemRemoved(position);
        } else {
          this.mAdapter.b_3.set(position, item);
          this.mAdapter.notifyItemChanged(position);
        }
      }
    }

  }

  @Override
  public int layoutId() {
    return com.fjg.android.scan.R.layout.activity_search_codes;
  }

  @Override
  public void onDestroy() {
    // Detaching before super.onDestroy pairs with the attachView call in onCreate.
    this.getMPresenter().detachView();
    super.onDestroy();
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    this._$_findViewCache.clear();
  }

  @Override
  public View _$_findCachedViewById(int id) {
    Map<Integer, View> map = this._$_findViewCache;
    View view = map.get(id);
    if (view == null) {
      view = this.findViewById(id);
      if (view == null) {
        return null;
      }

      map.put(id, view);
    }

    return view;
  }

  /** Same as {@code Companion.start(activity, codes)}, for Kotlin callers. */
  public static void start(Activity activity, List<ScanCodeDto> codes) {
    Companion.start(activity, codes);
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Copies the records into a new ArrayList under PARAM_CODES, which onCreate reads back with
     * getParcelableArrayListExtra.
     */
    public final void start(Activity activity, List<ScanCodeDto> codes) {
      Intent intent = new Intent(activity, QueryCodesActivity.class);
      intent.putExtra("PARAM_CODES", new ArrayList<>(codes));
      activity.startActivity(intent);
    }
  }
}

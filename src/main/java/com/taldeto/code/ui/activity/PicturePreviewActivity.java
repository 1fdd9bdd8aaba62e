/*
 * Shows a full-screen pager over picked images that are handed over through the static
 * SelectedImages.images field. Beneath the pager, info lines give the size, dimensions, date, path
 * and position of the image on screen. onCreate reads and clears that shared list, builds the
 * pager adapter on it, and adds a page-change listener that refreshes the info lines on each
 * swipe. Unless the mode extra is 1, a toolbar confirm action returns the current page's image as
 * the "result" extra with RESULT_OK. Views are looked up through a per-activity id cache, and
 * onDestroy empties the adapter's view cache.
 */
package com.taldeto.code.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.image.PictureSimpleFragmentAdapter;
import com.taldeto.code.image.PreviewViewPager;

import core.app.base.media.PickedImage;
import app.main.core.image.SelectedImages;
import app.common.TimeFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PicturePreviewActivity extends BaseActivity implements PictureSimpleFragmentAdapter.ImageSelectCallback {
  public static final Companion Companion = new Companion();
  public static final String PARAM_PREVIEW_MODE = "PARAM_PREVIEW_MODE";
  public static final String PARAM_IMG_POSITION = "PARAM_IMG_POSITION";
  /**
   * Values for PARAM_PREVIEW_MODE; onCreate compares the raw numbers 0, 1 and 2 rather than these
   * names, so they must keep these values.
   */
  public static final int PREVIEW_CHECK = 0;
  public static final int ONLY_PREVIEW = 1;
  public static final int PREVIEW_SELECT = 2;
  private PictureSimpleFragmentAdapter adapter;
  /**
   * Id-to-view cache used by _$_findCachedViewById; views found once stay here until
   * _$_clearFindViewByIdCache is called.
   */
  public Map<Integer, View> _$_findViewCache;

  public PicturePreviewActivity() {
    this._$_findViewCache = new LinkedHashMap<>();
  }

  @Override
  @SuppressLint("StringFormatMatches")
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A missing mode extra reads as 0 and a missing position as 0, so by default the screen opens
    // on the first image with the select title and the confirm menu.
    int mode = this.getIntent().getIntExtra("PARAM_PREVIEW_MODE", 0);
    final int pos = this.getIntent().getIntExtra("PARAM_IMG_POSITION", 0);
    ArrayList<PickedImage> data = SelectedImages.images;
    // The guard requires pos to be below size so that data.get(pos) below is in range; an empty or
    // absent list just closes the screen.
    if (data != null && !data.isEmpty() && data.size() > pos) {
      // Clearing the static handoff right after reading it means a later launch that sets no new
      // list fails the guard and finishes; the local data reference still holds this screen's
      // list.
      SelectedImages.images = null;
      ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener((listener) -> {
        this.finish();
      });
      ((TextView)this._$_findCachedViewById(R.id.tv_title)).setText(mode != 0 ? (mode != 1 ? (mode != 2 ? this.getString(com.fjg.android.scan.R.string.image_select) : this.getString(com.fjg.android.scan.R.string.checked_images_title, data.size())) : this.getString(com.fjg.android.scan.R.string.image_preview)) : this.getString(com.fjg.android.scan.R.string.image_select));
      // Mode 1 (ONLY_PREVIEW) gets the image_preview title and no menu; mode 2 gets a title
      // formatted with the image count, and 0 or any other value gets image_select, both with the
      // confirm menu.
      if (mode != 1) {
        ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_image_pick);
        ((Toolbar)this._$_findCachedViewById(R.id.toolbar)).setOnMenuItemClickListener((item) -> {
          // Only the confirm item is handled, and only once the adapter exists; the listener
          // returns true for every item, so each click counts as consumed.
          if (item.getItemId() == com.fjg.android.scan.R.id.action_ok && this.adapter != null) {
            List images = this.adapter.images;
            // A null adapter list is treated as empty, so confirming then does nothing instead of
            // throwing.
            if (images == null) {
              images = new ArrayList();
            }

            if (!images.isEmpty()) {
              Intent intent = new Intent();
              PictureSimpleFragmentAdapter currentAdapter = this.adapter;
              List selected = currentAdapter.images;
              if (selected == null) {
                selected = new ArrayList();
              }

              // The result is the image at the pager's current page, e.g. after swiping from
              // position 2 to 3 the fourth image is returned, not the one the screen opened on.
              intent.putExtra("result", (Parcelable)selected.get(((PreviewViewPager)this._$_findCachedViewById(R.id.preview_pager)).getCurrentItem()));
              this.setResult(RESULT_OK, intent);
              this.finish();
            }
          }

          return true;
        });
      }

      // Fills the info lines for the starting image; the path line falls back to fileName when
      // path is null or whitespace, and the marker is 1-based, so pos 0 of 5 images passes 1 and
      // 5.
      Object viaSelect = data.get(pos);
      PickedImage pickedImage = (PickedImage)viaSelect;
      ((TextView)this._$_findCachedViewById(R.id.tv_size)).setText(this.getString(com.fjg.android.scan.R.string.checked_image_size, getSize(pickedImage.size), pickedImage.width, pickedImage.height));
      ((TextView)this._$_findCachedViewById(R.id.tv_date)).setText(this.getString(com.fjg.android.scan.R.string.checked_image_date, TimeFormatter.format(pickedImage.date)));
      ((TextView)this._$_findCachedViewById(R.id.tv_path)).setText(this.getString(com.fjg.android.scan.R.string.checked_image_path, !isBlank(pickedImage.path) ? pickedImage.path : pickedImage.fileName));
      ((TextView)this._$_findCachedViewById(R.id.tv_marker)).setText(this.getString(com.fjg.android.scan.R.string.num_marker, pos + 1, data.size()));
      // The adapter gets the same list object as data, so the pager, the listener's data.get(i)
      // and the confirm action all index one list.
      this.adapter = new PictureSimpleFragmentAdapter(this);
        this.adapter.images = data;
      ((PreviewViewPager)this._$_findCachedViewById(R.id.preview_pager)).setAdapter(this.adapter);
      ((PreviewViewPager)this._$_findCachedViewById(R.id.preview_pager)).setCurrentItem(pos);
      ((PreviewViewPager)this._$_findCachedViewById(R.id.preview_pager)).addOnPageChangeListener((new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Repeats the starting-image fill for the newly selected page i, so the marker and info
        // lines always describe the page on screen.
        @Override
        public void onPageSelected(int i) {
          ((TextView)PicturePreviewActivity.this._$_findCachedViewById(R.id.tv_marker)).setText(PicturePreviewActivity.this.getString(com.fjg.android.scan.R.string.num_marker, i + 1, data.size()));
          Object viaSelect = data.get(i);
          PickedImage pickedImage = (PickedImage)viaSelect;
          ((TextView)PicturePreviewActivity.this._$_findCachedViewById(R.id.tv_size)).setText(PicturePreviewActivity.this.getString(com.fjg.android.scan.R.string.checked_image_size, getSize(pickedImage.size), pickedImage.width, pickedImage.height));
          ((TextView)PicturePreviewActivity.this._$_findCachedViewById(R.id.tv_date)).setText(PicturePreviewActivity.this.getString(com.fjg.android.scan.R.string.checked_image_date, TimeFormatter.format(pickedImage.date)));
          ((TextView)PicturePreviewActivity.this._$_findCachedViewById(R.id.tv_path)).setText(PicturePreviewActivity.this.getString(com.fjg.android.scan.R.string.checked_image_path, !isBlank(pickedImage.path) ? pickedImage.path : pickedImage.fileName));
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
      }));
    } else {
      this.finish();
    }
  }

  // Formats a byte count with a G, M or K suffix.
  private static String getSize(long size) {
    // Each division keeps two decimals with rounding mode 0, which rounds away from zero, so
    // 1,048,577 bytes gives 1.01 in megabytes rather than 1.00.
    BigDecimal decimal = new BigDecimal(size);
    float gigabytes = decimal.divide(new BigDecimal(1073741824), 2, 0).floatValue();
    // Gigabytes are used only above 10, so a 5 GiB file of 5,368,709,120 bytes falls through and
    // prints as 5120.0M.
    if (gigabytes > 10.0F) {
      return gigabytes + "G";
    }

    float megabytes = decimal.divide(new BigDecimal(1048576), 2, 0).floatValue();
    // The test is strictly above 1: exactly 1,048,576 bytes gives 1.0, fails it and is shown as
    // 1024K, while 1,572,864 bytes gives 1.5M.
    if (megabytes > 1.0F) {
      return megabytes + "M";
    }

    float kilobytes = decimal.divide(new BigDecimal(1024), 2, 0).floatValue();
    // The rounded kilobyte value is truncated to an int, e.g. 512,000 bytes gives 500.00 and then
    // 500K, and 100 bytes gives 0.10 and then 0K.
    return (int) kilobytes + "K";
  }

  // A null, empty or whitespace-only text counts as blank.
  private static boolean isBlank(String text) {
    if (text != null) {
      for (int index = 0; index < text.length(); index++) {
        if (!Character.isWhitespace(text.charAt(index))) {
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both null checks let this run when no adapter was built because the screen finished early,
    // or when the cache was already released; clearing and then nulling drops the adapter's
    // references to its cached views.
    if (this.adapter != null) {
      if (this.adapter.viewCache != null) {
        SparseArray<View> viewCache = this.adapter.viewCache;
        viewCache.clear();
        this.adapter.viewCache = null;
      }
    }

  }

  @Override
  public void _$_clearFindViewByIdCache() {
    this._$_findViewCache.clear();
  }

  @Override
  public View _$_findCachedViewById(int id) {
    Map<Integer, View> map = this._$_findViewCache;
    View view = map.get(id);
    // On a miss findViewById is tried and only a non-null view is stored, so an id absent from the
    // layout is searched again on every call and yields null.
    if (view == null) {
      view = this.findViewById(id);
      if (view == null) {
        return null;
      }

      map.put(id, view);
    }

    return view;
  }

  @Override
  public int layoutId() {
    return com.fjg.android.scan.R.layout.activity_picture_preview;
  }

  @Override
  public void onActivityBackPressed() {
    // If the back handling throws, the screen is finished directly so it still closes.
    try {
      this.onBackPressed();
    } catch (Exception e) {
      this.finish();
    }

  }

  /**
   * Has no members; the static Companion field holds the instance made through the private
   * constructor.
   */
  public static final class Companion {
    private Companion() {
    }

  }
}

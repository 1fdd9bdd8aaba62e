/*
 * Form for creating a new scan preset or editing an existing one, with a name, one or two
 * barcodes, a description and a count. A preset passed in PARAM_PRESET_BEAN switches the screen to
 * edit mode: fields are prefilled, the count is fetched through the presenter, and saving updates
 * that object. Without it, PARAM_PRESET_CODE may prefill the first barcode, and saving asks the
 * presenter to add a new preset. Two scan icons open FastScanActivity under different request
 * codes, so onActivityResult can put each result in the matching field. The presenter reports back
 * through addSuccess, updateSuccess, showCount and showError.
 */
package com.taldeto.code.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.StringUtils;
import app.util.ToastUtils;
import app.ads.helper.ViewExtKt;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.db.model.ScanPreset;
import com.taldeto.code.mvp.EditScanPresetContract;
import com.xuexiang.xui.widget.button.ButtonView;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 新增修改预设扫码状态
 */
public final class EditScanPresetActivity extends BaseActivity implements EditScanPresetContract.View {

    public static final String PARAM_PRESET_BEAN = "PARAM_PRESET_BEAN";
    public static final String PARAM_PRESET_CODE = "PARAM_PRESET_CODE";

    public static final Companion Companion = new Companion(null);

    /**
     * Request code for the first barcode field; REQUEST_SCAN_RESULT2 fills the second field.
     */
    public static final int REQUEST_SCAN_RESULT = 10;
    public static final int REQUEST_SCAN_RESULT2 = 11;

    private final Lazy presenterLazy = ViewExtKt.lazy(EditScanPresetPresenterFactory.INSTANCE);
    /**
     * Null means add mode. The field is set once in onCreate from the launch intent and decides
     * which presenter call handleContent makes.
     */
    private ScanPreset scanPreset;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    private final EditScanPresetContract.Presenter getMPresenter() {
        return (EditScanPresetContract.Presenter) this.presenterLazy.getValue();
    }

    /**
     * Validates the form in a fixed order (name, first barcode, duplicate barcodes) and stops at
     * the first failure with a toast. It then adds a new preset or updates the existing one.
     */
    private final void handleContent() {
        String name = ((EditText) _$_findCachedViewById(R.id.et_name)).getText().toString();
        if (StringUtils.isEmpty(name)) {
            String string = getString(com.fjg.android.scan.R.string.pls_input_code_name);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.pls_input_code_name)");
            ViewExtKt.showToast(this, string);
            return;
        }
        // The barcodes are trimmed but the name is not, so surrounding spaces in the name are
        // kept.
        String content = StringsKt.trim(((EditText) _$_findCachedViewById(R.id.et_content)).getText().toString()).toString();
        if (StringUtils.isEmpty(content)) {
            String string2 = getString(com.fjg.android.scan.R.string.pls_input_code_content);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.pls_input_code_content)");
            ViewExtKt.showToast(this, string2);
            return;
        }
        String content2 = StringsKt.trim(((EditText) _$_findCachedViewById(R.id.et_content2)).getText().toString()).toString();
        // 第二段条码不为空时用 %gc% 拼接到第一段之后
        String fullContent = StringUtils.isNotEmpty(content2) ? content + "%gc%" + content2 : content;
        // The check compares the two trimmed parts, not the joined text. For example, "A" and "A"
        // is rejected, while "A" and "" passes and saves just "A".
        if (Intrinsics.areEqual(content, content2)) {
            ViewExtKt.showToast(this, content + "条码重复");
            return;
        }
        String desc = ((EditText) _$_findCachedViewById(R.id.et_desc)).getText().toString();
        String count = ((EditText) _$_findCachedViewById(R.id.et_count)).getText().toString();
        // In add mode the count goes to the presenter as raw text. Only edit mode parses it here.
        ScanPreset preset = this.scanPreset;
        if (preset == null) {
            getMPresenter().addScanStatus(name, fullContent, desc, count);
            return;
        }
        // These fields are written into the preset before the count is checked, so a rejected
        // count returns with these changes held in memory but not saved.
        preset.setName(name);
        preset.setContent(fullContent);
        preset.setDesc(desc);
        // An empty count field leaves the preset's existing count unchanged.
        if (StringUtils.isNotEmpty(count)) {
            // Non-numeric or out-of-range input is rejected with a message.
            int parseInt;
            try {
                // For example, "12" is stored as 12, while "abc" or "99999999999" (beyond the int
                // range) fails to parse.
                parseInt = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入有效的数量");
                return;
            }
            if (parseInt < 0) {
                ToastUtils.show("不允许输入负数");
                return;
            }
            preset.setCount(parseInt);
        }
        getMPresenter().updateScanStatus(preset);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Only successful lookups are cached. A view id that is not found returns null and is looked
     * up again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void addSuccess() {
        // Shows the confirmation and closes the form; this is called by the presenter after an
        // add.
        String string = getString(com.fjg.android.scan.R.string.new_add_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.new_add_success)");
        ViewExtKt.showToast(this, string);
        finish();
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_edit_scan_preset;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled scans change nothing. The request code picks the target field, so the two scan
        // icons never overwrite each other's barcode.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SCAN_RESULT) {
                ((EditText) _$_findCachedViewById(R.id.et_content)).setText(intent.getStringExtra("data"));
            } else if (requestCode == REQUEST_SCAN_RESULT2) {
                ((EditText) _$_findCachedViewById(R.id.et_content2)).setText(intent.getStringExtra("data"));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EditScanPresetActivity.this.finish();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.add_scan_staus);
        // A preset in the launch intent selects edit mode and is kept as the object that
        // handleContent later updates.
        ScanPreset presetExtra = (ScanPreset) getIntent().getParcelableExtra(PARAM_PRESET_BEAN);
        this.scanPreset = presetExtra;
        if (presetExtra != null) {
            ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(com.fjg.android.scan.R.string.update_scan_staus);
            ScanPreset contentPreset = this.scanPreset;
            Intrinsics.checkNotNull(contentPreset);
            // 预设内容按 %gc% 拆成两段条码
            List<String> parts = StringsKt.split(contentPreset.getContent(), new String[]{"%gc%"}, false, 0);
            ((EditText) _$_findCachedViewById(R.id.et_content)).setText(parts.get(0));
            // Splitting with limit 0 keeps every part. "A%gc%B" fills both fields, text with no
            // separator fills only the first, and any parts after the second are not shown.
            if (parts.size() > 1) {
                ((EditText) _$_findCachedViewById(R.id.et_content2)).setText(parts.get(1));
            }
            EditText descText = (EditText) _$_findCachedViewById(R.id.et_desc);
            ScanPreset descPreset = this.scanPreset;
            Intrinsics.checkNotNull(descPreset);
            descText.setText(descPreset.getDesc());
            EditText nameText = (EditText) _$_findCachedViewById(R.id.et_name);
            ScanPreset namePreset = this.scanPreset;
            Intrinsics.checkNotNull(namePreset);
            nameText.setText(namePreset.getName());
            EditScanPresetContract.Presenter presenter = getMPresenter();
            ScanPreset countPreset = this.scanPreset;
            Intrinsics.checkNotNull(countPreset);
            // The count is not read from the preset here. The presenter loads it and returns it
            // through showCount.
            presenter.loadCount(countPreset);
        } else {
            // Add mode: an optional barcode passed by the caller prefills the first content field.
            CharSequence codeExtra = getIntent().getStringExtra(PARAM_PRESET_CODE);
            // 传入的条码不为空白时才填入
            boolean isBlank = true;
            if (codeExtra != null) {
                int length = codeExtra.length();
                for (int index = 0; index < length; index++) {
                    if (!Character.isWhitespace(codeExtra.charAt(index))) {
                        isBlank = false;
                        break;
                    }
                }
            }
            if (!isBlank) {
                ((EditText) _$_findCachedViewById(R.id.et_content)).setText(codeExtra);
            }
        }
        // The confirm button runs the whole validate-and-save path.
        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(R.id.tv_ok), new Function1<ButtonView, Unit>() {
            public final Unit invoke(ButtonView view) {
                EditScanPresetActivity.this.handleContent();
                return Unit.INSTANCE;
            }
        });
        // Scan for the first barcode; the result comes back under REQUEST_SCAN_RESULT.
        ViewExtKt.setOnClick((ImageView) _$_findCachedViewById(R.id.iv_code_scan), new Function1<ImageView, Unit>() {
            public final Unit invoke(ImageView view) {
                Intent intent = new Intent(EditScanPresetActivity.this, FastScanActivity.class);
                intent.putExtra("PARAM_SCAN_RESULT", true);
                intent.putExtra("PARAM_SCAN_CONFIG", new ScanConfig());
                EditScanPresetActivity.this.startActivityForResult(intent, EditScanPresetActivity.REQUEST_SCAN_RESULT);
                return Unit.INSTANCE;
            }
        });
        // Scan for the second barcode; the result comes back under REQUEST_SCAN_RESULT2.
        ViewExtKt.setOnClick((ImageView) _$_findCachedViewById(R.id.iv_code_scan2), new Function1<ImageView, Unit>() {
            public final Unit invoke(ImageView view) {
                Intent intent = new Intent(EditScanPresetActivity.this, FastScanActivity.class);
                intent.putExtra("PARAM_SCAN_RESULT", true);
                intent.putExtra("PARAM_SCAN_CONFIG", new ScanConfig());
                EditScanPresetActivity.this.startActivityForResult(intent, EditScanPresetActivity.REQUEST_SCAN_RESULT2);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    /**
     * Called by the presenter after loadCount, so the count field fills in edit mode only.
     */
    @Override
    public void showCount(int count) {
        ((EditText) _$_findCachedViewById(R.id.et_count)).setText(String.valueOf(count));
    }

    /**
     * A message whose trimmed text contains "UNIQUE" (case-sensitive) is replaced with the
     * localized code_had_exist text. Any other message is shown as given.
     */
    @Override
    public void showError(String errorMsg) {
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        if (StringsKt.contains(StringsKt.trim((CharSequence) errorMsg).toString(), "UNIQUE", false)) {
            String string = getString(com.fjg.android.scan.R.string.code_had_exist);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.code_had_exist)");
            errorMsg = string;
        }
        ViewExtKt.showToast(this, errorMsg);
    }

    @Override
    public void updateSuccess() {
        String string = getString(com.fjg.android.scan.R.string.update_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.update_success)");
        ViewExtKt.showToast(this, string);
        finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

/*
 * Shows a form for creating a new scan note or editing one passed in the launch Intent. onCreate
 * reads the optional ScanNote extra: when it is present, the title switches to edit mode and the
 * name and description fields are prefilled. The OK button runs handleNote, which rejects a blank
 * name and then asks the presenter either to add a note or to update the received one. The
 * presenter reports back through addSuccess, which opens FastScanActivity for the new note, or
 * through updateSuccess, which closes the form; showToast relays its messages.
 */
package com.taldeto.code.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.helper.ViewExtKt;
import app.util.ToastUtils;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.db.model.ScanNote;
import com.taldeto.code.mvp.EditFastPanContract;
import com.xuexiang.xui.widget.button.ButtonView;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class EditFastPanActivity extends BaseActivity implements EditFastPanContract.View {
    public static final Companion Companion = new Companion(null);
    /**
     * Extra key for the note to edit; onCreate reads the same literal string.
     */
    public static final String PARAM_NOTE_OBJ = "PARAM_NOTE_OBJ";
    /**
     * Null means add mode and non-null means edit mode. handleNote and onCreate both branch on it.
     */
    private ScanNote mScanNote;
    private final Lazy mPresenter$delegate = ViewExtKt.lazyValue(EditFastPanPresenterFactory.INSTANCE);
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    public static final class Companion {

        /**
         * Unlike the other screens, this Companion has no start helper; its constructor only
         * ignores the marker argument.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    private final EditFastPanContract.Presenter getMPresenter() {
        return (EditFastPanContract.Presenter) this.mPresenter$delegate.getValue();
    }

    private static final void onCreate$lambda_0(EditFastPanActivity editFastPanActivity, View view) {
        editFastPanActivity.finish();
    }

    @Override
    public void addSuccess(String str) {
        // The str argument becomes the scan id of the scan configuration built below.
        ToastUtils.showToast(getString(com.fjg.android.scan.R.string.new_add_success));
        Intent intent = new Intent(this, FastScanActivity.class);
        // All constructor parameters take their default values.
        ScanConfig scanConfig = new ScanConfig();
        // The new note's scan session is set up with scan-gun input, continuous scanning and the
        // together2 flag all enabled, and its type is set to the localized fast_scan_note string.
        scanConfig.setScanGun(true);
        scanConfig.setScanId(str);
        String string = getString(com.fjg.android.scan.R.string.fast_scan_note);
        scanConfig.setType(string);
        scanConfig.setContinueScan(true);
        scanConfig.setTogether2(true);
        // FastScanActivity receives the configuration under the "PARAM_SCAN_CONFIG" extra key.
        intent.putExtra("PARAM_SCAN_CONFIG", scanConfig);
        startActivity(intent);
        // Finishing removes the form from the back stack, so pressing back on the scan screen does
        // not reopen it.
        finish();
    }

    @SuppressLint({"CheckResult"})
    private final void handleNote() {
        String obj = ((EditText) _$_findCachedViewById(R.id.et_name)).getText().toString();
        // The name must contain at least one non-whitespace character.
        boolean blank = true;
        // The name counts as blank when it has no non-whitespace character. For example, "" (the
        // loop never runs) and "   " both stay blank, while " a" clears the flag at its second
        // character.
        for (int index = 0; index < obj.length(); index++) {
            if (!Character.isWhitespace(obj.charAt(index))) {
                blank = false;
                break;
            }
        }
        if (blank) {
            ToastUtils.showToastRes((int) com.fjg.android.scan.R.string.pls_input_pan_note_name);
            return;
        }
        // The description may be empty; only the name is checked.
        String obj2 = ((EditText) _$_findCachedViewById(R.id.et_desc)).getText().toString();
        // The name is passed untrimmed, so leading or trailing spaces are saved as typed.
        if (this.mScanNote == null) {
            getMPresenter().addScanNote(obj, obj2);
            return;
        }
        // In edit mode the received note is modified in place, with its update time set to the
        // current epoch milliseconds, before the same object is passed to updateScanNote.
        ScanNote scanNote = this.mScanNote;
        scanNote.setComment(obj2);
        ScanNote scanNote2 = this.mScanNote;
        scanNote2.setName(obj);
        ScanNote scanNote3 = this.mScanNote;
        scanNote3.setUpdateTime(System.currentTimeMillis());
        EditFastPanContract.Presenter mPresenter = getMPresenter();
        ScanNote scanNote4 = this.mScanNote;
        mPresenter.updateScanNote(scanNote4);
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_edit_pan_note;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getMPresenter().attachView(this);
        // This is null when the screen is opened without the extra, which selects add mode.
        this.mScanNote = (ScanNote) getIntent().getParcelableExtra("PARAM_NOTE_OBJ");
        final EditFastPanActivity activity = this;
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                EditFastPanActivity.onCreate$lambda_0(activity, view);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText((int) com.fjg.android.scan.R.string.add_new_note);
        final class OkClickAction extends Lambda<Unit> implements Function1<ButtonView, Unit> {
            OkClickAction() {
                super(1);
            }

            @Override
            public Unit invoke(ButtonView view) {
                EditFastPanActivity.this.handleNote();
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(R.id.tv_ok), new OkClickAction());
        // In edit mode the title set above is replaced, and the fields are prefilled so that
        // saving without edits keeps the stored values.
        if (this.mScanNote != null) {
            ((TextView) _$_findCachedViewById(R.id.tv_title)).setText((int) com.fjg.android.scan.R.string.edit_pan_note);
            EditText editText = (EditText) _$_findCachedViewById(R.id.et_name);
            ScanNote scanNote = this.mScanNote;
            editText.setText(scanNote.getName());
            EditText editText2 = (EditText) _$_findCachedViewById(R.id.et_desc);
            ScanNote scanNote2 = this.mScanNote;
            editText2.setText(scanNote2.getComment());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    @Override
    public void showToast(String str) {
        // Null messages are dropped instead of showing an empty toast.
        if (str != null) {
            ToastUtils.showToast(str);
        }
    }

    @Override
    public void updateSuccess() {
        // This closes the form after a successful edit without returning any result to the caller.
        ToastUtils.showToast(getString(com.fjg.android.scan.R.string.update_success));
        finish();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    // Looks a view up once and keeps it for later calls.
    @Override
    public View _$_findCachedViewById(int i) {
        // It fills the id-keyed cache on first lookup and returns null for ids missing from the
        // layout, without caching them.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }
}

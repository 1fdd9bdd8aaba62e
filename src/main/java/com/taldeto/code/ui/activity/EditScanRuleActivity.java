/*
 * Collects a scan rule's name, content, match mode and limit-count settings from a form and hands
 * them to the presenter, either to add a new rule or to update the one passed in. onCreate reads
 * the optional rule and a request mode from the launching Intent, presets the radio groups and
 * fills the form when a rule is given; the OK button runs handleRule. The presenter is attached in
 * onCreate and detached in onDestroy, and reports back through showError, addSuccess,
 * updateSuccess and setBack, each success path finishing the screen. Views are looked up through
 * an id-keyed cache.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.helper.ViewExtKt;
import com.fjg.android.scan.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.db.model.ScanRule;
import com.taldeto.code.mvp.EditScanRuleContract;
import com.taldeto.code.mvp.presenter.EditScanRulePresenter;
import app.util.ToastUtils;
import com.xuexiang.xui.widget.button.ButtonView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class EditScanRuleActivity extends BaseActivity implements EditScanRuleContract.View {
    public static final String PARAM_RULE_BEAN = "PARAM_STATUS_BEAN";
    /**
     * Value that startForResult puts under REQUEST_MODE and that onCreate and handleRule compare
     * against; in this mode the top section is hidden and the name may be blank.
     */
    public static final int REQUEST_GET_BACK = 11;
    private static final String REQUEST_MODE = "REQUEST_MODE";
    public static final Companion Companion = new Companion();
    /**
     * Holds -1 when the Intent carries no REQUEST_MODE extra; getMode also reports -1 while it is
     * null.
     */
    private Integer requestMode;
    /**
     * Rule being edited; null means the form creates a new rule through addScanRule instead of
     * updating.
     */
    private ScanRule scanRule;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * The presenter is built on the first getMPresenter call, which is the attachView call in
     * onCreate.
     */
    private final Lazy mPresenter$delegate = ViewExtKt.lazy(() -> new EditScanRulePresenter());

    private final EditScanRuleContract.Presenter getMPresenter() {
        return (EditScanRuleContract.Presenter) mPresenter$delegate.getValue();
    }

    @Override
    public void showError(String msg) {
        if (msg == null) return;
        String show;
        // The match is case-sensitive because ignoreCase is false: "  UNIQUE constraint failed" is
        // trimmed, matches, and shows the name-exists text, while any other message is shown
        // unchanged.
        if (StringsKt.startsWith(StringsKt.trim((CharSequence) msg).toString(), "UNIQUE", false)) {
            show = getString(R.string.name_had_exist);
        } else {
            show = msg;
        }
        ViewExtKt.showToast(this, show);
    }

    @Override
    public void addSuccess() {
        ToastUtils.success("新增扫码识别规则成功，请记得勾选哦");
        finish();
    }

    @Override
    public int getMode() {
        Integer num = requestMode;
        return num != null ? num.intValue() : -1;
    }

    @Override
    public void updateSuccess() {
        String string = getString(R.string.update_success);
        ViewExtKt.showToast(this, string);
        finish();
    }

    @Override
    public void setBack(ScanRule scanRule) {
        Intent intent = new Intent();
        // The caller reads the rule back from the "data" extra in its onActivityResult.
        intent.putExtra("data", scanRule);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Always sets the mode to REQUEST_GET_BACK (11); the rule may be null, and requestCode is
         * the caller's own value, separate from the mode.
         */
        public final void startForResult(Activity activity, ScanRule scanRule, int requestCode) {
            Intent intent = new Intent(activity, EditScanRuleActivity.class);
            intent.putExtra(EditScanRuleActivity.REQUEST_MODE, REQUEST_GET_BACK);
            intent.putExtra(EditScanRuleActivity.PARAM_RULE_BEAN, scanRule);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_edit_scan_rule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(com.taldeto.code.R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                EditScanRuleActivity.this.finish();
            }
        });
        ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_title)).setText(R.string.add_rule);
        // Both extras are read before the presets, because the match preset depends on the mode
        // and the fill-in depends on the rule.
        scanRule = getIntent().getParcelableExtra(PARAM_RULE_BEAN);
        requestMode = getIntent().getIntExtra(REQUEST_MODE, -1);
        // Presets: rb_all in get-back mode, rb_left otherwise, and rb_eq for the limit group; a
        // passed rule overrides these below.
        if (requestMode != null && requestMode.intValue() == REQUEST_GET_BACK) {
            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(com.taldeto.code.R.id.ll_top);
            // 8 is View.GONE, so the top section takes no space.
            linearLayout.setVisibility(8);
            ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_match)).check(R.id.rb_all);
        } else {
            ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_match)).check(R.id.rb_left);
        }
        ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_limit_match)).check(R.id.rb_eq);
        if (scanRule != null) {
            ((TextView) _$_findCachedViewById(com.taldeto.code.R.id.tv_title)).setText(R.string.update_rule);
            ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_name)).setText(scanRule.getName());
            ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_content)).setText(scanRule.getContent());
            // The field stays empty for 0 or less; since handleRule saves an empty field as -1, a
            // stored 0 becomes -1 if saved unchanged.
            if (scanRule.getLimitCount() > 0) {
                ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_limit_count)).setText(String.valueOf(scanRule.getLimitCount()));
            }
            // Codes match handleRule: 0 rb_left, 1 rb_right, 2 rb_like, 3 rb_all; any other value
            // keeps the preset.
            int contentRule = scanRule.getContentRule();
            if (contentRule == 0) {
                ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_match)).check(R.id.rb_left);
            } else if (contentRule != 1) {
                if (contentRule != 2) {
                    if (contentRule == 3) {
                        ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_match)).check(R.id.rb_all);
                    }
                } else {
                    ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_match)).check(R.id.rb_like);
                }
            } else {
                ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_match)).check(R.id.rb_right);
            }
            // Codes match handleRule: -1 rb_la, 0 rb_eq, 1 rb_ga; other values keep the rb_eq
            // preset.
            int limitCountMode = scanRule.getLimitCountMode();
            if (limitCountMode == -1) {
                ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_limit_match)).check(R.id.rb_la);
            } else if (limitCountMode == 0) {
                ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_limit_match)).check(R.id.rb_eq);
            } else if (limitCountMode == 1) {
                ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_limit_match)).check(R.id.rb_ga);
            }
        }
        ViewExtKt.setOnClick((ButtonView) _$_findCachedViewById(com.taldeto.code.R.id.tv_ok), it -> {
            handleRule();
            return Unit.INSTANCE;
        });
    }

    /**
     * Validates the form, then either mutates and updates the existing rule or asks the presenter
     * to add a new one.
     */
    private final void handleRule() {
        String name = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_name)).getText().toString();
        String content = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_content)).getText().toString();
        CharSequence text = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_limit_count)).getText();
        // The name is only required outside of the REQUEST_GET_BACK mode
        if (requestMode == null || requestMode.intValue() != REQUEST_GET_BACK) {
            // An empty or whitespace-only name counts as blank, so "   " shows the prompt and
            // stops.
            boolean blank = true;
            for (int i = 0; i < name.length(); i++) {
                if (!Character.isWhitespace(name.charAt(i))) {
                    blank = false;
                    break;
                }
            }
            if (blank) {
                String string = getString(R.string.pls_input_rule_name);
                ViewExtKt.showToast(this, string);
                return;
            }
        }
        int checkedRadioButtonId = ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_match)).getCheckedRadioButtonId();
        int mode;
        if (checkedRadioButtonId == R.id.rb_left) {
            mode = 0;
        } else if (checkedRadioButtonId == R.id.rb_right) {
            mode = 1;
        } else if (checkedRadioButtonId == R.id.rb_like) {
            mode = 2;
        } else {
            // Ends at -1 when nothing is checked, since getCheckedRadioButtonId returns -1 then.
            mode = checkedRadioButtonId == R.id.rb_all ? 3 : -1;
        }
        if (mode < 0) {
            String string2 = getString(R.string.pls_select_rule);
            ViewExtKt.showToast(this, string2);
            return;
        }
        // Limit count mode handling
        int limitCountMode;
        int checkedRadioButtonId2 = ((RadioGroup) _$_findCachedViewById(com.taldeto.code.R.id.rg_limit_match)).getCheckedRadioButtonId();
        if (checkedRadioButtonId2 == R.id.rb_la) {
            limitCountMode = -1;
        } else if (checkedRadioButtonId2 == R.id.rb_ga) {
            limitCountMode = 1;
        } else {
            // rb_eq and no selection both map to 0, so the limit group never blocks saving.
            limitCountMode = 0;
        }

        if (scanRule != null) {
            scanRule.setName(name);
            scanRule.setContent(content);
            scanRule.setContentRule(mode);
            // An empty field is stored as -1; text such as "3a" throws in parseInt and returns
            // before updateScanRule, though name, content and rule are already set on the object.
            if (text == null || text.length() == 0) {
                scanRule.setLimitCount(-1);
            } else {
                try {
                    scanRule.setLimitCount(Integer.parseInt(text.toString()));
                } catch (Exception e) {
                    ToastUtils.error("限制个数文本错误");
                    return;
                }
            }
            scanRule.setLimitCountMode(limitCountMode);
            getMPresenter().updateScanRule(scanRule);
            return;
        }
        // For a new rule the limit text goes to the presenter unparsed.
        getMPresenter().addScanRule(name, content, mode, text.toString(), limitCountMode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        View findViewById;
        Map<Integer, View> map = _$_findViewCache;
        // Only non-null lookups are cached, so an id not found is looked up again on each call.
        View view = (View) map.get(Integer.valueOf(id));
        if (view == null && (findViewById = findViewById(id)) != null) {
            map.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // After clearing, the next lookup of each id calls findViewById again.
        this._$_findViewCache.clear();
    }
}

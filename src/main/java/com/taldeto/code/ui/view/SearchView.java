package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Search bar of the list screens: a one-line edit field and a scan button at its end. Every
 * change of the text (typed, or set with {@link #setText}) is reported to the
 * {@link OnSearchViewListener}; the scan button reports {@link OnSearchViewListener#onScanClick}.
 */
public class SearchView extends LinearLayout {

    public interface OnSearchViewListener {
        /** The search text changed (also when it was cleared). */
        void onTextChange(String text);

        /** The scan button was pressed; the screen scans a code to search for. */
        void onScanClick();
    }

    private final EditText editText;
    private final ImageView scanImage;
    private OnSearchViewListener listener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, dp(4), pad, dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F2F2F2"));
        bg.setCornerRadius(dp(18));
        setBackground(bg);

        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        addView(searchIcon, new LayoutParams(dp(24), dp(24)));

        editText = new EditText(context);
        // With an id, the field's text is saved and restored with the view state.
        editText.setId(android.R.id.input);
        // No background removes the field's own underline, so the rounded bar shows through.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(android.R.string.search_go);
        editText.setTextSize(14);
        // Width 0 with weight 1 gives the field all the width left between the two icons.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        editParams.leftMargin = dp(4);
        addView(editText, editParams);

        scanImage = new ImageView(context);
        scanImage.setId(android.R.id.icon);
        scanImage.setImageResource(android.R.drawable.ic_menu_camera);
        scanImage.setContentDescription("scan");
        addView(scanImage, new LayoutParams(dp(28), dp(28)));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for every change: typing, clearing and setText alike. The listener
                // therefore hears each keystroke.
                notifyTextChange();
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // The IME search action, or a hardware Enter key-down, re-sends the current text
            // unchanged. Only key-down counts, so one Enter press is reported once.
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search) {
                notifyTextChange();
            }
            // Returning true consumes the action; any other action is left to the default
            // handling.
            return search;
        });
        scanImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onScanClick();
            }
        });
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel. Example: 4 dp at density 2.625 is 10.5, which
        // becomes 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void notifyTextChange() {
        if (listener != null) {
            listener.onTextChange(getText());
        }
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        this.listener = listener;
    }

    /** Hides the scan button, for lists that are not searched by a scanned code. */
    public void disShowScanImage() {
        scanImage.setVisibility(View.GONE);
    }

    /** The current search text, never null. */
    public String getText() {
        Editable text = editText.getText();
        return text == null ? "" : text.toString();
    }

    /** Replaces the search text (cursor at its end); the listener is told of the change. */
    public void setText(String text) {
        editText.setText(text == null ? "" : text);
        // setText has already notified the listener through afterTextChanged. This only moves the
        // cursor to the end.
        editText.setSelection(editText.getText().length());
    }

    public EditText getEditText() {
        return editText;
    }
}

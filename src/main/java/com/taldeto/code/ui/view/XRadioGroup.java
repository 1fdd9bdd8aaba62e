/*
 * The checked button's id is kept in mCheckedId. Every hooked RadioButton shares mChildListener,
 * which turns the user's taps into setCheckedId calls; setCheckedId unchecks the previous button
 * and notifies the group listener. Changes the group makes itself go through
 * setCheckedStateForView, which raises mProtectFromCheckedChange so the child listener ignores the
 * callback they cause. Buttons are looked up by id with findViewById, so ids need to be unique
 * within the group.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside it (in nested layouts), not only
 * as direct children like {@link android.widget.RadioGroup}: at most one of them is checked.
 * {@link #check} checks one by id (-1 clears), {@link #getCheckedRadioButtonId} gives the checked
 * one's id or -1, and the {@link OnCheckedChangeListener} hears every change.
 */
public class XRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * A button turning on becomes the choice, and the current choice turning off clears it to
     * NO_ID. Any other uncheck is ignored.
     */
    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        if (mProtectFromCheckedChange) {
            return;
        }
        if (isChecked) {
            setCheckedId(button.getId());
        } else if (button.getId() == mCheckedId) {
            setCheckedId(View.NO_ID);
        }
    };

    public XRadioGroup(Context context) {
        this(context, null);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView forms pass through this one. A whole subtree added here is
        // walked, so nested buttons are hooked as well.
        super.addView(child, index, params);
        attach(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks every child again once inflation is complete, giving each button found the group's
        // listener.
        attach(this);
        // A button checked in the layout becomes the group's choice.
        RadioButton checked = findChecked(this);
        // This only applies when attach recorded no choice; check then records the id and notifies
        // the listener.
        if (checked != null && mCheckedId == View.NO_ID) {
            check(checked.getId());
        }
    }

    /** Hooks every RadioButton in the subtree of view into the group. */
    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // The group tracks its choice by id, with NO_ID meaning none, so a button without an
            // id gets a generated one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // This replaces any listener the button already had.
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // If two buttons are checked when attached, the later one wins and the earlier is
                // unchecked under protection.
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup && view != this) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        } else if (view == this) {
            for (int i = 0; i < getChildCount(); i++) {
                attach(getChildAt(i));
            }
        }
    }

    private RadioButton findChecked(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The search is depth-first in child order and returns the first checked button it
            // finds.
            if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
                return (RadioButton) child;
            }
            if (child instanceof ViewGroup) {
                RadioButton found = findChecked((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Checks the RadioButton with this id and unchecks the others; -1 clears the choice. */
    public void check(int id) {
        // Checking the current id again is a no-op with no notification. check(-1) with nothing
        // checked runs through, but setCheckedId reports only a real change.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        // An id that matches no RadioButton is still recorded and reported.
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        int previous = mCheckedId;
        // On the child-listener path the previous button is still checked, so it is unchecked
        // here.
        if (previous != View.NO_ID && previous != id) {
            setCheckedStateForView(previous, false);
        }
        mCheckedId = id;
        // The group listener hears only a real change. For example, going from 5 to 7 reports 7,
        // while 7 to 7 reports nothing.
        if (previous != id && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this view and all its descendants.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            // The flag makes mChildListener return early for the callback that setChecked
            // triggers, so the group is not re-entered.
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}

/*
 * Edits the three finder-eye styles of a QR code: a style index chosen on a number picker, plus
 * inner and outer colors, applied either to all eyes or to one eye picked on a tab bar. Every
 * picker, tab and color callback sets its own field and then calls refreshView, which copies the
 * current style and colors into the matching eye entries of one shared config object and notifies
 * the listener. Selections therefore live in the view's fields until refreshView writes them out,
 * and getEyesConfig hands out that same live config.
 */
package com.taldeto.code.ui.view.qr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fjg.android.scan.R;
import com.taldeto.code.ui.view.ColorCheckPanel;
import com.taldeto.code.ui.view.SlideTab;
import com.google.zxing.qrcode.QrEyesConfig;
import com.google.zxing.qrcode.QreyesFormat;
import com.shawnlin.numberpicker.NumberPicker;

public class DrawEyeView extends FrameLayout {
    /**
     * These values are compared directly with SlideTab positions, so tab 0 must be the "all" tab
     * and tabs 1 to 3 the single eyes in this order.
     */
    public static final int ALL=0;
    public static final int LEFTTOP=1;
    public static final int RIGHTTOP=2;
    public static final int LEFTBOTTOM=3;

    public NumberPicker numberPicker;
    public ColorCheckPanel cpvInner;
    public ColorCheckPanel cpvOuter;
    public SlideTab mSlideTab;
    private int eyeType = ALL;
    /**
     * The config is changed in place by refreshView and never replaced, so a caller holding the
     * result of getEyesConfig sees later edits.
     */
    private QrEyesConfig eyesConfig = QrEyesConfig.DEFAULT();
    private IDrawSelectListener mListener;
    private String innerColor = "#000000";
    private String outerColor = "#000000";
    /**
     * Zero-based index into QreyesFormat.values(), always one less than the picker's 1-based
     * value.
     */
    private int typePos=0;

    public interface IDrawSelectListener {
        void onChange();
    }

    public DrawEyeView(@NonNull Context context) {
        super(context);
        init();
    }

    public DrawEyeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View root = LayoutInflater.from(getContext()).inflate(R.layout.draw_eye_set, this, false);
        addView(root);
        initView(root);
        // Switching tabs calls refreshView at once, so the newly chosen eye, or all eyes for tab
        // 0, takes the current style and colors even before the user edits anything.
        mSlideTab.setOnTabClickListener(position -> {
            if (this.eyeType != position) {
                this.eyeType = position;
                refreshView();
            }
        });
        sizePicker();
        cpvInner.setColor(innerColor);
        cpvOuter.setColor(outerColor);
        // The equality check skips repeat reports of the same color, so refreshView and the
        // listener only run on a real change.
        cpvOuter.setOnColorChangeListener(new ColorCheckPanel.OnColorChangeListener() {

            @Override
            public void onColor(String color) {
                if(!color.equals(outerColor)){
                    outerColor= color;
                    refreshView();
                }
            }
        });
        cpvInner.setOnColorChangeListener(new ColorCheckPanel.OnColorChangeListener() {

            @Override
            public void onColor(String color) {
                if(!color.equals(innerColor)){
                    innerColor= color;
                    refreshView();
                }
            }
        });

    }

    private void initView(View root) {
        mSlideTab = root.findViewById(R.id.slideTab);
        numberPicker = root.findViewById(R.id.np_style);
        cpvInner=root.findViewById(R.id.cpv_inner);
        cpvOuter=root.findViewById(R.id.cpv_outer);
    }

    public QrEyesConfig getEyesConfig() {
        return eyesConfig;
    }

    /**
     * Writes the current typePos, innerColor and outerColor into the eye or eyes chosen by
     * eyeType; inner color goes to point and outer color to border.
     */
    private void refreshView(){
        switch (eyeType){
            case ALL:{
                // The styles string array must not have more entries than QreyesFormat has values,
                // or this lookup goes out of range when the last entries are picked.
                eyesConfig.getLeftEye().format= QreyesFormat.values()[typePos];
                eyesConfig.getLeftEye().point=innerColor;
                eyesConfig.getLeftEye().border=outerColor;

                eyesConfig.getRightEye().format= QreyesFormat.values()[typePos];
                eyesConfig.getRightEye().point=innerColor;
                eyesConfig.getRightEye().border=outerColor;

                eyesConfig.getEndEye().format= QreyesFormat.values()[typePos];
                eyesConfig.getEndEye().point=innerColor;
                eyesConfig.getEndEye().border=outerColor;
            }break;
            case LEFTTOP:{
                eyesConfig.getLeftEye().format= QreyesFormat.values()[typePos];
                eyesConfig.getLeftEye().point=innerColor;
                eyesConfig.getLeftEye().border=outerColor;


            }break;
            case RIGHTTOP:{
                eyesConfig.getRightEye().format= QreyesFormat.values()[typePos];
                eyesConfig.getRightEye().point=innerColor;
                eyesConfig.getRightEye().border=outerColor;

            }break;
            case LEFTBOTTOM:{
                eyesConfig.getEndEye().format= QreyesFormat.values()[typePos];
                eyesConfig.getEndEye().point=innerColor;
                eyesConfig.getEndEye().border=outerColor;
            }break;
        }

        // Runs even when eyeType matches no case, so the listener can be told of a change that
        // left the config as it was.
        if (mListener != null) {
            mListener.onChange();
        }
    }

    @SuppressLint("WrongConstant")
    private void sizePicker() {
        numberPicker.setDividerColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        numberPicker.setDividerColorResource(R.color.colorBlack);

        numberPicker.setOrientation(0);

        numberPicker.setFormatter(getContext().getString(R.string.number_picker_formatter));
        numberPicker.setFormatter(R.string.number_picker_formatter);

        numberPicker.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        numberPicker.setSelectedTextColorResource(R.color.colorPrimary);

        numberPicker.setSelectedTextSize(getResources().getDimension(R.dimen.selected_text_size));
        numberPicker.setSelectedTextSize(R.dimen.selected_text_size);

        numberPicker.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
        numberPicker.setTextColorResource(R.color.colorBlack);

        numberPicker.setTextSize(getResources().getDimension(R.dimen.text_size));
        numberPicker.setTextSize(R.dimen.text_size);

        // The picker's range follows the array, for example 5 entries gives values 1 to 5, mapped
        // below to typePos 0 to 4, with value 1 (typePos 0) selected at start.
        String[] data = getContext().getResources().getStringArray(R.array.draw_eye_style_arrs);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(data.length);
        numberPicker.setDisplayedValues(data);
        numberPicker.setValue(1);
        numberPicker.setFadingEdgeEnabled(true);
        numberPicker.setScrollerEnabled(true);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // With wrapping on, moving from 5 back to 1 still goes through this check and sets
            // typePos to 0.
            if(typePos!=newVal-1){
                typePos=newVal-1;
                refreshView();
            }
        });
    }

    public void setDrawSelectListener(IDrawSelectListener drawSelectListener) {
        mListener = drawSelectListener;
    }


}

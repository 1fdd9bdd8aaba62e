/*
 * Builds a selectable payment-option card. It inflates an item layout into itself, keeps its child
 * views in not-null delegates, and restyles the title, detail and backgrounds whenever the
 * selected state changes. Each constructor runs initView, which must fill every delegate before
 * changeBg reads them, because a not-null delegate throws when it is read unset. setText fills the
 * labels and parses the price string into the numeric value that getPrice returns; that value also
 * decides whether the sale mark appears.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fjg.android.scan.R;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class VipGoodView extends LinearLayout {

    public static final KProperty<Object>[] $$delegatedProperties;

    // Property references used by the delegates below, indexed by view
    static {
        KProperty[] properties = new KProperty[7];
        properties[0] = new MutablePropertyReference1Impl(VipGoodView.class, "llItem", "getLlItem()Landroid/widget/LinearLayout;", 0);
        properties[1] = new MutablePropertyReference1Impl(VipGoodView.class, "tvTitle", "getTvTitle()Landroid/widget/TextView;", 0);
        properties[2] = new MutablePropertyReference1Impl(VipGoodView.class, "tvPrice", "getTvPrice()Landroid/widget/TextView;", 0);
        properties[3] = new MutablePropertyReference1Impl(VipGoodView.class, "tvOldPrice", "getTvOldPrice()Landroid/widget/TextView;", 0);
        properties[4] = new MutablePropertyReference1Impl(VipGoodView.class, "tvDetail", "getTvDetail()Landroid/widget/TextView;", 0);
        properties[5] = new MutablePropertyReference1Impl(VipGoodView.class, "rlBottom", "getRlBottom()Landroid/widget/RelativeLayout;", 0);
        properties[6] = new MutablePropertyReference1Impl(VipGoodView.class, "ivMarkSale", "getIvMarkSale()Landroid/widget/ImageView;", 0);
        $$delegatedProperties = properties;
    }

    /**
     * Each delegate holds one child view. Reading one before its setter runs throws
     * IllegalStateException, so the getters only work after initView has set them.
     */
    private final ReadWriteProperty llItem$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty tvTitle$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty tvPrice$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty tvOldPrice$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty tvDetail$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty rlBottom$delegate = Delegates.INSTANCE.notNull();
    private final ReadWriteProperty ivMarkSale$delegate = Delegates.INSTANCE.notNull();
    /**
     * Numeric value of the last price string passed to setText; it stays 0.0 until setText
     * succeeds.
     */
    private double price;

    public VipGoodView(Context context) {
        super(context);
        initView();
    }

    public VipGoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipGoodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout as its children, so the
        // findViewById calls below search that layout.
        inflate(getContext(), R.layout.layout_pay_item, this);
        setLlItem(findViewById(R.id.ll_item));
        setIvMarkSale(findViewById(R.id.iv_mark_sale));
        setRlBottom(findViewById(R.id.rl_bottom));
        setTvTitle(findViewById(R.id.tv_title));
        setTvPrice(findViewById(R.id.tv_price));
        setTvOldPrice(findViewById(R.id.tv_old_price));
        // setFlags replaces the paint's whole flag set, so the old price is drawn struck through
        // and anti-aliased, and any other flag on that paint is cleared.
        getTvOldPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTvDetail(findViewById(R.id.tv_detail));
        // Applies the style for the current selected state. It runs last because it reads four of
        // the delegates set above.
        changeBg();
    }

    private void changeBg() {
        // The selected state picks one of two sets of colors and drawables for the title, the
        // detail, the item and the bottom area.
        if (isSelected()) {
            getTvTitle().setTextColor(getContext().getResources().getColor(R.color.color_pay_selected));
            getTvDetail().setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            getLlItem().setBackgroundResource(R.drawable.shape_card_vip_good_selected);
            getRlBottom().setBackgroundResource(R.drawable.shape_card_vip_good_bottom_selected);
        } else {
            getTvTitle().setTextColor(getContext().getResources().getColor(R.color.colorBlack));
            getTvDetail().setTextColor(getContext().getResources().getColor(R.color.colorBlack10));
            getLlItem().setBackgroundResource(R.drawable.shape_card_vip_good_normal);
            getRlBottom().setBackgroundResource(R.drawable.shape_card_vip_good_bottom_normal);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call comes first so that isSelected inside changeBg already returns the new
        // value.
        super.setSelected(selected);
        changeBg();
    }

    public final double getPrice() {
        return price;
    }

    private LinearLayout getLlItem() {
        // Index 0 of $$delegatedProperties is the llItem reference. Each accessor pair uses its
        // own index, 0 to 6, in the order of the static block.
        return (LinearLayout) llItem$delegate.getValue(this, $$delegatedProperties[0]);
    }

    private void setLlItem(LinearLayout llItem) {
        llItem$delegate.setValue(this, $$delegatedProperties[0], llItem);
    }

    private TextView getTvTitle() {
        return (TextView) tvTitle$delegate.getValue(this, $$delegatedProperties[1]);
    }

    private void setTvTitle(TextView tvTitle) {
        tvTitle$delegate.setValue(this, $$delegatedProperties[1], tvTitle);
    }

    private TextView getTvPrice() {
        return (TextView) tvPrice$delegate.getValue(this, $$delegatedProperties[2]);
    }

    private void setTvPrice(TextView tvPrice) {
        tvPrice$delegate.setValue(this, $$delegatedProperties[2], tvPrice);
    }

    private TextView getTvOldPrice() {
        return (TextView) tvOldPrice$delegate.getValue(this, $$delegatedProperties[3]);
    }

    private void setTvOldPrice(TextView tvOldPrice) {
        tvOldPrice$delegate.setValue(this, $$delegatedProperties[3], tvOldPrice);
    }

    private TextView getTvDetail() {
        return (TextView) tvDetail$delegate.getValue(this, $$delegatedProperties[4]);
    }

    private void setTvDetail(TextView tvDetail) {
        tvDetail$delegate.setValue(this, $$delegatedProperties[4], tvDetail);
    }

    private RelativeLayout getRlBottom() {
        return (RelativeLayout) rlBottom$delegate.getValue(this, $$delegatedProperties[5]);
    }

    private void setRlBottom(RelativeLayout rlBottom) {
        rlBottom$delegate.setValue(this, $$delegatedProperties[5], rlBottom);
    }

    private ImageView getIvMarkSale() {
        return (ImageView) ivMarkSale$delegate.getValue(this, $$delegatedProperties[6]);
    }

    private void setIvMarkSale(ImageView ivMarkSale) {
        ivMarkSale$delegate.setValue(this, $$delegatedProperties[6], ivMarkSale);
    }

    public final void setText(String title, String price, String oldPrice, String detail) {
        getTvTitle().setText(title);
        // The currency symbol is only prepended for display. The parse below uses the raw string,
        // so price must be plain number text such as "199".
        getTvPrice().setText("¥" + price);
        getTvOldPrice().setText(oldPrice);
        getTvDetail().setText(detail);
        // This runs after all four labels are set, so a non-numeric string throws
        // NumberFormatException with the new text already shown and the stored price unchanged.
        this.price = Double.parseDouble(price);
        // Both bounds are strict: "199" gives 199.0 and shows the mark, while "100" or "1000"
        // leave its visibility as it was.
        if (this.price > 100 && this.price < 1000) {
            getIvMarkSale().setVisibility(VISIBLE);
        }
    }

}

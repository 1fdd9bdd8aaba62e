/*
 * Lets the user choose a center logo for a QR code and set its border, padding, margin and three
 * colors. Each size ruler and color panel writes its value both into a local field and into one
 * LogoConfig object, then notifies the listener. The logo bitmap is kept apart from the config and
 * comes from a preset row, the album, an event-bus message or setLogo. The view registers itself
 * on the event bus in init, so onDestory must be called when it is discarded.
 */
package com.taldeto.code.ui.view.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.RxEventHeadBean;
import com.taldeto.code.ui.view.ColorCheckPanel;
import com.taldeto.code.ui.view.ScaleRulerView;
import com.google.zxing.LogoConfig;

import app.ads.helper.ViewExtKt;
import app.util.event.EventBus;
import app.util.event.EventCode;

public class DrawLogoView extends FrameLayout implements View.OnClickListener{

    public ScaleRulerView srvborder;
    public ScaleRulerView srvpadding;
    public ScaleRulerView srvmargin;
    public TextView tvborder;
    public ColorCheckPanel cpvPanel;
    public ColorCheckPanel cpvBorder;
    public ColorCheckPanel cpvback;

    public TextView tvpadding;
    public TextView tvmargin;
    
    /**
     * Null means no logo, which is the state at start and after the "nothing" row or a failed file
     * decode.
     */
    private Bitmap logo;
    private LogoConfig logoConfig;
    private IDrawSelectListener mListener;
    /**
     * Id of the last row that led to a notification; starts at the "nothing" row and is used to
     * skip repeat taps.
     */
    private int lastId;

    public interface IDrawSelectListener{
        void onChange();
        /**
         * Lets the host open an image picker; the picked image is expected back through the event
         * handler or setLogo.
         */
        void clickImage();
    }
    /**
     * These copies mirror the LogoConfig values, so the callbacks can compare a new value with the
     * old one before writing to the config.
     */
    private int bordersize;
    private int paddingsize;
    private int marginsize;

    private String bordercolor;
    private String panelcolor;
    private String backgroundcolor;

    public DrawLogoView(@NonNull Context context) {
        super(context);
        init();
    }


    public DrawLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A fresh config supplies the starting sizes and colors read into the fields below, so the
        // controls start in step with it.
        logoConfig=new LogoConfig();
        lastId = R.id.nothing;

        bordersize = logoConfig.getBorderSize();
        paddingsize = logoConfig.getPadding();
        marginsize = logoConfig.getMargin();

        bordercolor = logoConfig.getBorderColor();
        panelcolor = logoConfig.getPanelColor();
        backgroundcolor = logoConfig.getBackgroundColor();

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View root = LayoutInflater.from(getContext()).inflate(R.layout.draw_logo_set, this, false);
        root.findViewById(R.id.nothing).setOnClickListener(this);  
        root.findViewById(R.id.album).setOnClickListener(this);
        root.findViewById(R.id.weixin).setOnClickListener(this); 
        root.findViewById(R.id.weibo).setOnClickListener(this);
        root.findViewById(R.id.qq).setOnClickListener(this);
        root.findViewById(R.id.alipay).setOnClickListener(this);
        root.findViewById(R.id.taobao).setOnClickListener(this);
        addView(root);
        // The view is registered here and stays registered until onDestory unregisters it.
        EventBus.getDefault().register(this);
        initView(root);
        //border
        tvborder.setText(bordersize+"");
        // The first argument is the size read from the config, so the ruler starts in step with
        // the label.
        srvborder.initViewParam(bordersize,10,0);
        srvborder.setValueChangeListener(value -> {
            if (bordersize != (int) value) {
                bordersize = (int) value;
                // The config is written before the listener runs, so the host reads the new size
                // from getLogoConfig.
                logoConfig.setBorderSize(bordersize);
                tvborder.setText(bordersize+"");
                onChange();
            }
        });
        //padding
        tvpadding.setText(paddingsize+"");
        srvpadding.initViewParam(paddingsize,10,0);
        srvpadding.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (paddingsize != (int) value) {
                    paddingsize = (int) value;
                    logoConfig.setPadding(paddingsize);
                    tvpadding.setText(paddingsize+"");
                    onChange();
                }
            }
        });
        //margin
        tvmargin.setText(marginsize+"");
        srvmargin.initViewParam(marginsize,10,0);
        srvmargin.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                if (marginsize != (int) value) {
                    marginsize = (int) value;
                    logoConfig.setMargin(marginsize);
                    tvmargin.setText(marginsize+"");
                    onChange();
                }
            }
        });
        //color
        cpvBorder.setColor(bordercolor);
        // The color callbacks follow the same pattern: ignore an unchanged color, otherwise store
        // it locally, copy it into the config and notify.
        cpvBorder.setOnColorChangeListener(new ColorCheckPanel.OnColorChangeListener() {
            @Override
            public void onColor(String color) {
                if(!color.equals(bordercolor)){
                    bordercolor = color;
                    logoConfig.setBorderColor(bordercolor);
                    onChange();
                }
            }
        });
        cpvPanel.setColor(panelcolor);
        cpvPanel.setOnColorChangeListener(new ColorCheckPanel.OnColorChangeListener() {
            @Override
            public void onColor(String color) {
                if(!color.equals(panelcolor)){
                    panelcolor = color;
                    logoConfig.setPanelColor(panelcolor);
                    onChange();
                }
            }
        });
        cpvback.setColor(backgroundcolor);
        cpvback.setOnColorChangeListener(new ColorCheckPanel.OnColorChangeListener() {
            @Override
            public void onColor(String color) {
                if(!color.equals(backgroundcolor)){
                    backgroundcolor = color;
                    logoConfig.setBackgroundColor(backgroundcolor);
                    onChange();
                }
            }
        });

    }

    private void initView(View root) {  
        srvborder = root.findViewById(R.id.srv_border);
        srvpadding = root.findViewById(R.id.srv_padding);
        srvmargin = root.findViewById(R.id.srv_margin);
        tvborder = root.findViewById(R.id.tv_border_size);
        tvpadding = root.findViewById(R.id.tv_padding_size);
        tvmargin = root.findViewById(R.id.tv_margin_size);
        cpvBorder = root.findViewById(R.id.cpv_border);
        cpvPanel = root.findViewById(R.id.cpv_panel);
        cpvback = root.findViewById(R.id.cpv_background);
    } 

    /**
     * Shared by every control, so the null check for the listener lives in one place.
     */
    private void onChange() {
        if (mListener != null) {
            mListener.onChange();
        }
    }

    public Bitmap getLogo() {
        return logo;
    }

    /**
     * Returns the same instance the controls keep changing, not a snapshot.
     */
    public LogoConfig getLogoConfig() {
        return logoConfig;
    }

    @Override
    public void onClick(View v) {
        boolean dataChange = false; 
       if (v.getId() == R.id.nothing) {
            // The logo is cleared even when nothing was already selected; in that case there is
            // a notification only if a logo was still shown.
            dataChange = lastId != R.id.nothing || logo != null;
            logo = null;
        } else if (v.getId() == R.id.album) {
            if (mListener != null) {
                mListener.clickImage();
            }
       } else if (v.getId() == R.id.weibo) {
            // Each preset tap decodes its bitmap afresh and replaces the logo, even when the tap
            // is a repeat that sends no notification.
            logo = BitmapFactory.decodeResource(getResources(), R.mipmap.big_weibo);
            // For example, with lastId already weibo a second weibo tap gives false and nothing is
            // sent, while tapping qq next gives true.
            dataChange = lastId == R.id.weibo ? false : true;
        } else if (v.getId() == R.id.qq) {
            logo = BitmapFactory.decodeResource(getResources(), R.mipmap.big_qq);
            dataChange = lastId == R.id.qq ? false : true;
        } else if (v.getId() == R.id.weixin) {
            logo = BitmapFactory.decodeResource(getResources(), R.mipmap.big_weixin);
            dataChange = lastId == R.id.weixin ? false : true;
        } else if (v.getId() == R.id.alipay) {
            logo = BitmapFactory.decodeResource(getResources(), R.mipmap.big_alipay);
            dataChange = lastId == R.id.alipay ? false : true;
        } else if (v.getId() == R.id.taobao) {
            logo = BitmapFactory.decodeResource(getResources(), R.mipmap.big_taobao);
            dataChange = lastId == R.id.taobao ? false : true;
        }

        // lastId only moves when a notification is sent, so it always names the last row that was
        // reported.
        if(dataChange) {   
            lastId=v.getId();
            onChange();
        }
    }

    /**
     * Pairs with the register call in init and must be called when the view is thrown away, or the
     * bus keeps a reference to it.
     */
    public void onDestory() {
        EventBus.getDefault().unregister(this);
    }

    @EventCode(code = 10005)
    public void rxBusEvent(RxEventHeadBean eventHeadBean){   
        Uri uri= eventHeadBean.getUri();
        // A message without a URI is ignored, so the current logo and listener are left alone.
        if(uri==null){
            return;
        }

        // The URI is turned into a file path using the context from MyApp.provider, not this
        // view's context.
        String path =  ViewExtKt.getPathFromUri(MyApp.provider.getContext(), uri);
        // If the file cannot be decoded, decodeFile returns null, so the logo is cleared, yet the
        // listener below is still notified.
        logo= BitmapFactory.decodeFile(path);
        onChange();
    }

    public void setDrawSelectListener(IDrawSelectListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Always notifies, even with the same bitmap, and leaves lastId unchanged, unlike the preset
     * rows.
     */
    public void setLogo(Bitmap logo) {
        this.logo = logo;
        onChange();
    }
}

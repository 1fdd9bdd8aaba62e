/*
 * Draws a full-screen overlay for a camera scan screen and turns taps on it into actions sent to a
 * listener. onDraw works in one of two modes. With no decode results it draws a moving or static
 * scan line, tip or help text, the flash, photo and zoom icons, and the top result bar. With
 * results it masks the screen, draws circles at each result's point scaled from image to view
 * coordinates, and shows a rescan button. onTouchEvent repeats the draw geometry to hit-test
 * ACTION_DOWN, so any layout change in a draw method must be mirrored there. Setters store shared
 * state such as the result list, flags and texts, then request a redraw; onSizeChanged computes
 * the scan box that the moving line and its animator use.
 */
package com.taldeto.code.ui.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fjg.android.scan.R;

import app.ads.helper.ViewExtKt;
import core.scan.common.ScanResult;
import app.text.util.TextHelper;
import app.util.DensityUtil;
import app.util.UserManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ScanRollView extends View {
    /**
     * Caps the side of the square scan box. Field initializers run after the View constructor, so
     * getContext() is already set here.
     */
    private final int MAX_BOX_SIZE = DensityUtil.dp2px(getContext(), 350);
    /**
     * init sets this to -10dp, so the box sits 10dp above the vertical center.
     */
    private int mTopOffset;                         // 基于高度中位水平线的偏移值
    private float mBorderStrokeWidth;               // 边框线宽

    private final int SCAN_LINE_HEIGHT = DensityUtil.dp2px(getContext(), 2);                 // 扫描线高度(dp)
    /**
     * Also serves as the smallest allowed circle center coordinate and as the half-size of each
     * result's square tap area.
     */
    private final int RESULT_CIRCLE_RADIOS = DensityUtil.dp2px(getContext(), 18);          // 结果点圆形半径(dp)
    /**
     * Smaller radius used for the candidate-point circle in continue mode.
     */
    private final int RESULT_CIRCLE_RADIOS_2 = DensityUtil.dp2px(getContext(), 12);        // 结果点半径(dp)
    /**
     * The reset button is drawn and hit-tested at plus or minus this around its center, so it is
     * 32dp tall overall.
     */
    private final int RESET_BUTTON_BORDER_HEIGHT = DensityUtil.dp2px(getContext(), 16);    // 重新识别按钮高度(dp)
    /**
     * Half-width of the reset button, giving an 80dp-wide rectangle.
     */
    private final int RESET_BUTTON_BORDER_WIDTH = DensityUtil.dp2px(getContext(), 40);     // 重新识别按钮宽度(dp)

    /**
     * Half-height of the help button, giving 36dp overall.
     */
    private final int HELP_BUTTON_BORDER_HEIGHT = DensityUtil.dp2px(getContext(), 18);    // 帮助按钮高度(dp)
    /**
     * Half-width of the help button, giving 180dp overall.
     */
    private final int HELP_BUTTON_BORDER_WIDTH = DensityUtil.dp2px(getContext(), 90);     // 帮助按钮宽度(dp)


    /**
     * Half-height of the top result bar, giving a bar 40dp tall.
     */
    private final int RESULT_BAR_HEIGHT = DensityUtil.dp2px(getContext(), 20);     // 结果栏高度(dp)
    /**
     * mBoxLeft, mBoxTop, mBoxWidth and mBoxHeight are written only by calFramingRect. They drive
     * the moving scan line, its gradient and the animator's range.
     */
    private int mBoxLeft;                           // 扫描线左边界
    private int mBoxTop;                            // 扫描线上边界
    private int mBoxWidth;                          // 扫描线宽度
    private int mBoxHeight;                         // 扫描线高度
    /**
     * Both screen sizes are refreshed from the view size at the start of every onDraw. Taps before
     * the first draw therefore see zeros.
     */
    private int mScreenWidth;                       // 屏幕宽度
    private int mScreenHeight;                      // 屏幕高度
    private Paint mPermissionPaint;                 // 权限不足提示
    private Paint mRestBtnTextPaint;                // 重置按钮文字画笔
    private Paint mRestBtnBorderPaint;              // 重置按钮边框画笔
    private Paint mHelpRectPaint;                   // 帮助按钮背景画笔
    private Paint mHelpTextPaint;                   // 帮助按钮文字画笔
    private Paint mResultTextPaint;                 // 结果文字画笔
    private Paint mResultBgPaint;                   // 结果点背景画笔
    private Paint mResultBorderPaint;               // 结果点边框画笔
    private Paint mScanLinePaint;                   // 扫描线画笔
    private Paint mLoginTipPaint;                   // 登录提示画笔
    private ValueAnimator mScanLineAnimator;        // 扫描线动画
    private float mScanLinePosition;                // 扫描线位置
    private LinearGradient mScanLineGradient;       // 扫描线渐变

    private int mCircleBgColor;
    private int mScanLineColor1;
    private int mScanLineColor2;
    private int mScanLineColor3;
    private int mHelpBgColor;
    private int mTextSize;                          // 文字字号
    private int mMaskColor;

    /**
     * Holds the caller's list reference as passed to setDecodeResultList. A null or empty list
     * means scanning mode, anything else means result mode. Taps on the rescan button or on a
     * result set it back to null.
     */
    private List<ScanResult> mDecodeResultArr;      // 扫描结果数组

    private ScanView.OnScanRollActionListener mOnScanRollActionListener;

    // 按钮图标
    private Bitmap mCancel;
    private Bitmap mLightOn;
    private Bitmap mLightOff;
    private Bitmap mImage;
    private Bitmap mArrow;
    private Bitmap mInput;
    /**
     * Zoom control bitmap. A tap on its left half sends ENLARGE, a tap on its right half sends
     * NARROW.
     */
    private Bitmap mFDSX;

    private Paint mResultBarRectPaint;
    private Paint mResultBarTextPaint;

    private String mErrorMessage;
    private Paint mStaticLintPaint;

    private String mDrawContent;

    /**
     * Toggled by the round side button. While true the button shows the close string and a tap
     * sends CLOSE.
     */
    private boolean mIsScanOn = true;
    private boolean mIsLightOn = false;
    /**
     * Continue mode shrinks the candidate circle and shortens how long it stays on screen.
     */
    private boolean mIsContinue = false;
    /**
     * When true, the bottom tip text and the round side toggle are neither drawn nor hit-tested.
     */
    private boolean mScanGun = false;

    private Paint mResultTipPaint;
    /**
     * Shown in large red text under the result bar.
     */
    private int mTotalCount = 0;
    private Paint mResultTotalPaint;
    /**
     * While true, the permission text is drawn and a large middle band of the screen sends
     * PERMISSION on tap.
     */
    private boolean noPermission = false;

    /**
     * Read from the application context's display metrics and used for the hand-rolled dp
     * rounding, (int)(dp * density + 0.5f).
     */
    private float density() {
        return getContext().getApplicationContext().getResources().getDisplayMetrics().density;
    }

    // 全部为空白字符(或为空)时返回 true
    private static boolean isBlank(CharSequence text) {
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 绘制权限不足的页面
     */
    private void drawPermissionText(Canvas canvas) {
        // Two centered lines: the first 10dp above the view center, the second 30dp below the
        // first.
        if (noPermission) {
            float centerX = mScreenWidth / 2;
            float centerY = mScreenHeight / 2 - (int) (10 * density() + 0.5f);
            canvas.drawText("扫码需要申请相机权限去识别", centerX, centerY, mPermissionPaint);
            int scrollY = (int) (30 * density() + 0.5f);
            canvas.drawText("点击授予相机权限", centerX, centerY + scrollY, mPermissionPaint);
        }
    }

    /**
     * The flash icon sits 22dp from the left and the photo icon 22dp from the right, both at the
     * same top. In gun view that top is 260dp minus the flash icon height; otherwise it is 85dp
     * above the bottom. The zoom bitmap is centered horizontally with its bottom at 260dp, or 30dp
     * above the bottom. onTouchEvent uses the same coordinates.
     */
    private void drawLightAndImage(Canvas canvas) {
        float topOffset = DensityUtil.dp2px(getContext(), 22);
        float top = showGunView ? DensityUtil.dp2px(getContext(), 260) - mLightOn.getHeight() : (mScreenHeight - DensityUtil.dp2px(getContext(), 85));
        float left = canvas.getWidth() - topOffset - mImage.getWidth();
        float fsdx = (canvas.getWidth() - mFDSX.getWidth()) / 2f;

        // The flash bitmap follows mIsLightOn, which the flash tap flips before calling
        // postInvalidate.
        Bitmap light = !mIsLightOn ? mLightOff : mLightOn;
        canvas.drawBitmap(light, topOffset, top, new Paint());
        canvas.drawBitmap(mImage, left, top, new Paint());

        top = showGunView ? DensityUtil.dp2px(getContext(), 260) - mFDSX.getHeight() : (mScreenHeight - mFDSX.getHeight() - DensityUtil.dp2px(getContext(), 30));
        canvas.drawBitmap(mFDSX, fsdx, top, new Paint());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; other actions fall through to the View default. Check order
        // matters: back first, then the permission band, the input icon, the side toggle and the
        // zoom halves. After those come either the result-mode or the scanning-mode targets.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float eventX = event.getX();
            float eventY = event.getY();

            float topOffset = DensityUtil.dp2px(getContext(), 22);
            float top = DensityUtil.dp2px(getContext(), 30);
            float left = (mScreenWidth - topOffset - mInput.getWidth());

            // The cancel icon sits at (22dp, 30dp), matching drawCommButton.
            if (eventX >= topOffset && eventX <= topOffset + mCancel.getWidth()
                    && eventY >= top &&
                    eventY <= top + mCancel.getHeight()) {
                if (mOnScanRollActionListener != null) {
                    mOnScanRollActionListener.onActionClick(ScanView.ScanAction.BACK);
                }
                return true;
            }

            if (noPermission) {
                // The band reaches from 20px inside each edge to 250dp above and below the center.
                // While permission is missing it swallows taps on everything except back, which is
                // checked earlier.
                if (eventX >= 20 && eventX <= mScreenWidth - 20
                        && eventY >= (mScreenHeight / 2 - DensityUtil.dp2px(getContext(), 250))
                        && eventY <= (mScreenHeight / 2 + DensityUtil.dp2px(getContext(), 250))) {
                    if (mOnScanRollActionListener != null) {
                        mOnScanRollActionListener.onActionClick(ScanView.ScanAction.PERMISSION);
                    }
                    return true;
                }
            }

            // The input icon is drawn 22dp from the right edge at the same 30dp top as the cancel
            // icon.
            if (eventX >= left && eventX <= left + mInput.getWidth()
                    && eventY >= top && eventY <= top + mInput.getHeight()) {
                if (mOnScanRollActionListener != null) {
                    mOnScanRollActionListener.onActionClick(ScanView.ScanAction.INPUT);
                }
                return true;
            }

            // The hit area spans from 66dp before the right edge to the edge, and from the view
            // center down 66dp. That covers the 33dp-radius circle drawn around center + 33dp. The
            // flag flips only when a listener is set. There is no return here, so later checks
            // still run for this tap.
            if (!mScanGun) {
                float imageHeight = DensityUtil.dp2px(getContext(), 33);
                float iconLeft = mScreenWidth - DensityUtil.dp2px(getContext(), 66);
                float iconTop = (mScreenHeight / 2);
                if (eventX >= iconLeft && eventX <= mScreenWidth &&
                        eventY >= iconTop && eventY <= iconTop + (imageHeight * 2)) {
                    if (mOnScanRollActionListener != null) {
                        mOnScanRollActionListener.onActionClick(mIsScanOn ? ScanView.ScanAction.CLOSE : ScanView.ScanAction.OPEN);
                        mIsScanOn = !mIsScanOn;
                        postInvalidate();
                    }
                }
            }

            // Zoom taps count only in scanning mode. Neither branch returns, so the tap still
            // reaches the scanning-mode checks below.
            if (mFDSX != null && (mDecodeResultArr == null || mDecodeResultArr.size() == 0)) {
                float fsdxLeft = (mScreenWidth - mFDSX.getWidth()) / 2f;
                float fsdxTop = showGunView ? (DensityUtil.dp2px(getContext(), 260) - mFDSX.getHeight()) : (mScreenHeight - mFDSX.getHeight() - DensityUtil.dp2px(getContext(), 30));
                float fsdxRight = (mScreenWidth / 2f) + (mFDSX.getWidth() / 2f);
                float fsdxBottom = showGunView ? DensityUtil.dp2px(getContext(), 260) : (mScreenHeight - DensityUtil.dp2px(getContext(), 30));

                float fsdxCenterX = mScreenWidth / 2f;

                //放大
                if (eventX >= fsdxLeft && eventX < fsdxCenterX && eventY >= fsdxTop &&
                        eventY <= fsdxBottom) {
                    if (mOnScanRollActionListener != null) {
                        mOnScanRollActionListener.onActionClick(ScanView.ScanAction.ENLARGE);
                    }
                }
                //缩小
                if (eventX >= fsdxCenterX && eventX <= fsdxRight && eventY >= fsdxTop &&
                        eventY <= fsdxBottom) {
                    if (mOnScanRollActionListener != null) {
                        mOnScanRollActionListener.onActionClick(ScanView.ScanAction.NARROW);
                    }
                }
            }

            if (mDecodeResultArr != null && mDecodeResultArr.size() > 0) {
                // 检测重新扫描按钮或扫码结果是否被点击
                float centerX = mScreenWidth / 2f;
                float centerY = mScreenHeight - DensityUtil.dp2px(getContext(), 40);
                // This uses the same rectangle as drawResetButton, 40dp above the bottom. It
                // clears results, the flash flag and the error text before sending RESET, so the
                // next draw is back in scanning mode.
                if (eventX >= centerX - RESET_BUTTON_BORDER_WIDTH && eventX <= centerX + RESET_BUTTON_BORDER_WIDTH
                        && eventY >= centerY - RESET_BUTTON_BORDER_HEIGHT && eventY <= centerY + RESET_BUTTON_BORDER_HEIGHT) {
                    mDecodeResultArr = null;
                    mIsLightOn = false;
                    mErrorMessage = null;
                    postInvalidate();
                    if (mOnScanRollActionListener != null) {
                        mOnScanRollActionListener.onActionClick(ScanView.ScanAction.RESET);
                    }
                    return true;
                } else {
                    // Each ratio is the view size over the image size, rounded to 2 decimals
                    // HALF_UP. For example, a 1080px-wide view over a 720px image gives 1.50, so
                    // point.x = 100 maps to 150.
                    BigDecimal widthRatio = new BigDecimal(mScreenWidth);
                    BigDecimal heightRatio = new BigDecimal(mScreenHeight);
                    // Checks run front to back, while drawResultCircle draws back to front. Where
                    // circles overlap, the tap goes to the circle drawn last, which is the one on
                    // top.
                    for (ScanResult scanResult : mDecodeResultArr) {
                        if (scanResult.point == null) continue;
                        if (scanResult.imageWidth <= 0 || scanResult.imageHeight <= 0) continue;
                        BigDecimal imageWidth = new BigDecimal(scanResult.imageWidth);
                        BigDecimal imageHeight = new BigDecimal(scanResult.imageHeight);
                        float resultX = (float) (scanResult.point.x * (widthRatio.divide(imageWidth, 2, RoundingMode.HALF_UP).doubleValue()));
                        float resultY = (float) (scanResult.point.y * (heightRatio.divide(imageHeight, 2, RoundingMode.HALF_UP).doubleValue()));
                        // Coordinates are raised to at least the radius, so a circle near the top
                        // or left edge stays whole. The same clamp is used when drawing, so hit
                        // areas stay aligned.
                        if (resultX < RESULT_CIRCLE_RADIOS) {
                            resultX = RESULT_CIRCLE_RADIOS;
                        }
                        if (resultY < RESULT_CIRCLE_RADIOS) {
                            resultY = RESULT_CIRCLE_RADIOS;
                        }
                        if (eventX >= resultX - RESULT_CIRCLE_RADIOS && eventX <= resultX + RESULT_CIRCLE_RADIOS
                                && eventY >= resultY - RESULT_CIRCLE_RADIOS && eventY <= resultY + RESULT_CIRCLE_RADIOS) {
                            if (mOnScanRollActionListener != null) {
                                mOnScanRollActionListener.onResultClick(scanResult);
                                // The list is cleared only when a listener received the click.
                                mDecodeResultArr = null;
                            }
                            return true;
                        }
                    }
                }
            } else {
                if (mErrorMessage != null && mErrorMessage.length() > 0) {
                    // 检测帮助按钮是否被点击
                    float centerX = mScreenWidth / 2;
                    // Matches the help rectangle drawn by drawTipText, centered 120dp above the
                    // bottom.
                    float centerY = mScreenHeight - DensityUtil.dp2px(getContext(), 120);
                    if (eventX >= centerX - HELP_BUTTON_BORDER_WIDTH && eventX <= centerX + HELP_BUTTON_BORDER_WIDTH &&
                            eventY >= centerY - HELP_BUTTON_BORDER_HEIGHT && eventY <= centerY + HELP_BUTTON_BORDER_HEIGHT) {
                        if (mOnScanRollActionListener != null) {
                            mOnScanRollActionListener.onActionClick(ScanView.ScanAction.HELP);
                        }
                        return true;
                    }
                }

                if (mDrawContent != null && !isBlank(mDrawContent)) {
                    // The result bar spans from one eighth of the width to the right edge,
                    // centered 120dp from the top, as in drawResultBar.
                    float centerX = mScreenWidth / 8f;
                    float centerY = DensityUtil.dp2px(getContext(), 120);
                    if (eventX >= centerX && eventX <= mScreenWidth &&
                            eventY >= centerY - RESULT_BAR_HEIGHT && eventY <= centerY + RESULT_BAR_HEIGHT) {
                        if (mOnScanRollActionListener != null) {
                            mOnScanRollActionListener.onActionClick(ScanView.ScanAction.RESULT);
                        }
                        return true;
                    }
                }


                // 检测闪光灯按钮是否被点击
                float iconLeft = DensityUtil.dp2px(getContext(), 22);
                // Same top as drawLightAndImage uses for both bottom icons. The flag flips even
                // without a listener, so the icon state always follows taps.
                float iconTop = showGunView ? DensityUtil.dp2px(getContext(), 260) - mLightOn.getHeight() : (mScreenHeight - DensityUtil.dp2px(getContext(), 85));
                if (eventX >= iconLeft && eventX <= iconLeft + mLightOff.getWidth() &&
                        eventY >= iconTop && eventY <= iconTop + mLightOff.getHeight()) {
                    if (mOnScanRollActionListener != null) {
                        mOnScanRollActionListener.onActionClick(mIsLightOn ? ScanView.ScanAction.LIGHTOFF : ScanView.ScanAction.LIGHTON);
                    }
                    mIsLightOn = !mIsLightOn;
                    postInvalidate();
                    return true;
                }

                // The photo icon shares the flash icon's top, and its tap height uses the flash
                // bitmap's height.
                float iconLeft2 = mScreenWidth - DensityUtil.dp2px(getContext(), 22) - mImage.getWidth();
                if (eventX >= iconLeft2 && eventX <= iconLeft2 + mImage.getWidth() &&
                        eventY >= iconTop && eventY <= iconTop + mLightOff.getHeight()) {
                    if (mOnScanRollActionListener != null) {
                        mOnScanRollActionListener.onActionClick(ScanView.ScanAction.IMAGE);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The flags are stored before init runs.
     */
    public ScanRollView(Context context, AttributeSet attrs, int defStyleAttr, boolean continueMode, boolean scanGun, boolean showGunView) {
        super(context, attrs, defStyleAttr);
        this.mIsContinue = continueMode;
        this.mScanGun = scanGun;
        this.showGunView = showGunView;
        init();
    }

    /**
     * Gun view swaps the animated line for a static one and moves the bottom icons up to the 260dp
     * line.
     */
    private boolean showGunView;

    public ScanRollView(Context context, AttributeSet attrs, boolean continueMode, boolean scanGun, boolean showGunView) {
        this(context, attrs, 0, continueMode, scanGun, showGunView);
    }

    public ScanRollView(Context context, boolean continueMode, boolean scanGun, boolean showGunView) {
        this(context, null, continueMode, scanGun, showGunView);
    }

    /**
     * 计算扫描区域范围
     */
    private void calFramingRect() {
        int width = this.getWidth();
        int height = this.getHeight();

        // For example, a 1080x1920 view gives min(1080, 1920) * 3 / 5 = 648. If the 350dp cap is
        // larger, left = (1080 - 648) / 2 = 216, and with a -30px offset top = (1920 - 648) / 2 -
        // 30 = 606.
        int size = Math.min(width, height) * 3 / 5;
        size = Math.min(size, MAX_BOX_SIZE);
        mBoxLeft = (width - size) / 2;
        mBoxTop = (height - size) / 2 + mTopOffset;
        // A large negative offset on a short view could push the box above the view, so top is
        // held at 0.
        if (mBoxTop < 0) {
            mBoxTop = 0;
        }
        mBoxWidth = size;
        mBoxHeight = size;
    }

    /**
     * 绘制扫码候选点的圈
     */
    private void drawBounds(Canvas canvas) {
        // Draws the candidate point set by drawPoint only when the source image sizes are
        // positive. It uses the same rounded-ratio scaling and edge clamp as the result circles.
        if (center != null && imgWidth > 0 && imgHeight > 0) {
            BigDecimal widthRatio = new BigDecimal(mScreenWidth);
            BigDecimal heightRatio = new BigDecimal(mScreenHeight);
            BigDecimal imageWidth = new BigDecimal(imgWidth);
            BigDecimal imageHeight = new BigDecimal(imgHeight);

            float resultX = (float) (center.x * (widthRatio.divide(imageWidth, 2, RoundingMode.HALF_UP).doubleValue()));
            float resultY = (float) (center.y * (heightRatio.divide(imageHeight, 2, RoundingMode.HALF_UP).doubleValue()));

            if (resultX < RESULT_CIRCLE_RADIOS) {
                resultX = RESULT_CIRCLE_RADIOS;
            }
            if (resultY < RESULT_CIRCLE_RADIOS) {
                resultY = RESULT_CIRCLE_RADIOS;
            }

            int radios;
            // In continue mode both the fill and the white border use the smaller radius;
            // otherwise both use the full radius.
            if (mIsContinue) {
                canvas.drawCircle(resultX, resultY, RESULT_CIRCLE_RADIOS_2, mResultBgPaint);
                radios = RESULT_CIRCLE_RADIOS_2;
            } else {
                canvas.drawCircle(resultX, resultY, RESULT_CIRCLE_RADIOS, mResultBgPaint);
                radios = RESULT_CIRCLE_RADIOS;
            }

            canvas.drawCircle(resultX, resultY, radios, mResultBorderPaint);
            // Every draw while center is set posts another clear. The circle disappears 200ms
            // after a draw in continue mode, or 1000ms otherwise.
            postDelayed(() -> {
                center = null;
                postInvalidate();
            }, mIsContinue ? 200 : 1000);
        }
    }

    /**
     * msg must be non-null, since equals is called on it. A redraw is requested only when the text
     * actually changes.
     */
    public void drawErrorMsg(String msg) {
        String oldText = mErrorMessage;
        mErrorMessage = msg;
        if (!msg.equals(oldText)) {
            postInvalidate();
        }
    }

    /**
     * Written by drawPoint and cleared by the delayed runnable in drawBounds. imgWidth and
     * imgHeight are the source image size used to scale center.
     */
    private Point center;
    private int imgWidth, imgHeight;

    public void drawPoint(int width, int height, Point point) {
        center = point;
        imgWidth = width;
        imgHeight = height;
        postInvalidate();
    }

    /**
     * No redraw is requested, so new text appears on the next draw. A null value hides the whole
     * result bar.
     */
    public void drawResultList(String list) {
        mDrawContent = list;
    }

    public void onDestroy() {
        // Detaching the update listeners stops the animator from invalidating this view.
        if (mScanLineAnimator != null) {
            mScanLineAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * 绘制自定义组件
     */
    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // 屏幕的宽高
        mScreenWidth = this.getWidth();
        mScreenHeight = this.getHeight();

        // Scanning mode calls drawScanLine before moveScanLine, so the first frame draws the line
        // at its current position while the animator is being created or resumed.
        if (mDecodeResultArr == null || mDecodeResultArr.size() == 0) {
            if (!showGunView) {
                drawScanLine(canvas);
                moveScanLine();
            } else {
                drawStaticScanLine(canvas);
            }
            drawTipText(canvas);
            drawLightAndImage(canvas);
            drawResultBar(canvas);
        } else {
            drawMask(canvas);
            drawResultCircle(canvas);
            drawResetButton(canvas);
        }
        // These three layers are drawn in both modes and come last, so they sit on top of the mask
        // and circles.
        drawPermissionText(canvas);
        drawBounds(canvas);
        drawCommButton(canvas);
    }

    /**
     * 绘制公共按钮之类的图标
     */
    private void drawCommButton(Canvas canvas) {
        float topOffset = DensityUtil.dp2px(getContext(), 22);
        float top = DensityUtil.dp2px(getContext(), 30);

        // 屏幕高度减去状态栏高度
        Context context = getContext();
        // The context is cast to Activity, so the view must be created with an Activity context.
        // topLine is the display height minus the status bar, using 25dp when the status bar
        // dimension is not found.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        float topLine = screenHeight - (statusBarHeight == 0 ? DensityUtil.dp2px(context, 25) : statusBarHeight);

        float left = (mScreenWidth - topOffset - mInput.getWidth());

        canvas.drawBitmap(mCancel, topOffset, top, new Paint());

        canvas.drawBitmap(mInput, left, top, new Paint());

        // A circle of radius 33dp, centered 2px to the right of the 66dp inset and 33dp below
        // mid-height, with the open or close label centered in it.
        if (!mScanGun) {
            float imageHeight = DensityUtil.dp2px(getContext(), 33);
            float left2 = mScreenWidth - DensityUtil.dp2px(getContext(), 66);
            float top2 = mScreenHeight / 2 + imageHeight;

            String text = mIsScanOn ? getContext().getString(R.string.close) : getContext().getString(R.string.openen);
            canvas.drawCircle(left2 + imageHeight + 2, top2, imageHeight, mResultBarRectPaint);
            float textWidth = mResultBarTextPaint.measureText(text);
            Paint.FontMetrics fontMetrics = mResultBarTextPaint.getFontMetrics();
            // The baseline offset centers text vertically on top2. For example, font top -20 and
            // bottom 5 give 25 / 2 - 5 = 7.5px below top2.
            float baseline = top2 + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
            canvas.drawText(text, left2 - textWidth / 2 + imageHeight, baseline, mResultBarTextPaint);
        }

        boolean login = UserManager.INSTANCE.isLoggedIn();
        if (!login) {
            // The login tip is drawn 60dp above topLine whenever UserManager reports no login.
            canvas.drawText(getContext().getString(R.string.core_unlogin), mScreenWidth / 2, topLine - DensityUtil.dp2px(getContext(), 60), mLoginTipPaint);
        }
    }

    /**
     * 绘制底部的提示文字
     */
    private void drawTipText(Canvas canvas) {
        if (!mScanGun) {
            float centerX = mScreenWidth / 2;
            // The position is 120dp above the bottom. With an error, the text moves to the
            // baseline inside the help rectangle and switches to the smaller help paint.
            float centerY = mScreenHeight - (int) (120 * density() + 0.5f);

            String scanText = "";
            Paint paint = mRestBtnTextPaint;
            if (mErrorMessage != null && !"".equals(mErrorMessage)) {
                int radius = (int) (18 * density() + 0.5f);
                Paint.FontMetrics fontMetrics = mHelpTextPaint.getFontMetrics();
                float baseline = centerY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                RectF rect = new RectF(centerX - HELP_BUTTON_BORDER_WIDTH, centerY - HELP_BUTTON_BORDER_HEIGHT, centerX + HELP_BUTTON_BORDER_WIDTH, centerY + HELP_BUTTON_BORDER_HEIGHT);
                canvas.drawRoundRect(rect, radius, radius, mHelpRectPaint);
                scanText = mErrorMessage;
                centerY = baseline;
                paint = mHelpTextPaint;
            } else {
                scanText = getContext().getString(R.string.core_scan_code);
            }
            canvas.drawText(scanText, centerX, centerY, paint);
        }
    }

    // 绘制重置按钮
    private void drawResetButton(Canvas canvas) {
        // The rectangle is centered 40dp above the bottom, with 3dp corners. The hint line is
        // drawn separately 110dp above the bottom.
        int radius = (int) (3 * density() + 0.5f);
        float centerX = mScreenWidth / 2;
        float centerY = mScreenHeight - (int) (40 * density() + 0.5f);

        RectF rect = new RectF(centerX - RESET_BUTTON_BORDER_WIDTH, centerY - RESET_BUTTON_BORDER_HEIGHT, centerX + RESET_BUTTON_BORDER_WIDTH, centerY + RESET_BUTTON_BORDER_HEIGHT);
        canvas.drawRoundRect(rect, radius, radius, mRestBtnBorderPaint);
        Paint.FontMetrics fontMetrics = mRestBtnTextPaint.getFontMetrics();
        float baseline = rect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(getContext().getString(R.string.core_rescan), rect.centerX(), baseline, mRestBtnTextPaint);

        canvas.drawText(getContext().getString(R.string.core_light_click_green_circle), mScreenWidth / 2, mScreenHeight - (int) (110 * density() + 0.5f), mRestBtnTextPaint);
    }

    // 绘制顶部的结果栏
    private void drawResultBar(Canvas canvas) {
        if (mDrawContent != null) {
            float centerX = mScreenWidth / 8f;
            float centerY = (int) (120 * density() + 0.5f);

            int radius = (int) (20 * density() + 0.5f);
            RectF rectF = new RectF(mScreenWidth / 8f, centerY - RESULT_BAR_HEIGHT, (float) mScreenWidth, centerY + RESULT_BAR_HEIGHT);
            // Radii go in pairs for top-left, top-right, bottom-right and bottom-left, so only the
            // left end of the bar is rounded by 20dp.
            float[] array = new float[]{radius, radius, 0f, 0f, 0f, 0f, radius, radius};
            Path path = new Path();
            path.addRoundRect(rectF, array, Path.Direction.CW);
            canvas.drawPath(path, mResultBarRectPaint);

            Paint.FontMetrics fontMetrics = mResultBarTextPaint.getFontMetrics();
            // This is an offset from the vertical center, not an absolute y. Later lines add
            // centerY to it.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

            String text = mDrawContent;
            String text2 = (mDrawContent != null && !isBlank(mDrawContent)) ? mDrawContent : "";

            // 文字过长时从中间删减字符, 再以 ".." 替换中间的字符
            float maxWidth = mScreenWidth / 8f * 7 - (int) (20 * density() + 0.5f) - mArrow.getWidth();
            if (mResultBarTextPaint.measureText(text2) > maxWidth) {
                // Characters are removed from the middle until the text fits, then the middle
                // character is replaced by "..". For example, "ABCDEFG" loses index 3 and becomes
                // "ABCEFG". Then index 3 of that string is replaced, giving "ABC..FG".
                do {
                    int length = text2.length();
                    int index = length / 2;
                    text2 = text2.substring(0, index) + text2.substring(index + 1);
                } while (mResultBarTextPaint.measureText(text2) > maxWidth);
                int length = text2.length();
                int index = length / 2;
                text2 = text2.substring(0, index) + ".." + text2.substring(index + 1);
            }

            canvas.drawText(text2, centerX + DensityUtil.dp2px(getContext(), 16), centerY + baseline, mResultBarTextPaint);

            canvas.drawBitmap(mArrow, mScreenWidth - mArrow.getWidth() - DensityUtil.dp2px(getContext(), 6), (float) centerY - (float) mArrow.getHeight() / 2, new Paint());

            text = String.valueOf(mTotalCount);
            // The total count is centered horizontally, 80dp plus twice the text offset below the
            // bar's center.
            canvas.drawText(text, mScreenWidth / 2f, centerY + baseline * 2 + DensityUtil.dp2px(getContext(), 80), mResultTotalPaint);
            text = getContext().getString(R.string.core_click_blue_tip);
            // The tip is centered over the bar's span, 10dp below the bar.
            canvas.drawText(text, centerX + (mScreenWidth - centerX) / 2f, centerY + RESULT_BAR_HEIGHT + DensityUtil.dp2px(getContext(), 10), mResultTipPaint);
        }
    }

    // 绘制扫码结果点
    private void drawResultCircle(Canvas canvas) {
        if (mDecodeResultArr != null && mDecodeResultArr.size() > 0) {
            final BigDecimal widthRatio = new BigDecimal(mScreenWidth);
            final BigDecimal heightRatio = new BigDecimal(mScreenHeight);

            int count = 0;
            // The loop runs from the last result to the first, so the first result is drawn last
            // and ends up on top. count grows before the skip checks, so labels keep their
            // position from the end even when entries are skipped. The last result is labeled 1.
            for (int i = mDecodeResultArr.size() - 1; i >= 0; i--) {
                count += 1;
                ScanResult scanResult = mDecodeResultArr.get(i);
                if (scanResult.point == null) continue;
                if (scanResult.imageWidth <= 0 || scanResult.imageHeight <= 0) continue;
                BigDecimal imageWidth = new BigDecimal(scanResult.imageWidth);
                BigDecimal imageHeight = new BigDecimal(scanResult.imageHeight);
                float resultX = (float) (scanResult.point.x * (widthRatio.divide(imageWidth, 2, RoundingMode.HALF_UP).doubleValue()));
                float resultY = (float) (scanResult.point.y * (heightRatio.divide(imageHeight, 2, RoundingMode.HALF_UP).doubleValue()));
                if (resultX < RESULT_CIRCLE_RADIOS) {
                    resultX = RESULT_CIRCLE_RADIOS;
                }
                if (resultY < RESULT_CIRCLE_RADIOS) {
                    resultY = RESULT_CIRCLE_RADIOS;
                }
                canvas.drawCircle(resultX, resultY, RESULT_CIRCLE_RADIOS, mResultBgPaint);
                canvas.drawCircle(resultX, resultY, RESULT_CIRCLE_RADIOS, mResultBorderPaint);
                // Number labels appear only when there is more than one result.
                if (mDecodeResultArr.size() > 1) {
                    Paint.FontMetrics fontMetrics = mResultTextPaint.getFontMetrics();
                    float baseline = resultY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
                    canvas.drawText(String.valueOf(count), resultX, baseline, mResultTextPaint);
                }
            }
        }
    }

    // 绘制整个画布的遮罩
    private void drawMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A color value of 0 is fully transparent, so drawing is skipped.
        if (mMaskColor != 0) {
            Paint maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setColor(mMaskColor);
            canvas.drawRect(0, 0, width, height, maskPaint);
        }
    }

    // 绘制扫描线
    private void drawScanLine(Canvas canvas) {
        if (mScanLineGradient == null) { // 创建一个线性渐变着色器
            // The gradient is created once, on the first draw. Its five stops are symmetric across
            // the box width, so the line is brightest in the middle and fades at both ends.
            mScanLineGradient = new LinearGradient(mBoxLeft, mBoxTop, mBoxLeft + mBoxWidth, mBoxTop, new int[]{mScanLineColor1, mScanLineColor2, mScanLineColor3, mScanLineColor2, mScanLineColor1}, null, Shader.TileMode.CLAMP);
            mScanLinePaint.setShader(mScanLineGradient);
        }
        // The line is a SCAN_LINE_HEIGHT-tall band, mScanLinePosition below the box top.
        canvas.drawRect(mBoxLeft, mBoxTop + mScanLinePosition, mBoxLeft + mBoxWidth, mBoxTop + mScanLinePosition + SCAN_LINE_HEIGHT, mScanLinePaint);
    }

    // 绘制静态的渐变扫描线, 中间粗两端细
    private void drawStaticScanLine(Canvas canvas) {
        try {
            float startX = DensityUtil.dp2px(getContext(), 30f);
            float startY = DensityUtil.dp2px(getContext(), 135f);
            float endX = mScreenWidth - DensityUtil.dp2px(getContext(), 30f);
            float endY = DensityUtil.dp2px(getContext(), 135f);
            LinearGradient gradient = new LinearGradient(startX, startY, endX, endY, new int[]{mScanLineColor1, mScanLineColor2, mScanLineColor3, mScanLineColor2, mScanLineColor1}, new float[]{0f, 0.3f, 0.5f, 0.8f, 1}, Shader.TileMode.CLAMP);
            mStaticLintPaint.setShader(gradient);
            int count = 300;
            int distance = 5;
            for (int i = 0; i <= count; ++i) {
                float proportion = (float) i / (float) count;
                float x = TextHelper.scaleDifference(endX, startX, proportion, startX);
                float deviation = Math.abs(proportion - 0.5f);
                mStaticLintPaint.setStrokeWidth(1f + (1 - (deviation * 2)) * 6f);
                canvas.drawLine(x, startY, x + distance, endY, mStaticLintPaint);
            }
        } catch (Exception error) {
            // Any exception while drawing is printed and the static line is skipped for that
            // frame.
            error.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scan box is recomputed for each new size, so the animated line follows the current
        // dimensions.
        calFramingRect();
    }

    private void moveScanLine() {
        // A cancelled animator is not running, so any scanning-mode draw after stopAnim builds and
        // starts a fresh one.
        if (mScanLineAnimator == null || !mScanLineAnimator.isRunning()) {
            // The range runs from 0 to the box height minus two border widths, which keeps the
            // line inside the box.
            mScanLineAnimator = ValueAnimator.ofFloat(0f, (float) mBoxHeight - mBorderStrokeWidth * 2f);
            mScanLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mScanLinePosition = (float) animation.getAnimatedValue();
                    // Only a band 10px above and below the line is invalidated, not the whole
                    // view.
                    postInvalidateOnAnimation(mBoxLeft, (int) (mBoxTop + mScanLinePosition - 10), mBoxLeft + mBoxWidth, (int) (mBoxTop + mScanLinePosition + SCAN_LINE_HEIGHT + 10));
                }
            });
            mScanLineAnimator.setDuration(3000L);
            mScanLineAnimator.setInterpolator(new LinearInterpolator());
            mScanLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mScanLineAnimator.start();
        }
    }

    /**
     * Every paint used by the draw methods is created here, so init must run before any draw or
     * touch. Each icon falls back to a compat drawable when the first load returns null. mFDSX is
     * always null when checked here, so ic_fd_sx is always loaded.
     */
    private void init() {
        Context context = getContext();
        mScanLinePaint = new Paint();
        mResultBgPaint = new Paint();
        mResultTextPaint = new Paint();
        mResultBorderPaint = new Paint();
        mRestBtnTextPaint = new Paint();
        mPermissionPaint = new Paint();
        mRestBtnBorderPaint = new Paint();
        mHelpRectPaint = new Paint();
        mHelpTextPaint = new Paint();
        mResultBarTextPaint = new Paint();
        mResultBarRectPaint = new Paint();
        mResultTipPaint = new Paint();
        mResultTotalPaint = new Paint();

        Resources resources = getResources();
        mScanLineColor1 = resources.getColor(R.color.czxing_scan_1);
        mScanLineColor2 = resources.getColor(R.color.czxing_scan_2);
        mScanLineColor3 = resources.getColor(R.color.czxing_scan_3);

        mStaticLintPaint = new Paint();
        mStaticLintPaint.setStyle(Paint.Style.STROKE);
        mStaticLintPaint.setAntiAlias(true);
        mStaticLintPaint.setStrokeCap(Paint.Cap.ROUND);

        mCircleBgColor = resources.getColor(R.color.czxing_circle_bg);
        mMaskColor = resources.getColor(R.color.czxing_line_mask);
        mHelpBgColor = resources.getColor(R.color.help_background);
        int resultBarColor = resources.getColor(R.color.result_background);
        mResultBarRectPaint.setColor(resultBarColor);

        mResultBarRectPaint.setAntiAlias(true);
        mResultBarTextPaint.setColor(Color.WHITE);
        mResultBarTextPaint.setAntiAlias(true);
        mResultBarTextPaint.setTextScaleX(1.1f);
        mResultBarTextPaint.setTextSize(DensityUtil.sp2px(context, 22));

        mResultTotalPaint.setColor(Color.RED);
        mResultTotalPaint.setAntiAlias(true);
        mResultTotalPaint.setTextAlign(Paint.Align.CENTER);
        mResultTotalPaint.setTextSize(DensityUtil.sp2px(context, 36));

        mLoginTipPaint = new Paint();
        mLoginTipPaint.setColor(Color.RED);
        mLoginTipPaint.setAntiAlias(true);
        mLoginTipPaint.setTextAlign(Paint.Align.CENTER);
        mLoginTipPaint.setTextSize(DensityUtil.sp2px(context, 22));

        mResultTipPaint.setColor(Color.RED);
        mResultTipPaint.setAntiAlias(true);
        mResultTipPaint.setTextSize(DensityUtil.sp2px(context, 8));
        mResultTipPaint.setTextAlign(Paint.Align.CENTER);

        // Negative, so calFramingRect raises the box by 10dp.
        mTopOffset = -DensityUtil.dp2px(context, 10);
        // Used only to shorten the animator's travel range.
        mBorderStrokeWidth = DensityUtil.dp2px(context, 0.5f);
        mResultBgPaint.setColor(mCircleBgColor);
        mResultTextPaint.setColor(Color.WHITE);
        mTextSize = DensityUtil.sp2px(context, 18);
        mResultTextPaint.setTextSize(mTextSize);
        mResultTextPaint.setTextAlign(Paint.Align.CENTER);
        mResultBorderPaint.setColor(Color.WHITE);
        mResultBorderPaint.setStyle(Paint.Style.STROKE);
        mResultBorderPaint.setAntiAlias(true);
        mResultBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 3));
        mRestBtnTextPaint.setTextSize(DensityUtil.sp2px(context, 14));
        mRestBtnTextPaint.setColor(Color.WHITE);
        mRestBtnTextPaint.setTextAlign(Paint.Align.CENTER);
        mPermissionPaint.setTextSize(DensityUtil.sp2px(context, 16));
        mPermissionPaint.setColor(Color.RED);
        mPermissionPaint.setTextAlign(Paint.Align.CENTER);
        mRestBtnBorderPaint.setColor(Color.WHITE);
        mRestBtnBorderPaint.setStyle(Paint.Style.STROKE);
        mRestBtnBorderPaint.setAntiAlias(true);
        mRestBtnBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        mHelpRectPaint.setColor(mHelpBgColor);
        mHelpRectPaint.setAntiAlias(true);
        mHelpTextPaint.setColor(Color.WHITE);
        mHelpTextPaint.setTextSize(DensityUtil.sp2px(context, 12));
        mHelpTextPaint.setAntiAlias(true);
        mHelpTextPaint.setTextAlign(Paint.Align.CENTER);

        mCancel = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_cancel);
        mLightOn = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_flash_on);
        mLightOff = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_flash_off);
        mImage = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_photo);
        mArrow = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_arrow);
        mInput = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_input);

        if (mCancel == null) {
            mCancel = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_cancel_compat);
        }
        if (mLightOn == null) {
            mLightOn = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_flash_on_compat);
        }
        if (mLightOff == null) {
            mLightOff = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_flash_off_compat);
        }
        if (mFDSX == null) {
            mFDSX = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_fd_sx);
        }
        if (mImage == null) {
            mImage = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_photo_compat);
        }
        if (mArrow == null) {
            mArrow = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_arrow_compat);
        }
        if (mInput == null) {
            mInput = ViewExtKt.getDrawableBitmap(context, R.drawable.ic_input_compat);
        }

    }

    /**
     * A non-empty list switches the next draw to result mode.
     */
    public void setDecodeResultList(final List<ScanResult> resultList) {
        mDecodeResultArr = resultList;
        postInvalidate();
    }

    // 启动动画
    public void startAnim() {
        // This only resumes an existing animator. Creation happens in moveScanLine during onDraw.
        if (!showGunView) {
            if (mDecodeResultArr == null || mDecodeResultArr.size() == 0) {
                if (mScanLineAnimator != null && !mScanLineAnimator.isRunning()) {
                    mScanLineAnimator.start();
                }
            }
        }
    }

    // 停止动画
    public void stopAnim() {
        // Gun view has no animator to cancel, because it draws a static line.
        if (!showGunView) {
            if (mScanLineAnimator != null && mScanLineAnimator.isRunning()) {
                mScanLineAnimator.cancel();
            }
        }
    }

    public void setContinue(boolean continueMode) {
        mIsContinue = continueMode;
        postInvalidate();
    }

    /**
     * Hides the bottom tip text and the round side toggle, both when drawing and when hit-testing.
     */
    public void setScanGun(boolean scanGun) {
        mScanGun = scanGun;
        postInvalidate();
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
        postInvalidate();
    }

    /**
     * Passing true shows the permission text and turns on the PERMISSION tap band.
     */
    public void setNoPermission(boolean permission) {
        noPermission = permission;
        postInvalidate();
    }

    /**
     * May be null. Every callback site checks before calling it.
     */
    public void setOnScanRollActionListener(ScanView.OnScanRollActionListener listener) {
        mOnScanRollActionListener = listener;
    }
}

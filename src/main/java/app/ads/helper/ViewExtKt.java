/*
 * Collects static helpers for an Android app that shows ads and forwards load results to list
 * views: Kotlin-runtime style functions (ranges, sequences, Result and coroutine context handling,
 * system-property parsing), theme, color and view helpers, network-state checks, file, bitmap and
 * byte-packing utilities, crash trace formatting, ad feed binding, and plugin and native library
 * setup. Most methods stand alone; the shared state is the public static fields, of which
 * cachedHeader is filled once by buildEventPayload and processName caches getProcessName. Some
 * methods form chains: getLongProperty reads through getSystemProperty, getStackTraceString hands
 * traces with a StackOverflowError to writeStackTrace and printCauseChain, getFeedAdView ends in
 * bindFeedAd, and sendBadgeUpdate goes through sendBroadcastToLaunchers. Parameters named mask or
 * i follow Kotlin's default-argument bridge form, where a set bit means the caller left that
 * argument out and its default is used.
 */
package app.ads.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.component.utils.qt;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.api.plugin.o_2;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.u.m;
import com.taldeto.shortcut.ShortcutBadgeException;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.fjg.android.scan.R;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.plugin.h_2;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.GridDividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.XGridLayoutManager;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

import app.ads.CrashConfig;
import app.ads.DeviceEnv.NetworkUtils;
import app.ads.SdkContext;
import app.ads.crash.CrashInfo;
import app.ads.crash.CrashRecord;
import app.ads.monitor.CustomInfoProvider;
import app.ads.monitor.DebugLogger;
import app.util.ErrorHandler;
import app.util.ExecutorPool;
import app.util.LoadStatus;
import app.common.util.OnClickWrapper;
import app.util.ServiceTask;
import app.util.ToastUtils;
import app.crypto.Base64Decoder;
import app.feed.holder.AdViewHolder;
import app.feed.holder.AdViewHolderVariantA;
import app.feed.holder.AdViewHolderVariantB;
import app.feed.holder.AdViewHolderVariantC;
import app.feed.holder.AdViewHolderVariantD;
import app.feed.holder.ComplianceViewHolder;
import app.feed.holder.DislikeClickListener;
import app.guard.PluginWrapper;
import app.text.util.TextHelper;
import app.together.core.DebugConfig;
import com.gaocang.android.ads.AdListener;
import app.ui.warehouse.view.AllMaterialView;
import app.warehouse.allocation.CommitView;
import app.warehouse.allocation.DeptInOutView2;
import app.warehouse.allocation.DeptInOutEditableView;
import app.ui.warehouse.allocation.DepotMaterialsView;
import app.ui.warehouse.view.GoodListView;
import com.store.app.ui.module.warehouse.InboundView;
import app.ui.warehouse.allocation.SimpleGoodView;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.DispatchedCoroutine;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.UndispatchedCoroutine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import jxl.common.AssertionFailed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ms.bz.bd.c.Pgl.e1;
import ms.bz.bd.c.Pgl.f1;
import ms.bz.bd.c.Pgl.g1;
import ms.bz.bd.c.Pgl.n0;
import ms.bz.bd.c.Pgl.pbld;
import ms.bz.bd.c.Pgl.s1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members plus the nested TracePrinter; the public mutable statics are shared by
 * the whole process, and only cachedHeader is volatile.
 */
public final class ViewExtKt {
    public static int launchCount = 0;
    /**
     * Volatile, so a header built on one thread is seen by others; it is created by the first
     * buildEventPayload call and reused by every later one.
     */
    public static volatile JSONObject cachedHeader = null;
    /**
     * Cache for getProcessName; a null or empty value means not resolved yet, so the next call
     * runs the lookups again.
     */
    public static String processName = null;
    public static int pendingCount = 0;

    // The text form of a floating point number that Double.parseDouble accepts (the same pattern
    // the Kotlin runtime uses for String.toDoubleOrNull).
    private static final kotlin.text.Regex SCREEN_FLOAT_VALUE = new kotlin.text.Regex(
            "[\\x00-\\x20]*[+-]?(NaN|Infinity|((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|"
                    + "(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|"
                    + "(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*");

    // The context key kotlinx.coroutines marks undispatched coroutines with; its class is not
    // public, so it is looked up once by name (null when the runtime has no such marker).
    private static final kotlin.coroutines.CoroutineContext.Key<?> UNDISPATCHED_MARKER = findUndispatchedMarker();

    /**
     * Any failure along the way (class absent, field missing, value not a Key, access refused)
     * returns null, which makes findCoroutineJob give up at once instead of throwing.
     */
    private static kotlin.coroutines.CoroutineContext.Key<?> findUndispatchedMarker() {
        try {
            Field field = Class.forName("kotlinx.coroutines.UndispatchedMarker").getDeclaredField("INSTANCE");
            field.setAccessible(true);
            return (kotlin.coroutines.CoroutineContext.Key<?>) field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Default-argument form of a range copy: bit 2 of mask resets destinationOffset to 0, bit 4
     * resets startIndex to 0, bit 8 sets endIndex to the source length, and other bits are
     * ignored. For example mask 14 on a five-element source copies all five into destination[0..4]
     * and returns destination. The copied count is endIndex - startIndex, and System.arraycopy
     * throws IndexOutOfBoundsException when either array is too short for it.
     */
    public static Object[] copyRange(Object[] $receiver,
                                     Object[] destination,
                                     int destinationOffset,
                                     int startIndex,
                                     int endIndex,
                                     int mask) {
        // The defaults are applied before the null checks and overwrite whatever the caller passed
        // in those positions.
        if ((mask & 2) != 0) {
            destinationOffset = 0;
        }
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        if ((mask & 8) != 0) {
            endIndex = $receiver.length;
        }
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        System.arraycopy($receiver, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    /**
     * Expects the UTF-8 text of three Base64 parts joined by ']': salt, IV and ciphertext. The key
     * comes from the password and salt through PBEKeySpec with 1000 iterations and 256 bits and is
     * used as an AES key in CBC mode with PKCS5 padding. The decrypted text is itself Base64 and
     * is decoded once more to give the returned bytes. Cryptographic failures are wrapped in
     * RuntimeException.
     */
    public static byte[] decryptAes(byte[] data, String password) throws Exception {
        String tempOriginal = new String(data, "utf-8");
        String[] salt_iv_original = tempOriginal.split("]");
        // String.split drops trailing empty parts, so text ending in ']' or lacking a part yields
        // fewer than three pieces and is rejected here.
        if (salt_iv_original.length != 3) {
            throw new IllegalArgumentException("Invalid encypted text format");
        } else {
            byte[] salt = Base64Decoder.decode(salt_iv_original[0]);
            byte[] original = Base64Decoder.decode(salt_iv_original[2]);
            SecretKey tempKey = null;
            try {
                SecretKeyFactory factory = SecretKeyFactory.getInstance("");
                KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
                tempKey = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }
            // The IV must match the AES block size or cipher.init throws, which the catch below
            // wraps like any other cryptographic failure.
            byte[] iv = Base64Decoder.decode(salt_iv_original[1]);
            String plainText = null;
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, tempKey, new IvParameterSpec(iv));
                plainText = new String(cipher.doFinal(original), "UTF-8");
            } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // The decrypted text is passed to Base64Decoder.decode, so the ciphertext must hold
            // Base64 text rather than raw bytes.
            return Base64Decoder.decode(plainText);
        }
    }

    /**
     * Returns defaultValue untouched when the property is absent or unreadable; that default is
     * not range-checked. A present value must parse fully as a base-10 long and lie in
     * minValue..maxValue, otherwise an IllegalStateException names the key and the value. With
     * range 1..100, "42" gives 42, "4x" fails as unrecognized and "200" fails the range check.
     */
    public static final long getLongProperty(String key, long defaultValue, long minValue, long maxValue) {
        String it = getSystemProperty(key);
        if (it != null) {
            String str = it;
            Intrinsics.checkNotNullParameter(str, "<this>");
            Intrinsics.checkNotNullParameter(str, "<this>");
            // checkRadix(10) cannot throw, since 10 lies within 2..36.
            checkRadix(10);
            int length = str.length();
            Long value = null;
            // parses the property as a base-10 long; stays null when malformed or out of range
            if (length != 0) {
                char firstChar = str.charAt(0);
                // Digits are accumulated as a negative number so that Long.MIN_VALUE, whose
                // magnitude exceeds Long.MAX_VALUE, still fits; limit is -Long.MAX_VALUE for
                // positive text and Long.MIN_VALUE for negative text.
                long limit = -9223372036854775807L;
                boolean negative = false;
                boolean valid = true;
                int start = 0;
                // A first character below '0' can only be a sign: a lone "+" or "-" is invalid,
                // "-" switches to the negative limit, and any other such character rejects the
                // text. Non-digit characters above '0' are caught inside the loop.
                if (Intrinsics.compare(firstChar, 48) < 0) {
                    if (length == 1) {
                        valid = false;
                    } else if (firstChar == '-') {
                        negative = true;
                        limit = Long.MIN_VALUE;
                        start = 1;
                    } else if (firstChar == '+') {
                        start = 1;
                    } else {
                        valid = false;
                    }
                }
                if (valid) {
                    // -256204778801521550 is -Long.MAX_VALUE / 36, a bound that is safe to
                    // multiply for any radix up to 36; only when result drops below it is the
                    // exact bound limit / 10 computed, once.
                    long limitForMaxRadix = -256204778801521550L;
                    long limitBeforeMul = limitForMaxRadix;
                    long result = 0L;
                    int i = start;
                    for (; i < length; i++) {
                        int digit = Character.digit((int) str.charAt(i), 10);
                        if (digit < 0) {
                            break;
                        }
                        // If result is already below limit / 10, the next multiplication by 10
                        // would overflow, so parsing stops and the value stays null.
                        if (result < limitBeforeMul) {
                            if (limitBeforeMul != limitForMaxRadix) {
                                break;
                            }
                            limitBeforeMul = limit / 10;
                            if (result < limitBeforeMul) {
                                break;
                            }
                        }
                        result *= 10;
                        // After multiplying, subtracting the digit must not pass limit. For
                        // "9223372036854775808" result reaches -9223372036854775800 while limit +
                        // 8 is -9223372036854775799, so it stops; for "-9223372036854775808" limit
                        // + 8 equals result and the value becomes Long.MIN_VALUE.
                        if (result < limit + digit) {
                            break;
                        }
                        result -= digit;
                    }
                    // Only a loop that consumed every character gives a value; any break leaves i
                    // short of length and value null.
                    if (i >= length) {
                        // result is negative or zero here, so it is negated back for positive
                        // text.
                        value = negative ? result : -result;
                    }
                }
            }
            if (value == null) {
                throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + it + '\'').toString());
            }
            defaultValue = value.longValue();
            if (!(minValue <= defaultValue && defaultValue <= maxValue)) {
                throw new IllegalStateException(("System property '" + key + "' should be in range " + minValue + ".." + maxValue + ", but is '" + defaultValue + '\'').toString());
            }
        }
        return defaultValue;
    }

    /**
     * Reads a JVM system property; a SecurityException from the lookup is swallowed and gives
     * null, as does an unset key.
     */
    public static final String getSystemProperty(String key) {
        int unused = kotlinx.coroutines.internal.SystemPropsKt.getAVAILABLE_PROCESSORS();
        String ret = null;
        try {
            ret = System.getProperty(key);
        } catch (SecurityException t) {
        }
        return ret;
    }

    /**
     * Boolean.parseBoolean treats only "true", in any letter case, as true, so a present value
     * such as "yes" or "1" gives false rather than defaultValue.
     */
    public static final boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getSystemProperty(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    /**
     * Default-argument bridge: bit 4 of i sets minValue to 1 and bit 8 sets maxValue to
     * Integer.MAX_VALUE. The range check runs on the long value before the cast, so with int
     * bounds the cast cannot wrap.
     */
    public static int getIntProperty(String key, int defaultValue, int minValue, int maxValue, int i, Object obj) {
        if ((i & 4) != 0) {
            minValue = 1;
        }
        if ((i & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return (int) getLongProperty(key, defaultValue, minValue, maxValue);
    }

    /**
     * Same default-argument form for longs: bit 4 makes minValue 1 and bit 8 makes maxValue
     * Long.MAX_VALUE; key and defaultValue are taken as passed.
     */
    public static long getLongPropertyDefaults(String key, long defaultValue, long minValue, long maxValue, int i, Object obj) {
        if ((i & 4) != 0) {
            minValue = 1;
        }
        if ((i & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return getLongProperty(key, defaultValue, minValue, maxValue);
    }

    /**
     * Runs a regex replaceAll whose replacement "$0 " writes each match back followed by one
     * space; the pattern is compiled anew on each call.
     */
    public static final String normalizeText(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Intrinsics.checkNotNullParameter("", "pattern");
        Pattern compile = Pattern.compile("");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        Intrinsics.checkNotNullParameter(compile, "nativePattern");
        Intrinsics.checkNotNullParameter(text, "input");
        Intrinsics.checkNotNullParameter("$0 ", "replacement");
        String result = compile.matcher(text).replaceAll("$0 ");
        Intrinsics.checkNotNullExpressionValue(result, "nativePattern.matcher(in\u2026).replaceAll(replacement)");
        return result;
    }

    /**
     * DebugConfig.logEnabled is read on every call, so switching it takes effect for the next
     * message; TAG goes to Log.d as given.
     */
    public static final void logDebug(String str, String TAG) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (DebugConfig.logEnabled) {
            Log.d(TAG, str);
        }
    }

    /**
     * Bit 1 of i selects the tag "TogetherAd"; without it the tag is null. The message goes to
     * Log.e only while DebugConfig.logEnabled is set.
     */
    public static void logError(String str, String str2, int i) {
        String tag = (i & 1) != 0 ? "TogetherAd" : null;
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (DebugConfig.logEnabled) {
            Log.e(tag, str);
        }
    }

    /**
     * The regex screens the text before Double.parseDouble so malformed input yields null instead
     * of an exception; it accepts what parseDouble accepts, including surrounding control or space
     * characters, NaN, Infinity, hex floats and an f or d suffix. For example " 1.5e3 " gives
     * 1500.0, "0x1p3" gives 8.0 and "1,5" gives null.
     */
    public static final Double toDoubleOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            kotlin.text.Regex regex = SCREEN_FLOAT_VALUE;
            Objects.requireNonNull(regex);
            Intrinsics.checkNotNullParameter(str, "input");
            if (regex.matches(str)) {
                return Double.parseDouble(str);
            }
        } catch (NumberFormatException ignored) {
        }
        return null;
    }

    public static final void logInfo(String str, String tag) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (DebugConfig.logEnabled) {
            Log.i(tag, str);
        }
    }

    /**
     * Iterates the sequence once into a new ArrayList; optimizeReadOnlyList then returns an empty
     * list for no elements, a singleton list for one, and the ArrayList itself otherwise.
     */
    public static final <T> List<T> toList(kotlin.sequences.Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        ArrayList destination$iv$iv = new ArrayList();
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Intrinsics.checkNotNullParameter(destination$iv$iv, "destination");
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            destination$iv$iv.add(it.next());
        }
        return kotlin.collections.CollectionsKt.optimizeReadOnlyList(destination$iv$iv);
    }

    /**
     * Builds a two-entry state list matched in order: the first state set holds one negated state
     * id, so it matches when that state is off, and gets the tint at 40% of its alpha; the empty
     * second set matches every other state and gets the full tint. A tintColor of 0 is replaced by
     * the theme color for attribute 16842806, itself 0 when unset. For 0xFF2196F3 the first entry
     * is 0x662196F3, since 255 × 0.4 rounds to 102.
     */
    public static ColorStateList createTintStateList(Context context, int tintColor) {
        int defaultColor = getThemeColor(context, 16842806, 0);
        if (tintColor == 0) {
            tintColor = defaultColor;
        }
        int[][] stateList = {new int[]{-16842910}, new int[0]};
        int[] colorList = {adjustAlpha(tintColor, 0.4f), tintColor};
        return new ColorStateList(stateList, colorList);
    }

    /**
     * Reaches the connectivity service through ErrorHandler.application; when that is null,
     * Objects.requireNonNull throws NullPointerException with the message "reflect failed.".
     * Returns null when the service is missing or no network is active.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static NetworkInfo getActiveNetworkInfo() {
        Application application = ErrorHandler.application;
        Objects.requireNonNull(application, "reflect failed.");
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService("connectivity");
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Same tag rule as logError, written with Log.v.
     */
    public static void logVerbose(String $receiver, String tag, int i) {
        String logTag = (i & 1) != 0 ? "TogetherAd" : null;
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        if (DebugConfig.logEnabled) {
            Log.v(logTag, $receiver);
        }
    }

    /**
     * Returns null unless the continuation is a coroutine stack frame and the context carries the
     * undispatched marker. It then walks caller frames upward from the continuation's caller: the
     * first UndispatchedCoroutine found gets saveThreadContext(context, value) and is returned,
     * while reaching a DispatchedCoroutine or the top of the chain returns null. The starting
     * frame is tested only for DispatchedCoroutine, not as the UndispatchedCoroutine itself.
     */
    public static final UndispatchedCoroutine<?> findCoroutineJob(kotlin.coroutines.Continuation<?> $receiver, kotlin.coroutines.CoroutineContext context, Object value) {
        if (!($receiver instanceof kotlin.coroutines.jvm.internal.CoroutineStackFrame)) {
            return null;
        }
        if (UNDISPATCHED_MARKER == null || context.get(UNDISPATCHED_MARKER) == null) {
            return null;
        }
        kotlin.coroutines.jvm.internal.CoroutineStackFrame frame = (kotlin.coroutines.jvm.internal.CoroutineStackFrame) $receiver;
        UndispatchedCoroutine<?> undispatched;
        while (true) {
            // A DispatchedCoroutine boundary ends the search, so an undispatched coroutine beyond
            // it is not used.
            if (!(frame instanceof DispatchedCoroutine)) {
                frame = frame.getCallerFrame();
                if (frame != null) {
                    if (frame instanceof UndispatchedCoroutine) {
                        undispatched = (UndispatchedCoroutine<?>) frame;
                        break;
                    }
                    continue;
                }
            }
            undispatched = null;
            break;
        }
        if (undispatched != null) {
            undispatched.saveThreadContext(context, value);
        }
        return undispatched;
    }

    /**
     * Casts the receiver to g.y.q.k_2 and passes its d and c fields, in that order, to g.u.k_2.a;
     * a receiver of any other class throws ClassCastException.
     */
    public static String joinFields(g.c_2 $receiver) {
        return g.u.k_2.a(((g.y.q.k_2) $receiver).d, ((g.y.q.k_2) $receiver).c);
    }

    /**
     * nextInt(from, until) excludes until, so last + 1 is passed. When last is Integer.MAX_VALUE
     * that sum would overflow, so the range is shifted down by one and the result back up; when
     * the range is the whole int range, plain nextInt() covers it. For 3..5 the call is nextInt(3,
     * 6), giving 3, 4 or 5.
     */
    public static final int randomIntInRange(kotlin.random.Random $receiver, kotlin.ranges.IntRange range) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        Intrinsics.checkNotNullParameter(range, "range");
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + range);
        }
        if (range.getLast() < Integer.MAX_VALUE) {
            return $receiver.nextInt(range.getFirst(), range.getLast() + 1);
        }
        if (range.getFirst() > Integer.MIN_VALUE) {
            return $receiver.nextInt(range.getFirst() - 1, range.getLast()) + 1;
        }
        return $receiver.nextInt();
    }

    /**
     * Reads the theme color for attribute 16842806; a dark one by isDarkColor gives black and any
     * other gives white, each at 30% alpha. Math.round(255 × 0.3) is 77, so black comes back as
     * 0x4D000000. An unset attribute reads as 0, which counts as dark.
     */
    @ColorInt
    public static int getContrastingTextColor(Context context) {
        int textColor = getThemeColor(context, 16842806, 0);
        return adjustAlpha(isDarkColor(textColor) ? Color.BLACK : Color.WHITE, 0.3f);
    }

    /**
     * Classifies the active network in two steps, first into a NetworkUtils.NetworkType and then
     * into the returned string. Connection type 1 counts as WIFI; type 0 is refined by the
     * telephony network type, 13 giving MOBILE_4G, the listed ids MOBILE_3G and the rest MOBILE;
     * other connection types become MOBILE. No connectivity service or no available network leaves
     * NONE, and any Throwable, such as a null telephony service, forces MOBILE. WIFI yields "wifi"
     * and MOBILE "mobile"; the other types take the strings set in the second switch.
     */
    public static String getNetworkTypeName(Context mContext) {
        String type = "";
        int typeId;
        NetworkUtils.NetworkType netType = NetworkUtils.NetworkType.NONE;
        NetworkUtils.NetworkType mobileType = NetworkUtils.NetworkType.MOBILE;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService("connectivity");
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    typeId = info.getType();
                    if (1 == typeId) {
                        netType = NetworkUtils.NetworkType.WIFI;
                    } else if (typeId == 0) {
                        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService("phone");
                        typeId = mTelephonyManager.getNetworkType();
                        switch (typeId) {
                            case 13:
                                netType = NetworkUtils.NetworkType.MOBILE_4G;
                                break;
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                            case 10:
                            case 12:
                            case 14:
                            case 15:
                                netType = NetworkUtils.NetworkType.MOBILE_3G;
                                break;
                            default:
                                netType = mobileType;
                                break;
                        }
                    } else {
                        netType = mobileType;
                    }
                }
            }
        } catch (Throwable throwable) {
            netType = mobileType;
        }
        try {
            switch (netType) {
                case MOBILE:
                    type = "mobile";
                    break;
                case MOBILE_4G:
                    type = "";
                    break;
                case WIFI:
                    type = "wifi";
                    break;
                case MOBILE_3G:
                    type = "";
                    break;
                case NONE:
                    type = "";
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
        }
        return type;
    }

    /**
     * Looks down the cause chain for a StackOverflowError, checking at most 22 throwables so a
     * cyclic or very long chain still ends. If one is found, writeStackTrace prints with frame
     * caps and cycle detection; otherwise the standard printStackTrace output is used. Any
     * exception while printing gives an empty string.
     */
    @NonNull
    public static String getStackTraceString(@NonNull Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable t = throwable;
        int i = 0;
        boolean contain = false;
        try {
            while (t != null) {
                if (t instanceof StackOverflowError) {
                    contain = true;
                    break;
                }
                // i counts the throwables already checked; after index 21 the walk stops even if
                // the chain goes on.
                if (i > 20) {
                    break;
                }
                t = t.getCause();
                i++;
            }
            if (contain) {
                writeStackTrace(throwable, pw);
            } else {
                throwable.printStackTrace(pw);
            }
            return sw.toString();
        } catch (Exception ex) {
            return "";
        } finally {
            // Closing the PrintWriter also closes the StringWriter, which does not affect the
            // string already returned.
            pw.close();
        }
    }

    /**
     * Installs a plugin from the app's "gdt_plugin" assets into soFile. It first checks that the
     * expected asset is listed, failing with an exception that names the assets found; then calls
     * h_2.c, passes "<built-in plugin version>#####<asset signature>" and metaFile to h_2.e, and
     * writes the asset out. Without an XOR key the asset stream and soFile go to h_2.a and its
     * result is kept; with a key the bytes are unmasked here. After a successful write
     * h_2.f(soFile, context) gives the result, and false raises "Plugin prepare failed". Any
     * Throwable is logged with GDTLogger.e and rethrown.
     */
    public static void preparePlugin(Context context, File soFile, File metaFile) throws Throwable {
        boolean success = true;
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String pluginDir = h_2.a;
            String[] assetList = assetManager.list("gdt_plugin");
            // Arrays.binarySearch expects a sorted listing; a negative result means the name is
            // absent, and a null listing throws, which the catch below logs and rethrows.
            if (Arrays.binarySearch(assetList, "") < 0) {
                StringBuilder builder = new StringBuilder("Asset Error ");
                if (assetList != null && assetList.length > 0) {
                    builder.append(TextUtils.join(",", assetList));
                } else {
                    builder.append("no asset");
                }
                String assetListString = builder.toString();
                GDTLogger.e(assetListString);
                throw new Exception(assetListString);
            }
            String filePath = "gdt_plugin" + File.separator + "";
            String PLUGIN_ASSET_SIG = Sig.ASSET_PLUGIN_SIG;
            if (PLUGIN_ASSET_SIG == null) {
                PLUGIN_ASSET_SIG = "";
            }
            h_2.c(context);
            String versionStr = SDKStatus.getBuildInPluginVersion() + "#####" + PLUGIN_ASSET_SIG;
            h_2.e(versionStr, metaFile);
            if (TextUtils.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) {
                success = h_2.a(assetManager.open(filePath), soFile);
            } else {
                is = assetManager.open(filePath);
                // A read-only soFile is made writable first, because FileOutputStream cannot open
                // it for writing otherwise.
                if (!soFile.canWrite()) {
                    soFile.setWritable(true);
                }
                fos = new FileOutputStream(soFile);
                byte[] key = CustomPkgConstants.getAssetPluginXorKey().getBytes(Charset.forName("UTF-8"));
                byte[] buffer = new byte[1024];
                // j advances only for masked bytes, so byte 64 uses key[0], byte 65 key[1], and so
                // on; curPosition counts across reads, so the 64-byte plain prefix holds even when
                // it spans several buffers. With a 3-byte key, byte 70 uses key[(70 - 64) % 3],
                // which is key[0].
                int j = 0;
                int curPosition = 0;
                int keyLen = key.length;
                // the first 64 bytes are stored plain, the rest is XOR-ed with the key
                while (true) {
                    int bytesRead = is.read(buffer);
                    if (bytesRead <= 0) {
                        break;
                    }
                    int k = 0;
                    while (k < bytesRead) {
                        if (curPosition >= 64) {
                            buffer[k] = (byte) (buffer[k] ^ key[j % keyLen]);
                            j++;
                        }
                        k++;
                        curPosition++;
                    }
                    fos.write(buffer, 0, bytesRead);
                }
            }
            // h_2.f runs only after a successful write; its result becomes the method's result.
            if (success) {
                success = h_2.f(soFile, context);
            }
        } catch (Throwable ex) {
            GDTLogger.e("", ex);
            throw ex;
        } finally {
            // Streams are closed here even while an exception is on its way out; close failures
            // are ignored so they do not replace the original error.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                }
            }
        }
        if (!success) {
            throw new Exception("Plugin prepare failed");
        }
    }

    /**
     * Reads 8192 chars at a time until read returns -1 and returns everything as one string; the
     * reader is not closed. IOException is rethrown unchecked through sneakyThrow, so callers see
     * it without a throws clause.
     */
    public static final String readAll(Reader $receiver) {
        try {
            Intrinsics.checkNotNullParameter($receiver, "<this>");
            StringWriter out$iv = new StringWriter();
            Intrinsics.checkNotNullParameter($receiver, "<this>");
            Intrinsics.checkNotNullParameter(out$iv, "out");
            char[] buf$iv = new char[8192];
            for (int bytesRead$iv = $receiver.read(buf$iv);
                 bytesRead$iv >= 0;
                 bytesRead$iv = $receiver.read(buf$iv)) {
                out$iv.write(buf$iv, 0, bytesRead$iv);
            }
            String stringValue$iv = out$iv.toString();
            Intrinsics.checkNotNullExpressionValue(stringValue$iv, "buffer.toString()");
            return stringValue$iv;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a log payload: a fixed magic_tag, the shared header, local_time in whole seconds, and
     * a launch array with one event holding millisecond time, event index 10001, a fresh random
     * session_id and a formatted datetime. The header is built only while cachedHeader is null, so
     * map is read on that first call only; later calls reuse the header whatever map they pass.
     */
    public static JSONObject buildEventPayload(Map map) throws JSONException {
        JSONObject baseObj = new JSONObject();
        baseObj.put("magic_tag", "ss_app_log");
        if (cachedHeader == null) {
            // Package name and display name come from SdkContext.appContext; if it is null, the
            // resulting exception is swallowed by the catch below.
            Context context = SdkContext.appContext;
            try {
                cachedHeader = new JSONObject();
                cachedHeader.put("", "Android");
                cachedHeader.put("platform", "Android");
                cachedHeader.put("sdk_lib", "Android");
                // A release without a dot gets ".0" appended, so "10" becomes "10.0" while "8.1"
                // stays.
                cachedHeader.put("os_version", Build.VERSION.RELEASE.contains(".") ? Build.VERSION.RELEASE
                        : Build.VERSION.RELEASE + ".0");
                cachedHeader.put("os_api", Build.VERSION.SDK_INT);
                cachedHeader.put("use_apm_sdk", "1");
                cachedHeader.put("sdk_version", 137);
                cachedHeader.put("sdk_version_code", 137);
                cachedHeader.put("sdk_version_name", "0.0.1-alpha.17-cloud");
                String deviceModel = Build.MODEL;
                String brand = Build.BRAND;
                // device_model falls back to the brand when the model is null and is prefixed by
                // the brand when it does not already contain it: brand "acme" with model "X1"
                // gives "acme X1", while model "acme X1" stays.
                if (deviceModel == null) {
                    deviceModel = brand;
                } else if (brand != null && !deviceModel.contains(brand)) {
                    deviceModel = brand + ' ' + deviceModel;
                }
                cachedHeader.put("device_model", deviceModel);
                cachedHeader.put("device_brand", brand);
                cachedHeader.put("device_manufacturer", Build.MANUFACTURER);
                cachedHeader.put("",
                        String.valueOf(map.get("")));
                cachedHeader.put("app_version", map.get("app_version"));
                cachedHeader.put("version_code", map.get("version_code"));
                cachedHeader.put("update_version_code", map.get("update_version_code"));
                cachedHeader.put("manifest_version_code", map.get("version_code"));
                cachedHeader.put("channel", map.get("channel"));
                cachedHeader.put("bd_did", SdkContext.getDeviceIdSource().getDeviceId());
                cachedHeader.put("package", context.getPackageName());
                cachedHeader.put("display_name", context.getApplicationInfo().name);
                // Custom fields go under "custom" inside the header itself, so they too are fixed
                // after the first call.
                addCustomFields(cachedHeader);
            } catch (Exception exception) {
            }
        }
        // The two clock reads are separate, so local_time and local_time_ms can differ by the time
        // spent in between; datetime uses the default time zone with Locale.US formatting.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        baseObj.put("header", cachedHeader);
        baseObj.put("local_time", currentTimeMillis);
        JSONArray launchArray = new JSONArray();
        JSONObject launchObj = new JSONObject();
        long currentTimeMillis2 = System.currentTimeMillis();
        launchObj.put("local_time_ms", currentTimeMillis2);
        launchObj.put("tea_event_index", 10001);
        launchObj.put("session_id", UUID.randomUUID().toString());
        launchObj.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(currentTimeMillis2)));
        launchArray.put(launchObj);
        baseObj.put("launch", launchArray);
        return baseObj;
    }

    /**
     * Loads a native library, recording names in loader.a and returning early when the name is
     * already there. It first tries m.w; on UnsatisfiedLinkError it falls back to a copy named by
     * System.mapLibraryName in the directory from o_2.w(context, "lib", 0). If that copy is
     * absent, other files accepted by an f1 filter are deleted, an entry for the device ABIs is
     * looked up through pbld.a and extracted, and the copy is loaded by absolute path. Any
     * Throwable, checked ones included, is rethrown unchecked.
     */
    public static void loadNativeLibrary(Context context) {
        try {
            g1 loader = new g1(new s1(), new pbld());
            if (context == null) {
                throw new IllegalArgumentException("Given context is null");
            }
            String.format(Locale.US, "Beginning load of %s...", "");
            if (loader.a.contains("")) {
                String.format(Locale.US, "%s already loaded previously!", "");
                return;
            }
            try {
                loader.b.getClass();
                m.w("");
                loader.a.add("");
                String.format(Locale.US, "%s (%s) was loaded normally!", "", null);
            } catch (UnsatisfiedLinkError e) {
                String.format(Locale.US, "Loading the library normally failed: %s", Log.getStackTraceString(e));
                String.format(Locale.US, "%s (%s) was not loaded normally, re-linking...", "", null);
                loader.b.getClass();
                String mappedLibraryName = System.mapLibraryName("");
                File workaroundFile = new File(o_2.w(context, "lib", 0), mappedLibraryName);
                // An existing copy is loaded directly, without deleting or extracting anything.
                if (!workaroundFile.exists()) {
                    File directory = o_2.w(context, "lib", 0);
                    loader.b.getClass();
                    String mappedLibraryName2 = System.mapLibraryName("");
                    File workaroundFile2 = new File(o_2.w(context, "lib", 0), mappedLibraryName2);
                    loader.b.getClass();
                    String mappedLibraryName3 = System.mapLibraryName("");
                    File[] filesToRemove = directory.listFiles(new f1(mappedLibraryName3));
                    if (filesToRemove != null) {
                        for (File file : filesToRemove) {
                            // Files accepted by the filter are deleted except the target path
                            // itself, so the copy about to be written is kept.
                            if (!file.getAbsolutePath().equals(workaroundFile2.getAbsolutePath())) {
                                file.delete();
                            }
                        }
                    }
                    e1.pgla extractor = loader.c;
                    Objects.requireNonNull(loader.b);
                    // An empty SUPPORTED_ABIS list falls back to CPU_ABI, plus CPU_ABI2 when that
                    // is set.
                    String[] supportedABIs = Build.SUPPORTED_ABIS;
                    if (supportedABIs.length <= 0) {
                        String cpu2 = Build.CPU_ABI2;
                        if (cpu2 == null || cpu2.length() == 0) {
                            supportedABIs = new String[]{Build.CPU_ABI};
                        } else {
                            supportedABIs = new String[]{Build.CPU_ABI, cpu2};
                        }
                    }
                    loader.b.getClass();
                    String libraryName = System.mapLibraryName("");
                    Objects.requireNonNull(extractor);
                    pbld.pgla entry = null;
                    // extract the library from the APK into the app's lib dir, up to five attempts
                    try {
                        // The entry's a field is the zip file and b the entry inside it; the zip
                        // is closed in the outer finally after all attempts.
                        entry = pbld.a(context, supportedABIs, libraryName, loader);
                        if (entry != null) {
                            // Up to five extraction attempts; a failed or short write starts the
                            // next one, and the loop ends at the first verified copy.
                            for (int attempt = 0; attempt < 5; attempt++) {
                                String.format(Locale.US, "Found %s! Extracting...", libraryName);
                                InputStream inputStream = null;
                                FileOutputStream fos = null;
                                try {
                                    // If the file can neither be found nor created, this attempt
                                    // is skipped without writing.
                                    if (!workaroundFile.exists() && !workaroundFile.createNewFile()) {
                                        continue;
                                    }
                                    boolean isExtracted;
                                    try {
                                        inputStream = entry.a.getInputStream(entry.b);
                                        fos = new FileOutputStream(workaroundFile);
                                        byte[] buffer = new byte[4096];
                                        long totalWritten = 0;
                                        while (true) {
                                            int count = inputStream.read(buffer);
                                            if (count == -1) {
                                                break;
                                            }
                                            fos.write(buffer, 0, count);
                                            totalWritten += count;
                                        }
                                        fos.flush();
                                        // flush and an fsync push the bytes to storage before the
                                        // length check, so the size read back reflects what was
                                        // written.
                                        fos.getFD().sync();
                                        long size = workaroundFile.length();
                                        // The copy counts as good only when the bytes written
                                        // equal the file length; on a mismatch the streams are
                                        // closed and the next FileOutputStream truncates the
                                        // partial file.
                                        isExtracted = totalWritten == size;
                                    } catch (IOException ex) {
                                        isExtracted = false;
                                    } catch (Throwable t) {
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException ex) {
                                            }
                                        }
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (IOException ex) {
                                            }
                                        }
                                        throw t;
                                    }
                                    if (!isExtracted) {
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (IOException ex) {
                                            }
                                        }
                                        // Unlike the other closes, an IOException from this
                                        // fos.close reaches the outer catch, which likewise moves
                                        // on to the next attempt.
                                        if (fos != null) {
                                            fos.close();
                                        }
                                        continue;
                                    }
                                    try {
                                        inputStream.close();
                                    } catch (IOException ex) {
                                    }
                                    try {
                                        fos.close();
                                    } catch (IOException ex) {
                                    }
                                    // The copy is made readable and executable by every user and
                                    // writable by its owner.
                                    workaroundFile.setReadable(true, false);
                                    workaroundFile.setExecutable(true, false);
                                    workaroundFile.setWritable(true);
                                    break;
                                } catch (IOException ex) {
                                    // retried on the next attempt
                                }
                            }
                        } else {
                            // With no entry for any ABI, the ABIs pbld.b reports, or the text of
                            // its failure, go into the thrown y0 together with the library name
                            // and the device ABIs.
                            String[] abiArray;
                            try {
                                abiArray = pbld.b(context, libraryName);
                            } catch (Exception ex) {
                                abiArray = new String[]{ex.toString()};
                            }
                            throw new ms.bz.bd.c.Pgl.y0(libraryName, supportedABIs, abiArray);
                        }
                    } finally {
                        if (entry != null) {
                            try {
                                ZipFile zipFile = entry.a;
                                if (zipFile != null) {
                                    zipFile.close();
                                }
                            } catch (IOException ignoredException) {
                            }
                        }
                    }
                }
                // System.load takes the absolute path, so the library search path is bypassed; the
                // name is then recorded in loader.a.
                e1.pblb loadListener = loader.b;
                String absolutePath = workaroundFile.getAbsolutePath();
                ((s1) loadListener).getClass();
                System.load(absolutePath);
                loader.a.add("");
                String.format(Locale.US, "%s (%s) was re-linked!", "", null);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Puts unique_key into crashRecord.body as "android_<pid>_<deviceId>_<crashTime>_<config>",
     * the last part being crashConfig's string form; pid 1234, device id "abc" and crash time 5000
     * give "android_1234_abc_5000_" followed by it. This happens only when crash_time is positive,
     * a pid string from the provider's common params parses to a positive int, the device id is
     * neither empty nor "0", and crashConfig.id is non-empty; otherwise the record is unchanged. A
     * null json or config returns at once, and a JSONException is passed to qt.w.
     */
    public static void addUniqueKey(CrashInfo crashInfo, CrashRecord crashRecord, CrashConfig crashConfig) {
        if (crashInfo.json == null) {
            return;
        }
        if (crashConfig == null) {
            return;
        }
        try {
            long crashTime = crashInfo.json.optLong("crash_time");
            int pid = 0;
            CustomInfoProvider customInfoProvider = SdkContext.customInfoProvider;
            String pidStr = null;
            if (customInfoProvider != null) {
                // A pid that is not a String, or that fails to parse, leaves pid at 0 and so
                // blocks the key.
                Object pidObj = customInfoProvider.getCommonParams().get("");
                pidStr = pidObj instanceof String ? (String) pidObj : null;
            }
            if (!TextUtils.isEmpty(pidStr)) {
                try {
                    pid = Integer.parseInt(pidStr);
                } catch (NumberFormatException ex) {
                    Context context = SdkContext.appContext;
                    DebugLogger debugLogger = SdkContext.debugLogger;
                }
            }
            String deviceId = SdkContext.getDeviceIdSource().getDeviceId();
            if (crashTime > 0 && pid > 0 && !TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
                if (!TextUtils.isEmpty(crashConfig.id)) {
                    String uniqueKey = "android_" + pid + "_" + deviceId + "_" + crashTime + "_" + crashConfig;
                    if (crashRecord.body != null) {
                        crashRecord.body.put("unique_key", uniqueKey);
                    }
                }
            }
        } catch (JSONException e2) {
            qt.w(e2);
        }
    }

    /**
     * Prints one throwable of a chain under prefix and msg, then its suppressed throwables one tab
     * deeper and its cause at the same depth, each compared against this throwable's trace.
     * seenSet is identity-based and shared across the whole walk, so a throwable met again prints
     * a CIRCULAR REFERENCE line instead of recursing forever. Only the first 256 frames take part;
     * longer traces get a skip line for the rest.
     */
    public static void printCauseChain(Throwable t, TracePrinter tp, StackTraceElement[] parentTrace, String msg, String prefix, Set<Throwable> seenSet) {
        if (seenSet.contains(t)) {
            tp.writer.println((Object) ("\t[CIRCULAR REFERENCE:" + t + ']'));
            return;
        }
        seenSet.add(t);
        StackTraceElement[] trace = t.getStackTrace();
        int traceLength = trace.length;
        int parentLength = parentTrace.length;
        // netI and netM are the last indices of the first 256 frames of each trace, where the
        // shared-tail comparison starts. For a 10-frame trace whose last 4 frames equal the last 4
        // of a 12-frame parent, commonI ends at 5, frames 0 to 5 are printed and "... 4 more"
        // follows.
        int netI = Math.min(traceLength, 256) - 1;
        int netM = Math.min(parentLength, 256) - 1;
        int commonI = netI;
        int commonM = netM;
        // frames shared with the enclosing trace are folded into "... n more"
        while (commonI >= 0 && commonM >= 0 && trace[commonI].equals(parentTrace[commonM])) {
            commonI--;
            commonM--;
        }
        int commonFrames = netI - commonI;
        tp.writer.println((Object) (prefix + msg + t));
        for (int index = 0; index <= commonI; index++) {
            StringBuilder sBuilder2 = TextHelper.newBuilderPlain(prefix, "").append(trace[index]);
            tp.writer.println((Object) sBuilder2.toString());
        }
        // Frames beyond the 256th are not printed, only counted in this line.
        if (trace.length != netI + 1) {
            tp.writer.println((Object) ("\t... skip " + (trace.length - (netI + 1)) + " lines"));
        }
        if (commonFrames != 0) {
            StringBuilder sBuilder3 = new StringBuilder();
            sBuilder3.append(prefix);
            sBuilder3.append("\t... ");
            sBuilder3.append(commonFrames);
            sBuilder3.append(" more");
            tp.writer.println((Object) sBuilder3.toString());
        }
        Throwable[] suppressed = t.getSuppressed();
        for (Throwable throwable : suppressed) {
            printCauseChain(throwable, tp, trace, "Suppressed: ", TextHelper.concatPlain(prefix, "\t"), seenSet);
        }
        Throwable cause = t.getCause();
        if (cause != null) {
            printCauseChain(cause, tp, trace, "Caused by: ", prefix, seenSet);
        }
    }

    /**
     * Uses the theme's colorAccent, falling back to the library's main theme color resource when
     * the theme does not define it.
     */
    @ColorInt
    public static int getAccentColor(Context context) {
        return getThemeColor(context, R.attr.colorAccent, ContextCompat.getColor(context,
                com.fjg.android.scan.R.color.xui_config_color_main_theme));
    }

    /**
     * Prints a throwable like printStackTrace but capped: at most 257 frames of the top throwable,
     * then a "... skip n lines" note, followed by suppressed throwables with a tab prefix and the
     * cause chain through printCauseChain. All output happens while holding the writer's lock, so
     * other synchronized writers of the same PrintWriter cannot interleave with it. A null
     * throwable prints nothing.
     */
    public static void writeStackTrace(Throwable throwable, PrintWriter pw) {
        if (throwable == null) {
            return;
        }
        TracePrinter tp = new TracePrinter(pw);
        // Identity semantics keep apart throwables that override equals; the root is added first
        // so a cause chain looping back to it is reported as circular.
        Set<Throwable> seenSet = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        seenSet.add(throwable);
        synchronized (tp.writer) {
            tp.writer.println((Object) throwable);
            StackTraceElement[] trace = throwable.getStackTrace();
            int printed = 0;
            for (StackTraceElement traceElement : trace) {
                // The check runs before printing, so frames at indices 0 to 256 are printed; a
                // 300-frame trace ends with "... skip 43 lines".
                if (printed > 256) {
                    StringBuilder sBuilder2 = new StringBuilder();
                    sBuilder2.append("");
                    sBuilder2.append("\t... skip ");
                    sBuilder2.append(trace.length - printed);
                    sBuilder2.append(" lines");
                    tp.writer.println((Object) sBuilder2.toString());
                    break;
                }
                StringBuilder sBuilder = new StringBuilder();
                sBuilder.append("");
                sBuilder.append(traceElement);
                tp.writer.println((Object) sBuilder.toString());
                printed++;
            }
            Throwable[] suppressed = throwable.getSuppressed();
            for (Throwable throwable2 : suppressed) {
                printCauseChain(throwable2, tp, trace, "Suppressed: ", "\t", seenSet);
            }
            Throwable unwrappedCause = throwable.getCause();
            if (unwrappedCause != null) {
                printCauseChain(unwrappedCause, tp, trace, "Caused by: ", "", seenSet);
            }
        }
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the array: set writes through to it, while
     * add and remove throw UnsupportedOperationException.
     */
    public static final <T> List<T> asList2(T[] $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        List list = Arrays.asList($receiver);
        Intrinsics.checkNotNullExpressionValue(list, "asList(this)");
        return list;
    }

    /**
     * Gives a local path for a uri. With no scheme, the file scheme or any scheme other than
     * content, the uri's path is returned. A content uri is copied into cache/uri_files under a
     * unique name from getDisplayFileName and the copy's absolute path is returned; a null stream
     * or any exception during the copy gives null. Each call writes a new copy.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme != null && !"file".equalsIgnoreCase(scheme)) {
            if ("content".equalsIgnoreCase(scheme)) {
                InputStream in = null;
                FileOutputStream out = null;
                File tempFile = null;
                try {
                    in = context.getContentResolver().openInputStream(uri);
                    if (in == null) {
                        return null;
                    }
                    String fileName = getDisplayFileName(context, uri);
                    File cacheDir = new File(context.getCacheDir(), "uri_files");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    tempFile = new File(cacheDir, fileName);
                    // The separator is appended so a sibling folder such as uri_files2 cannot pass
                    // the prefix test; a name like "../x" resolves outside the folder and is
                    // refused with an IOException, which ends in the null return.
                    String cacheDirPath = cacheDir.getCanonicalPath() + File.separator;
                    if (!tempFile.getCanonicalPath().startsWith(cacheDirPath)) {
                        throw new IOException("File name resolves outside of the cache directory: " + fileName);
                    }
                    out = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int bytesRead = in.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        out.write(buffer, 0, bytesRead);
                    }
                    out.flush();
                    // out was flushed first, and both streams are closed by the finally block
                    // after the path is computed.
                    return tempFile.getAbsolutePath();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            return uri.getPath();
        }
        return uri.getPath();
    }

    /**
     * Copies the provider's custom data into a "custom" object on headerObj. The data is fetched
     * from paramsSource once and cached on the provider, so later changes in the source are not
     * seen; entries with an empty key or a null value are skipped. No provider, no header or no
     * data leaves headerObj unchanged, and an exception while copying is swallowed before "custom"
     * is put, since that happens last.
     */
    public static void addCustomFields(JSONObject headerObj) {
        CustomInfoProvider provider = SdkContext.customInfoProvider;
        if (provider == null) {
            return;
        }
        if (headerObj == null) {
            return;
        }
        if (provider.customData == null) {
            provider.customData = provider.paramsSource.getCustomData();
        }
        Map<String, Object> customMap = provider.customData;
        if (customMap == null) {
            return;
        }
        try {
            JSONObject custom = new JSONObject();
            Set<String> keys = customMap.keySet();
            for (String string : keys) {
                if (!TextUtils.isEmpty(string)) {
                    Object value = customMap.get(string);
                    if (value != null) {
                        custom.put(string, value);
                    }
                }
            }
            headerObj.put("custom", custom);
        } catch (Exception e) {
            Context context = SdkContext.appContext;
            DebugLogger debugLogger = SdkContext.debugLogger;
        }
    }

    /**
     * Wraps the iterator in a sequence whose iterator() returns that same iterator, then in a
     * ConstrainedOnceSequence, so a second iteration throws IllegalStateException instead of
     * silently seeing an exhausted iterator.
     */
    public static final <T> kotlin.sequences.Sequence<T> asSequence(Iterator<? extends T> $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        kotlin.sequences.Sequence sequence = () -> (Iterator) $receiver;
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return sequence instanceof kotlin.sequences.ConstrainedOnceSequence ? sequence : new kotlin.sequences.ConstrainedOnceSequence(sequence);
    }

    /**
     * Fills a feed ad holder and registers its views with the ad. The dislike icon is shown and
     * wired only when the mediation manager reports a dislike; compliance details fill the app
     * info block, which is hidden when there are none. Root, source, title, description, icon and
     * the holder type's media views become click views, the creative button the single creative
     * view, and data must be a ViewGroup for the registration. Texts, icon and button follow:
     * interaction types 2 to 4 show the button with the ad's button text when present, 5 shows it,
     * and any other type hides it, shows a short toast and returns.
     */
    public static void bindFeedAd(View data, AdViewHolder holder, TTFeedAd ad, MediationViewBinder binder, Activity context, TTNativeAd.AdInteractionListener listener) {
        if (!ad.getMediationManager().hasDislike()) {
            ImageView dislikeView = holder.dislike;
            if (dislikeView != null) {
                dislikeView.setVisibility(View.GONE);
            }
        } else {
            TTAdDislike dislike = ad.getDislikeDialog(context);
            holder.dislike.setVisibility(View.VISIBLE);
            holder.dislike.setOnClickListener(new DislikeClickListener(dislike));
        }
        if (ad.getComplianceInfo() == null) {
            holder.appInfo.setVisibility(View.GONE);
        } else {
            holder.appInfo.setVisibility(View.VISIBLE);
            ComplianceInfo complianceInfo = ad.getComplianceInfo();
            holder.appName.setText("" + complianceInfo.getAppName());
            holder.authorName.setText("" + complianceInfo.getDeveloperName());
            holder.privacyAgreement.setText("" + complianceInfo.getPrivacyUrl());
            holder.versionName.setText("" + complianceInfo.getAppVersion());
            TextView textView = holder.permissionsContent;
            StringBuilder sBuilder = TextHelper.newBuilderOf("");
            Map<String, String> permissionsMap = complianceInfo.getPermissionsMap();
            String permissions;
            if (permissionsMap == null) {
                permissions = "";
            } else {
                StringBuilder sb2 = new StringBuilder();
                // Each permission entry is appended as "key, value" in the map's iteration order.
                for (Map.Entry<String, String> normalSentry : permissionsMap.entrySet()) {
                    String key = normalSentry.getKey();
                    String value = normalSentry.getValue();
                    sb2.append(key + ", " + value);
                }
                permissions = sb2.toString();
            }
            textView.setText(sBuilder.append(permissions).toString());
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(data);
        clickViews.add(holder.source);
        clickViews.add(holder.title);
        clickViews.add(holder.description);
        clickViews.add(holder.icon);
        // Variants A to D each add their single media view; ComplianceViewHolder adds its three
        // images instead; any other holder adds none.
        if (holder instanceof AdViewHolderVariantA) {
            AdViewHolderVariantA variantHolder = (AdViewHolderVariantA) holder;
            clickViews.add(variantHolder.mediaView);
        } else if (holder instanceof AdViewHolderVariantB) {
            AdViewHolderVariantB variantHolder = (AdViewHolderVariantB) holder;
            clickViews.add(variantHolder.mediaView);
        } else if (holder instanceof AdViewHolderVariantC) {
            AdViewHolderVariantC variantHolder = (AdViewHolderVariantC) holder;
            clickViews.add(variantHolder.mediaView);
        } else if (holder instanceof AdViewHolderVariantD) {
            AdViewHolderVariantD variantHolder = (AdViewHolderVariantD) holder;
            clickViews.add(variantHolder.mediaView);
        } else if (holder instanceof ComplianceViewHolder) {
            ComplianceViewHolder variantHolder = (ComplianceViewHolder) holder;
            clickViews.add(variantHolder.image1);
            clickViews.add(variantHolder.image2);
            clickViews.add(variantHolder.image3);
        }
        ArrayList<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.creativeButton);
        ad.registerViewForInteraction(context, (ViewGroup) data, clickViews, creativeViews, null, listener, binder);
        holder.title.setText(ad.getTitle());
        holder.description.setText(ad.getDescription());
        holder.source.setText((TextUtils.isEmpty(ad.getSource())) ? "" : ad.getSource());
        String iconUrl = (ad.getIcon() != null ? ad.getIcon().getImageUrl() : null);
        if (!TextUtils.isEmpty(iconUrl)) {
            // Glide ties the icon request to the activity's lifecycle and runs only for a
            // non-empty URL.
            com.bumptech.glide.Glide.with(context).load(iconUrl).into(holder.icon);
        }
        Button button = holder.creativeButton;
        String adBtnStr = "";
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                button.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(ad.getButtonText())) {
                    adBtnStr = ad.getButtonText();
                }
                break;
            case 4:
                button.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(ad.getButtonText())) {
                    adBtnStr = ad.getButtonText();
                }
                break;
            case 5:
                button.setVisibility(View.VISIBLE);
                break;
            default:
                button.setVisibility(View.GONE);
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                return;
        }
        // For type 5 no button text is taken from the ad.
        button.setText(adBtnStr);
    }

    /**
     * Resolves the current process name three ways, moving on while the result is null or empty:
     * Application.getProcessName on API 28 and later, ActivityThread.currentProcessName by
     * reflection, then /proc/<pid>/cmdline. A non-empty result is cached in processName and
     * returned straight away on later calls; a failed lookup caches null, so the next call tries
     * again.
     */
    public static String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String str = null;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                str = Application.getProcessName();
            } catch (Exception e) {
                qt.w(e);
                str = null;
            }
        }
        processName = str;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = activityThreadClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            Object proName = method.invoke(null);
            str = proName instanceof String ? (String) proName : null;
        } catch (Throwable e) {
            qt.w(e);
            str = null;
        }
        processName = str;
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps each byte to one char, and reading stops at the first NUL or end of
            // file; cmdline "com.x:svc" followed by NUL gives "com.x:svc".
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            StringBuilder builder = new StringBuilder();
            int c;
            while ((c = reader.read()) > 0) {
                builder.append((char) c);
            }
            str = builder.toString();
        } catch (Throwable e) {
            str = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        processName = str;
        return processName;
    }

    /**
     * Builds a unique file name for a uri: the provider's display name, else the last path
     * segment, else "uri_file"; after a replaceAll, the name is split at its last '.', and a
     * millisecond timestamp and the first eight characters of a random UUID go between base name
     * and extension. A dot at the start or end does not count as an extension, so ".bashrc" and
     * "a." get none. A failing query is swallowed and falls through to the uri's segment, and the
     * cursor is closed in every case.
     */
    public static String getDisplayFileName(Context context, Uri uri) {
        String fn = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex("_display_name");
                if (idx >= 0) {
                    fn = cursor.getString(idx);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (fn == null || fn.trim().isEmpty()) {
            fn = uri.getLastPathSegment();
        }
        if (fn == null || fn.trim().isEmpty()) {
            fn = "uri_file";
        }
        fn = fn.replaceAll("", "_");
        String pureName = fn;
        String ext = "";
        int extPos = fn.lastIndexOf(46);
        if (extPos > 0 && extPos < fn.length() - 1) {
            pureName = fn.substring(0, extPos);
            ext = fn.substring(extPos);
        }
        StringBuilder sBuilder = TextHelper.newBuilderPlain(pureName, "_");
        sBuilder.append(System.currentTimeMillis());
        sBuilder.append("_");
        sBuilder.append(UUID.randomUUID().toString().substring(0, 8));
        sBuilder.append(ext);
        return sBuilder.toString();
    }

    /**
     * Returns null when the attribute is unset; the TypedArray is recycled in the finally block
     * even on return.
     */
    public static Drawable getThemeDrawable(Context context, @AttrRes int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The default enters as an int: ordinal 1 maps to 1, ordinal 2 to 2 and any other to 0; the
     * theme value read back then gives CENTER for 1, END for 2 and START for anything else, so the
     * mapping depends on the enum's declared order.
     */
    public static com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum getThemeGravity(Context context, @AttrRes int attr, com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum defaultAlignment) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            int ordinal = defaultAlignment.ordinal();
            int alignmentIndex = a.getInt(0, ordinal != 1 ? (ordinal != 2 ? 0 : 2) : 1);
            switch (alignmentIndex) {
                case 1:
                    return com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum.CENTER;
                case 2:
                    return com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum.END;
                case 0:
                default:
                    return com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum.START;
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Hands the exception to the context's CoroutineExceptionHandler when there is one. With no
     * handler, or when the handler itself throws, handleCoroutineExceptionImpl gets it; a handler
     * failure that is a different throwable is wrapped in a RuntimeException with the original
     * attached as suppressed, so neither is lost.
     */
    public static final void handleCoroutineException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        try {
            Object unused = CoroutineExceptionHandler.Key;
            CoroutineExceptionHandler.Key key = CoroutineExceptionHandler.Key;
            CoroutineExceptionHandler handler = context.get(key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable it) {
            // The same throwable coming back from the handler is passed on unwrapped.
            if (!(exception == it)) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", it);
                addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
            return;
        }
        CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
    }

    /**
     * A visible view that can scroll in direction 1 answers false at once. A non-scrollable
     * ViewGroup passes the question to the first visible child, in child order, that contains the
     * point, shifting point into that child's coordinates for the call and back afterwards.
     * Otherwise the answer is true when ignoreChild is set or the view can scroll in direction -1.
     */
    public static boolean canScrollDownAtPoint(@NonNull View view, PointF point, boolean ignoreChild) {
        if (view.canScrollVertically(1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (view instanceof ViewGroup && point != null && !isScrollable(view)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF point2 = new PointF();
            for (int c = 0; c < childCount; ++c) {
                View child = viewGroup.getChildAt(c);
                if (isPointInChild(viewGroup, child, (float) point.x, (float) point.y, point2)) {
                    // point belongs to the caller, so the offset is undone after the recursive
                    // call to leave it as it came in.
                    point.offset((float) point2.x, (float) point2.y);
                    boolean scrollDown = canScrollDownAtPoint(child, point, ignoreChild);
                    point.offset(-point2.x, -point2.y);
                    return scrollDown;
                }
            }
        }
        return ignoreChild || view.canScrollVertically(-1);
    }

    /**
     * A visible view that can scroll in direction -1 answers false, otherwise the hit child is
     * asked, and with no hit the answer is true. Children are tested from last to first, so the
     * topmost child in drawing order wins, and scrollable containers are descended into as well.
     */
    public static boolean canScrollUpAtPoint(@NonNull View list, PointF point) {
        if (list.canScrollVertically(-1) && list.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (list instanceof ViewGroup && point != null) {
            ViewGroup viewGroup = (ViewGroup) list;
            int childCount = viewGroup.getChildCount();
            PointF point2 = new PointF();
            for (int c = childCount; c > 0; c--) {
                View child = viewGroup.getChildAt(c - 1);
                if (isPointInChild(viewGroup, child, (float) point.x, (float) point.y, point2)) {
                    point.offset((float) point2.x, (float) point2.y);
                    boolean scrollUp = canScrollUpAtPoint(child, point);
                    point.offset(-point2.x, -point2.y);
                    return scrollUp;
                }
            }
        }
        return true;
    }

    /**
     * Vertical list whose divider decoration gets its b field set to dividerHeight before it is
     * added; each call adds another decoration, so calling twice on one RecyclerView stacks two.
     */
    public static void setupLinearList(@NonNull RecyclerView simpleRecyclerView, int dividerHeight) {
        simpleRecyclerView.setLayoutManager(new XLinearLayoutManager(simpleRecyclerView.getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(simpleRecyclerView.getContext(), 1);
        dividerItemDecoration.b = dividerHeight;
        simpleRecyclerView.addItemDecoration(dividerItemDecoration);
        simpleRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Expects the TabLayout's first child to be the tab strip and each tab to be a ViewGroup, and
     * gives the typeface from XUI.a() to the TextViews directly inside each tab; nested views and
     * tabs added later are left as they are. A null layout or typeface does nothing.
     */
    public static void applyTabTypeface(TabLayout tabLayout) {
        Typeface typeFace = com.xuexiang.xui.XUI.a();
        if (tabLayout == null || typeFace == null) {
            return;
        }
        ViewGroup tabContainer = (ViewGroup) tabLayout.getChildAt(0);
        int tabCount = tabContainer.getChildCount();
        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            ViewGroup tabItem = (ViewGroup) tabContainer.getChildAt(tabIndex);
            int itemChildCount = tabItem.getChildCount();
            for (int j = 0; j < itemChildCount; j++) {
                View view = tabItem.getChildAt(j);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(typeFace);
                }
            }
        }
    }

    /**
     * For a ContinuationImpl, returns its intercepted continuation; if that is null, asks the
     * context's ContinuationInterceptor to wrap it, and uses the continuation itself when there is
     * no interceptor or it returns null. Any other continuation comes back unchanged.
     */
    public static final <T> kotlin.coroutines.Continuation<T> getIntercepted(kotlin.coroutines.Continuation<? super T> $receiver) {
        kotlin.coroutines.Continuation intercepted = $receiver;
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        if ($receiver instanceof kotlin.coroutines.jvm.internal.ContinuationImpl) {
            intercepted = ((kotlin.coroutines.jvm.internal.ContinuationImpl) $receiver).intercepted();
            if (intercepted == null) {
                kotlin.coroutines.CoroutineContext context = ((kotlin.coroutines.jvm.internal.ContinuationImpl) $receiver).getContext();
                Object unused = kotlin.coroutines.ContinuationInterceptor.Key;
                kotlin.coroutines.ContinuationInterceptor element = context.get(kotlin.coroutines.ContinuationInterceptor.Key);
                if (element == null || (intercepted = element.interceptContinuation($receiver)) == null) {
                    intercepted = $receiver;
                }
                ((kotlin.coroutines.jvm.internal.ContinuationImpl) $receiver).intercepted();
            }
        }
        return intercepted;
    }

    /**
     * Four state sets, matched in order: enabled and unchecked get colorControlNormal, enabled and
     * checked get color, and both disabled sets get the 30% alpha color from
     * getContrastingTextColor.
     */
    public static void tintCheckBox(@NonNull CheckBox checkBox, @ColorInt int color) {
        int disabledColor = getContrastingTextColor(checkBox.getContext());
        ColorStateList checkBoxTintList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}
                },
                new int[]{
                        getThemeColorDefault(checkBox.getContext(), R.attr.colorControlNormal),
                        color,
                        disabledColor,
                        disabledColor
                }
        );
        checkBox.setButtonTintList(checkBoxTintList);
    }

    /**
     * A context without a Job is left alone; otherwise the job is cancelled with the given cause.
     */
    public static final void cancelJob(kotlin.coroutines.CoroutineContext $receiver, CancellationException cancel) {
        Object unused = Job.Key;
        Job job = $receiver.get(Job.Key);
        if (job != null) {
            job.cancel(cancel);
        }
    }

    /**
     * Tints the underline through the background tint list: disabled, and idle (neither pressed
     * nor focused), use colorControlNormal, while the empty last set gives color to every other
     * state, such as focused. The cursor is then tinted by reflection: the cursor drawable
     * resource id is read from TextView, two color-filtered copies are made and stored into the
     * editor's mCursorDrawable array. A missing field is logged under MDTintHelper; other failures
     * are printed and ignored.
     */
    @SuppressLint("RestrictedApi")
    public static void tintEditText(@NonNull EditText editText, @ColorInt int color) {
        Context ctx = editText.getContext();
        ColorStateList fieldColorTintList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused},
                new int[0]
        }, new int[]{
                getThemeColor(ctx, R.attr.colorControlNormal, 0),
                getThemeColor(ctx, R.attr.colorControlNormal, 0),
                color
        });
        // AppCompatEditText takes the list through its support tint method; other EditTexts use
        // the platform background tint.
        if (editText instanceof AppCompatEditText) {
            ((AppCompatEditText) editText).setSupportBackgroundTintList(fieldColorTintList);
        } else {
            editText.setBackgroundTintList(fieldColorTintList);
        }
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes_ = mCursorDrawableRes.getInt(editText);
            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object mEditor = mEditorField.get(editText);
            Field mCursorDrawable = mEditor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[]{
                    ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes_),
                    ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes_)
            };
            // SRC_IN keeps each copy's shape and paints it in color.
            if (drawables[0] != null) {
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            if (drawables[1] != null) {
                drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            mCursorDrawable.set(mEditor, drawables);
        } catch (NoSuchFieldException ignored) {
            Log.d("MDTintHelper", TextHelper.newBuilderOf("Device issue with cursor tinting: ").append(ignored.getMessage()).toString());
            ignored.printStackTrace();
        } catch (Exception ignored2) {
            ignored2.printStackTrace();
        }
    }

    /**
     * Runs callback's task on a shared executor kept in ExecutorPool.executorMap under key -2 and
     * sub-key 5, created with PoolFactory.createPool(-2, 5) the first time. Lookup and creation
     * happen inside one lock on the map, so concurrent first callers still share a single
     * executor; execute runs outside the lock. The returned ServiceTask is the same object that
     * was submitted.
     */
    @RequiresPermission("android.permission.INTERNET")
    public static ErrorHandler.Task<Boolean> executeOnNetworkPool(@NonNull ErrorHandler.Callback<Boolean> callback) {
        ServiceTask serviceTask = new ServiceTask(callback);
        Map pools = ExecutorPool.executorMap;
        ExecutorService executor;
        synchronized (pools) {
            Map subTypeMap = (Map) pools.get(-2);
            if (subTypeMap == null) {
                ConcurrentHashMap newSubTypeMap = new ConcurrentHashMap<>();
                executor = ExecutorPool.PoolFactory.createPool(-2, 5);
                newSubTypeMap.put(5, executor);
                pools.put(-2, newSubTypeMap);
            } else {
                executor = (ExecutorService) subTypeMap.get(5);
                if (executor == null) {
                    executor = ExecutorPool.PoolFactory.createPool(-2, 5);
                    subTypeMap.put(5, executor);
                }
            }
        }
        executor.execute(serviceTask);
        return serviceTask;
    }

    /**
     * Each axis is checked separately and inclusively, so the accepted area is a square: (13, 9)
     * against (10, 10) with tolerance 3 passes, while (14, 10) does not.
     */
    public static boolean isWithinTolerance(float x2, float y2, float x1, float y1, float tolerance) {
        return Math.abs(x2 - x1) <= tolerance && Math.abs(y2 - y1) <= tolerance;
    }

    /**
     * Mask bit 2 means the list argument was left out, so null is passed; otherwise list goes
     * through.
     */
    public static void showRefreshStatusInbound(InboundView inboundView, LoadStatus loadStatus, List list, int mask, Object obj) {
        inboundView.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Copies until read returns -1 and returns the byte count; neither stream is closed, and
     * IOException escapes unchecked through sneakyThrow. A negative bufferSize throws
     * NegativeArraySizeException.
     */
    public static final long copyStream(InputStream inputStream, OutputStream out, int bufferSize) {
        try {
            Intrinsics.checkNotNullParameter(inputStream, "<this>");
            Intrinsics.checkNotNullParameter(out, "out");
            long bytesCopied = 0;
            byte[] buffer = new byte[bufferSize];
            for (int read = inputStream.read(buffer);
                 read >= 0;
                 read = inputStream.read(buffer)) {
                out.write(buffer, 0, read);
                bytesCopied += read;
            }
            return bytesCopied;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * x must lie strictly between startX and endX, and y within tolerance of startY, inclusive.
     */
    public static boolean isInHorizontalRange(float x, float y, float startX, float startY, float endX, float tolerance) {
        return x > startX && x < endX && Math.abs(y - startY) <= tolerance;
    }

    /**
     * Same mask rule as showRefreshStatusInbound.
     */
    public static void showRefreshStatusDeptInOut(DeptInOutView2 deptInOutView, LoadStatus loadStatus, List list, int mask, Object obj) {
        deptInOutView.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Wraps the throwable as a kotlin.Result failure value, the boxed form a Result-returning call
     * hands back.
     */
    public static final Object toFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return kotlin.ResultKt.createFailure(exception);
    }

    /**
     * y must lie strictly between startY and endY, and x within tolerance of startX, inclusive.
     */
    public static boolean isInVerticalRange(float x, float y, float startX, float startY, float endY, float tolerance) {
        return Math.abs(x - startX) <= tolerance && y > startY && y < endY;
    }

    /**
     * Same mask rule as showRefreshStatusInbound.
     */
    public static void showRefreshStatusCommit(CommitView commitView, LoadStatus loadStatus, List list, int mask, Object obj) {
        commitView.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Weighted brightness: each channel squared, weighted 0.241, 0.691 and 0.068, summed and
     * square-rooted, then compared with 130; alpha is ignored. White gives 255 and counts as
     * light, pure blue gives about 66.5 and does not.
     */
    public static boolean isLightColor(int color) {
        double grayLevel = Color.red(color) * Color.red(color) * 0.241 +
                Color.green(color) * Color.green(color) * 0.691 +
                Color.blue(color) * Color.blue(color) * 0.068;
        return Math.sqrt(grayLevel) > 130;
    }

    /**
     * Same mask rule as showRefreshStatusInbound.
     */
    public static void showRefreshStatusGoodList(GoodListView goodListView, LoadStatus loadStatus, List list, int mask, Object obj) {
        goodListView.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Decodes with Base64.DEFAULT, which tolerates line breaks, and builds the String with the
     * platform default charset. Malformed Base64 throws IllegalArgumentException, which is not
     * caught here, and null data throws NullPointerException.
     */
    public static String base64Decode(String data) {
        String base64Decode = "";
        try {
            base64Decode = new String(Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return base64Decode;
    }

    /**
     * A null context or no active network gives false; otherwise the answer is
     * NetworkInfo.isAvailable, which can be true before the network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * Collections.sort is stable, so equal elements keep their order; lists of size 0 or 1 are
     * left alone, so immutable one-element lists pass without an exception.
     */
    public static final <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(comparator, "comparator");
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    /**
     * Only a regular file is removed; a directory or a missing path is left alone, and the delete
     * result is not checked.
     */
    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blank means empty or whitespace only, so a field holding two spaces gives false.
     */
    public static final boolean isNotBlank(EditText editText) {
        Intrinsics.checkNotNullParameter(editText, "<this>");
        Editable editable = editText.getText();
        Intrinsics.checkNotNullExpressionValue(editable, "text");
        return !kotlin.text.StringsKt.isBlank(editable);
    }

    /**
     * activity is only null-checked; the toast is shown by ToastUtils.showShort.
     */
    public static final void showToast(Activity activity, CharSequence message) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        ToastUtils.showShort(message);
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 is 27.5, giving 28.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * com.xuexiang.xui.utils.ResUtils.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Logs and returns false for a path that is not an existing directory; otherwise true only
     * when the recursive file total exceeds 5368709120 bytes, which is 5 × 1024³. The logged size
     * is in whole megabytes, rounded down.
     */
    public static boolean isFolderTooLarge(String filePath) {
        File folder = new File(filePath);
        if (!folder.exists() || !folder.isDirectory()) {
            Log.e("StorageManager", "Invalid folder path: " + filePath);
            return false;
        }
        long folderSize = getFolderSize(folder);
        long folderSizeMB = folderSize / (1024 * 1024);
        Log.d("StorageManager", TextHelper.newBuilderOf("Current folder size: ").append(folderSizeMB).append("").toString());
        long LIMIT_SIZE_BYTES = 5368709120L;
        if (folderSize <= LIMIT_SIZE_BYTES) {
            return false;
        }
        Log.d("StorageManager", "Folder exceeds 5GB.");
        return true;
    }

    /**
     * Same rounding as dpToPx, with the density of the given context.
     */
    public static int dpToPxWithContext(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Views treated as scrollable by their type; canScrollDownAtPoint stops descending at these.
     */
    public static boolean isScrollable(View view) {
        if (view instanceof AbsListView) {
            return true;
        }
        if (view instanceof ScrollView) {
            return true;
        }
        if (view instanceof ScrollingView) {
            return true;
        }
        if (view instanceof WebView) {
            return true;
        }
        return view instanceof NestedScrollingChild;
    }

    /**
     * Floor modulo: for positive other the result lies in 0 until other, so -7 and 3 give 2
     * because -7 % 3 is -1. An other of 0 throws ArithmeticException.
     */
    public static final int floorMod(int $receiver, int other) {
        int mod = $receiver % other;
        return mod < 0 ? mod + other : mod;
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. A positive size that rounds to 0 becomes 1 so it
     * stays visible: 0.3 dp at density 1 gives 0.8, truncated to 0, returned as 1.
     */
    public static int dpToPixels(Context context, float dp) {
        float pixelsFloat = TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
        int pixels = (int) (pixelsFloat + 0.5);
        if (pixels == 0 && pixelsFloat > 0.0f) {
            return 1;
        }
        return pixels;
    }

    /**
     * Moves (x, y) from the parent's coordinates into the child's by adding the parent's scroll
     * and subtracting the child's left and top, then tests the half-open box 0 ≤ x < width, 0 ≤ y
     * < height. On a hit, point receives the shift from parent to child coordinates: with x 50,
     * scrollX 0 and child left 30, the child x is 20 and the stored shift is -30. Child
     * translation and scale are not applied, and a child that is not VISIBLE is not hit.
     */
    public static boolean isPointInChild(@NonNull View view, @NonNull View child, float x, float y, PointF point) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        float[] childPoint = {x, y};
        childPoint[0] += (float) (view.getScrollX() - child.getLeft());
        childPoint[1] += (float) (view.getScrollY() - child.getTop());
        boolean hit = childPoint[0] >= 0.0f && childPoint[1] >= 0.0f
                && childPoint[0] < child.getWidth()
                && childPoint[1] < child.getHeight();
        if (hit) {
            point.set(childPoint[0] - x, childPoint[1] - y);
        }
        return hit;
    }

    /**
     * Base64.DEFAULT breaks lines every 76 characters and ends with a newline;
     * encodeToString(String) further down uses NO_WRAP for a single line.
     */
    public static String base64Encode(String data) {
        String str = "";
        try {
            str = Base64.encodeToString(data.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * isSpaceChar adds Unicode space separators that isWhitespace leaves out, such as the no-break
     * space U+00A0.
     */
    public static final boolean isWhitespaceOrSpace(char $receiver) {
        return Character.isWhitespace($receiver) || Character.isSpaceChar($receiver);
    }

    /**
     * Compares upper case first and then the lower case of those, since some character pairs only
     * match after both steps; without ignoreCase only exact equality counts.
     */
    public static final boolean charEqualsIgnoreCase(char $receiver, char other, boolean ignoreCase) {
        if ($receiver == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char uc1 = Character.toUpperCase($receiver);
        char uc2 = Character.toUpperCase(other);
        if (uc1 == uc2 || Character.toLowerCase(uc1) == Character.toLowerCase(uc2)) {
            return true;
        }
        return false;
    }

    /**
     * Iterates the array in order and throws NoSuchElementException past its end.
     */
    public static final <T> Iterator<T> iteratorOf(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return kotlin.jvm.internal.ArrayIteratorKt.iterator(array);
    }

    /**
     * Arrays.fill covers fromIndex up to but not including toIndex; indices outside the array
     * throw.
     */
    public static final <T> void fillRange(T[] $receiver, T value, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        Arrays.fill($receiver, fromIndex, toIndex, value);
    }

    /**
     * kotlin.LazyKt.lazy is synchronized: the initializer runs at most once across threads, and if
     * it throws, the next access runs it again.
     */
    public static final <T> kotlin.Lazy<T> lazyValue(Function0<? extends T> function0) {
        Intrinsics.checkNotNullParameter(function0, "initializer");
        return kotlin.LazyKt.lazy(function0);
    }

    /**
     * Sums the lengths of everything below folder, recursing into directories; an unlistable
     * folder counts as 0. Unlike getFolderSize, entries that are neither file nor directory also
     * add their length.
     */
    public static long getDirectorySizeRecursive(File folder) {
        long totalSize = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            long fileSize = 0;
            if (file.isDirectory()) {
                fileSize = getDirectorySizeRecursive(file);
            } else {
                fileSize = file.length();
            }
            totalSize += fileSize;
        }
        return totalSize;
    }

    /**
     * A new formatter is created per call, so no formatter state is shared between threads; the
     * text uses Locale.CHINA.
     */
    public static final String formatDateShort(Calendar $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        String str = sdf.format($receiver.getTime());
        Intrinsics.checkNotNullExpressionValue(str, "SimpleDateFormat(\"MM/dd\"\u2026.CHINA).format(this.time)");
        return str;
    }

    /**
     * Collections.singletonList is immutable, and the element may be null.
     */
    public static final <T> List<T> singletonList2(T t) {
        List singletonList = Collections.singletonList(t);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        return singletonList;
    }

    /**
     * Prefers the path of o_2.w(context); otherwise uses o_2.w with the app's files path under
     * /data/data. A null result, or an exception, which is passed to qt.w, falls back to
     * "/sdcard/".
     */
    @SuppressLint("SdCardPath")
    public static String getCacheDirPath(@NonNull Context context) {
        String cacheDirPath = "";
        try {
            if (o_2.w(context) != null) {
                cacheDirPath = o_2.w(context).getPath();
            } else {
                File file = o_2.w(context, "/data/data/" + context.getPackageName() + "/files/", 0);
                cacheDirPath = file == null ? null : file.getPath();
            }
            if (cacheDirPath != null) {
                return cacheDirPath;
            }
        } catch (Exception e) {
            qt.w(e);
        }
        // 默认路径
        return "/sdcard/";
    }

    /**
     * A kotlin.Result failure has its exception rethrown unchecked; any other value is a success
     * and the call returns normally.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof kotlin.Result.Failure) {
            throw sneakyThrow(((kotlin.Result.Failure) result).exception);
        }
    }

    /**
     * Zero-padded year-month-day, with a new formatter per call.
     */
    public static final String formatDate(Calendar $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String str = sdf.format($receiver.getTime());
        Intrinsics.checkNotNullExpressionValue(str, "SimpleDateFormat(\"yyyy-M\u2026.CHINA).format(this.time)");
        return str;
    }

    /**
     * Synchronized on the class; a null handle from n0.a(key) gives null, otherwise the handle is
     * wrapped in a new PluginWrapper on each call.
     */
    public static synchronized PluginWrapper getPluginWrapper(String key) {
        ms.bz.bd.c.Pgl.m0 handle = n0.a(key);
        return handle != null ? new PluginWrapper(handle) : null;
    }

    /**
     * Mask bit 1 chooses the "TogetherAd" tag, otherwise the tag is null; the message is then
     * logged by logInfo.
     */
    public static void logInfoDefault(String str, String str2, int mask) {
        logInfo(str, (mask & 1) != 0 ? "TogetherAd" : null);
    }

    /**
     * Converts a Result value into coroutine completion state: a failure becomes
     * CompletedExceptionally with handled false, a success with an onCancellation handler is
     * paired with it in CompletedWithCancellation, and a plain success comes back unchanged.
     */
    public static final <T> Object createResultWithHandler(Object result, Function1<? super Throwable, kotlin.Unit> onCancellation) {
        Throwable exception = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (exception == null) {
            if (onCancellation != null) {
                result = new kotlinx.coroutines.CompletedWithCancellation(result, onCancellation);
            }
        } else {
            result = new CompletedExceptionally(exception, false);
        }
        return result;
    }

    /**
     * Switches on the ordinal, so the mapping follows BarcodeFormat's declaration order; ordinals
     * 9, 11 to 13, 16 to 18 and any unlisted one fall to the QR code string.
     */
    public static final int getBarcodeFormatStringRes(BarcodeFormat format) {
        Intrinsics.checkNotNullParameter(format, "<this>");
        switch (format.ordinal()) {
            case 0:
                return com.fjg.android.scan.R.string.barcode_format_aztec;
            case 1:
                return com.fjg.android.scan.R.string.barcode_format_codabar;
            case 2:
                return com.fjg.android.scan.R.string.barcode_format_code_39;
            case 3:
                return com.fjg.android.scan.R.string.barcode_format_code_93;
            case 4:
                return com.fjg.android.scan.R.string.barcode_format_code_128;
            case 5:
                return com.fjg.android.scan.R.string.barcode_format_data_matrix;
            case 7:
                return com.fjg.android.scan.R.string.barcode_format_ean_13;
            case 6:
                return com.fjg.android.scan.R.string.barcode_format_ean_8;
            case 8:
                return com.fjg.android.scan.R.string.barcode_format_itf_14;
            case 9:
            case 11:
            case 12:
            case 13:
            case 16:
            case 17:
            case 18:
            default:
                return com.fjg.android.scan.R.string.barcode_format_qr_code;
            case 10:
                return com.fjg.android.scan.R.string.barcode_format_pdf_417;
            case 14:
                return com.fjg.android.scan.R.string.barcode_format_upc_a;
            case 15:
                return com.fjg.android.scan.R.string.barcode_format_upc_e;
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap; a drawable without an
     * intrinsic size reports -1, and createBitmap then throws IllegalArgumentException.
     */
    public static Bitmap getDrawableBitmap(Context context, int vectorDrawableId) {
        Drawable vectorDrawable = context.getDrawable(vectorDrawableId);
        if (vectorDrawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Capacity for a hash map expected to hold that many entries at the 0.75 load factor: 12
     * becomes 12 / 0.75 + 1 = 17. Sizes below 3 just add one, sizes from 2³⁰ up give
     * Integer.MAX_VALUE, and negative values pass through.
     */
    public static final int growCapacity(int $receiver) {
        if ($receiver < 0) {
            return $receiver;
        }
        if ($receiver >= 3) {
            return $receiver < 1073741824 ? (int) (($receiver / 0.75f) + 1.0f) : Integer.MAX_VALUE;
        }
        return $receiver + 1;
    }

    /**
     * Like showToast, through ToastUtils.showLong.
     */
    public static final void showLongToast(Activity activity, CharSequence message) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        ToastUtils.showLong(message);
    }

    /**
     * Opaque drawables get RGB_565, which has no alpha and half the memory of ARGB_8888; anything
     * else keeps alpha. The same intrinsic-size rule as getDrawableBitmap applies.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Measures the view outside a layout pass and returns its measured height. Missing layout
     * params are treated as match-parent width and wrap-content height. The width spec is derived
     * from a zero-size unspecified parent spec, so only an exact lp.width fixes the width; a
     * positive lp.height measures exactly, any other lets the view choose its height.
     */
    public static int measureHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int heightSpec;
        if (lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }

    /**
     * Compares loopers, so a background thread with its own Looper still fails the check.
     */
    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    /**
     * Resolves the attribute against the context's theme; defaultColor is used when it is unset,
     * and the TypedArray is recycled before the value is returned.
     */
    public static int getStyledColor(int primaryColorAttr, int defaultColor, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{primaryColorAttr});
        try {
            return typedArray.getColor(0, defaultColor);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Throws AssertionFailed when value is false; unlike a Java assert statement, this check runs
     * regardless of JVM flags.
     */
    public static void assertTrue(boolean value) {
        if (!value) {
            throw new AssertionFailed();
        }
    }

    /**
     * Wraps the Kotlin function in an OnClickWrapper, replacing any listener already set on the
     * view.
     */
    public static final <T extends View> void setOnClick(T t, Function1<? super T, kotlin.Unit> function1) {
        Intrinsics.checkNotNullParameter(t, "<this>");
        Intrinsics.checkNotNullParameter(function1, "click");
        t.setOnClickListener(new OnClickWrapper(function1));
    }

    /**
     * Same check, with message carried by the AssertionFailed.
     */
    public static void assertTrue(boolean value, String message) {
        if (!value) {
            throw new AssertionFailed(message);
        }
    }

    /**
     * Unpacks a 32-bit packed number. With bit 1 set, the upper 30 bits are a signed integer taken
     * with an arithmetic shift; with it clear, the int with its two low bits cleared becomes the
     * high 32 bits of a double whose low 32 bits are zero. Bit 0 set divides the result by 100. So
     * 502 gives 125.0, 503 gives 1.25, and 0x3FF00000 gives 1.0.
     */
    public static double decodeCompressedDouble(int n2) {
        double decompressed;
        if ((n2 & 0x2) != 0) {
            decompressed = (double) (n2 >> 2);
        } else {
            long upperBits = ((long) (n2 & ~0x03)) << 32;
            decompressed = Double.longBitsToDouble(upperBits);
        }
        if ((n2 & 0x1) != 0) {
            return decompressed / 100;
        } else {
            return decompressed;
        }
    }

    /**
     * Checks only that both arguments are non-null, throwing otherwise.
     */
    public static void validateProviderType(AdListener adListener, String providerType) {
        Intrinsics.checkNotNullParameter(adListener, "this");
        Intrinsics.checkNotNullParameter(providerType, "providerType");
    }

    /**
     * The folder CrashLogJava under getCacheDirPath; it is not created here.
     */
    public static File getCrashLogDir(@NonNull Context context) {
        return new File(getCacheDirPath(context), "CrashLogJava");
    }

    /**
     * Writes value as four little-endian bytes at pos to pos + 3; the array must have room or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void writeIntLE(int value, byte[] bytes, int pos) {
        byte[] intBytes = intToBytes(value);
        bytes[pos] = intBytes[0];
        bytes[pos + 1] = intBytes[1];
        bytes[pos + 2] = intBytes[2];
        bytes[pos + 3] = intBytes[3];
    }

    /**
     * Six ids map to a blend mode; any other id returns defaultMode, which may be null.
     */
    public static PorterDuff.Mode toPorterDuffMode(int id, PorterDuff.Mode defaultMode) {
        switch (id) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    /**
     * The low 16 bits go first, then the high 16, each little-endian, so 0x12345678 becomes 78 56
     * 34 12. The shift is arithmetic, but writeShortLE keeps only the low 16 bits, so negative
     * values still pack correctly.
     */
    public static byte[] intToBytes(int value) {
        byte[] intBytes = new byte[4];
        writeShortLE(0xffff & value, intBytes, 0);
        writeShortLE((0xffff0000 & value) >> 16, intBytes, 2);
        return intBytes;
    }

    /**
     * Divides px by the application context's display density and adds 0.5, returning the float as
     * is.
     */
    public static final float pxToDp(Context context, int px) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (px / context.getApplicationContext()
                .getResources().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Stores the IEEE 754 bits of value low byte first, so 1.0, whose bits are 0x3FF0000000000000,
     * becomes 00 00 00 00 00 00 F0 3F; readDoubleLE reverses it.
     */
    public static void writeDoubleLE(double value, byte[] bytes, int pos) {
        long bits = Double.doubleToLongBits(value);
        bytes[pos] = (byte) ((bits & 0xffL) >> 0);
        bytes[pos + 1] = (byte) ((bits & 0xff00L) >> 8);
        bytes[pos + 2] = (byte) ((bits & 0xff0000L) >> 16);
        bytes[pos + 3] = (byte) ((bits & 0xff000000L) >> 24);
        bytes[pos + 4] = (byte) ((bits & 0xff00000000L) >> 32);
        bytes[pos + 5] = (byte) ((bits & 0xff0000000000L) >> 40);
        bytes[pos + 6] = (byte) ((bits & 0xff000000000000L) >> 48);
        bytes[pos + 7] = (byte) ((bits & 0xff00000000000000L) >> 56);
    }

    /**
     * Self-suppression is skipped, because Throwable.addSuppressed throws IllegalArgumentException
     * for it.
     */
    public static final void addSuppressed(Throwable $receiver, Throwable exception) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (!($receiver != exception)) {
            return;
        }
        $receiver.addSuppressed(exception);
    }

    /**
     * Reads the eight bytes written by writeDoubleLE. The low word is made unsigned by adding 2³²
     * when negative; the sign bit is cleared from the high word before combining and applied
     * afterwards by negation, so 00 00 00 00 00 00 F0 BF gives -1.0.
     */
    public static double readDoubleLE(byte[] bytes, int pos) {
        int lowWord = bytesToInt(bytes[pos], bytes[pos + 1], bytes[pos + 2], bytes[pos + 3]);
        int highWord = bytesToInt(bytes[pos + 4], bytes[pos + 5], bytes[pos + 6], bytes[pos + 7]);
        boolean signum = ((0x80000000 & highWord) != 0);
        long lowBits = lowWord;
        // sign bit is applied separately; the remaining 63 bits are the raw double bits
        double value = Double.longBitsToDouble((highWord & 0x7fffffff) * 4294967296L
                + (lowWord < 0 ? lowBits + 4294967296L : lowBits));
        return signum ? -value : value;
    }

    /**
     * Turns coroutine completion state back into a Result value: CompletedExceptionally becomes a
     * failure of its cause, and any other state is returned as is.
     */
    public static final <T> Object unwrapResult(Object result, kotlin.coroutines.Continuation<? super T> continuation) {
        if (result instanceof CompletedExceptionally) {
            return toFailure(((CompletedExceptionally) result).cause);
        }
        return result;
    }

    /**
     * Returns a mutable ARGB_8888 copy of the image file with each line of watermarkText drawn in
     * white, 40 px, anti-aliased, at x 10 with baselines 60 px apart from 60 on, so three lines
     * land at 60, 120 and 180. A missing file or an undecodable image gives null; the decoded
     * original is not recycled here.
     */
    public static Bitmap createWatermarkedBitmap(File file, String watermarkText) {
        if (!file.exists() || !file.isFile()) return null;
        Bitmap originalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (originalBitmap == null) return null;
        Bitmap watermarkedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(watermarkedBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(40f);
        paint.setAntiAlias(true);
        String[] lines = watermarkText.split("\n");
        int yOffset = 60;
        for (String line : lines) {
            canvas.drawText(line, 10, yOffset, paint);
            yOffset += 60;
        }
        return watermarkedBitmap;

    }

    /**
     * Two bytes, the first one low, as an unsigned value 0..65535: 0x34 and 0x12 give 0x1234.
     */
    public static int bytesToShort(byte b1, byte b2) {
        return (int) (b1 & 0xff) | ((int) (b2 & 0xff) << 8);
    }

    /**
     * A missing value gives the default; a plain color value becomes a state list with a 40% alpha
     * disabled entry through createTintStateList; anything else is loaded as a color state list
     * resource, falling back to the default when that is null.
     */
    public static ColorStateList getThemeColorStateList(Context context, @AttrRes int attr, ColorStateList defaultColorStateList) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            ColorStateList colorStateList;
            TypedValue tValue = a.peekValue(0);
            if (tValue == null) {
                return defaultColorStateList;
            } else if (tValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && tValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return createTintStateList(context, tValue.data);
            } else {
                colorStateList = a.getColorStateList(0);
            }
            return colorStateList != null ? colorStateList : defaultColorStateList;
        } finally {
            a.recycle();
        }
    }

    /**
     * Scales only the alpha channel and rounds: 0x80FF0000 with factor 0.5 gives 0x40FF0000, with
     * red, green and blue untouched.
     */
    @ColorInt
    public static int adjustAlpha(@ColorInt int color, float factor) {
        int a = Math.round(Color.alpha(color) * factor);
        int r = Color.red(color);
        int green = Color.green(color);
        int b1 = Color.blue(color);
        return Color.argb(a, r, green, b1);
    }

    /**
     * Four bytes, b1 lowest, into an int; a top byte of 0x80 or more makes the result negative. 78
     * 56 34 12 gives 0x12345678.
     */
    public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
        return bytesToShort(b1, b2) | (bytesToShort(b3, b4) << 16);
    }

    /**
     * Returns defaultValue when the attribute is unset; the TypedArray is recycled in every case.
     */
    public static boolean getThemeBoolean(Context context, @AttrRes int attr, boolean defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getBoolean(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * Null is accepted; any Throwable from close, Errors included, is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only a RippleDrawable is changed; other drawables are left as they are.
     */
    public static void setRippleColor(Drawable drawable, @ColorInt int color) {
        if (drawable instanceof RippleDrawable) {
            RippleDrawable ripple = (RippleDrawable) drawable;
            ripple.setColor(ColorStateList.valueOf(color));
        }
    }

    /**
     * Boxes primitive classes: the int class gives Integer.class, void gives Void.class, and
     * reference classes come back unchanged. The receiver must be backed by
     * ClassBasedDeclarationContainer, or the cast throws ClassCastException.
     */
    public static final <T> Class<T> toJavaClass(kotlin.reflect.KClass<T> $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        Class jClass = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) $receiver).getJClass();
        if (!jClass.isPrimitive()) {
            return jClass;
        }
        String name = jClass.getName();
        switch (name) {
            case "double":
                jClass = Double.class;
                break;
            case "int":
                jClass = Integer.class;
                break;
            case "byte":
                jClass = Byte.class;
                break;
            case "char":
                jClass = Character.class;
                break;
            case "long":
                jClass = Long.class;
                break;
            case "void":
                jClass = Void.class;
                break;
            case "boolean":
                jClass = Boolean.class;
                break;
            case "float":
                jClass = Float.class;
                break;
            case "short":
                jClass = Short.class;
                break;
            default:
                break;
        }
        return jClass;
    }

    /**
     * A null result from the package manager becomes an empty list, so callers can test size
     * without a null check.
     */
    public static List<ResolveInfo> queryBroadcastReceivers2(Context context, Intent intent) {
        List<ResolveInfo> resolvers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (resolvers == null) {
            return Collections.emptyList();
        } else {
            return resolvers;
        }
    }

    /**
     * A lazy Iterable view; each iteration asks the sequence for a new iterator, so a once-only
     * sequence can be iterated only once here too.
     */
    public static final <T> Iterable<T> asIterable(kotlin.sequences.Sequence<? extends T> $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        return kotlin.sequences.SequencesKt.asIterable($receiver);
    }

    /**
     * Theme color with 0 as the value for an unset attribute.
     */
    @ColorInt
    public static int getThemeColorDefault(Context context, @AttrRes int attr) {
        return getThemeColor(context, attr, 0);
    }

    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attr, int defaultColor) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
    }

    /**
     * Height in pixels from this context's resources; getScreenWidth reads the application context
     * instead.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * -1 is returned when the dimension attribute is unset.
     */
    public static int getThemeDimensionDefault(Context context, @AttrRes int attr) {
        return getThemeDimension(context, attr, -1);
    }

    /**
     * Only a read-write mount counts; a read-only mount reports a different state string and gives
     * false.
     */
    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and turns a positive size below one pixel into
     * 1.
     */
    public static int getThemeDimension(Context context, @AttrRes int attr, int defaultValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDimensionPixelSize(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * Signed result: 0xFF and 0xFF give -1, where bytesToShort gives 65535.
     */
    public static short bytesToShortLE(byte low, byte high) {
        return (short) (((short) (0xff & low)) | ((short) (0xff & high)) << 8);
    }

    /**
     * The key is a comma-separated list of decimal numbers; character i is XOR-ed with number i %
     * n, so applying the same key twice restores the text. With key "1,2", "AB" gives "@@" and
     * "@@" gives "AB" again. A key part that is not a number throws NumberFormatException, and the
     * char cast keeps only the low 16 bits of each result.
     */
    public static String xorDecrypt(String encrypted, String keyStr) {
        String[] keyStrArray = keyStr.split(",");
        char[] encryptedArray = encrypted.toCharArray();
        List<Integer> decryptedArray = new ArrayList<>();
        for (int index = 0; index < encryptedArray.length; index++) {
            int decryptedChar = encryptedArray[index] ^ Integer.parseInt(keyStrArray[index % keyStrArray.length]);
            decryptedArray.add(decryptedChar);
        }
        StringBuilder out = new StringBuilder();
        for (int decrypted : decryptedArray) {
            out.append((char) decrypted);
        }
        return out.toString();
    }

    /**
     * Computes (maxFrom - value) / ratio + minFrom: value 2, minFrom 0, maxFrom 10 and ratio 4
     * give 2.0; a ratio of 0 gives an infinite or NaN result.
     */
    public static float remapFloat(float value, float minFrom, float maxFrom, float ratio) {
        return ((maxFrom - value) / ratio) + minFrom;
    }

    /**
     * Returns the editable's current text as a String snapshot.
     */
    public static final String getTextString(EditText $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        return $receiver.getText().toString();
    }

    /**
     * Resolves against the context's theme through context.obtainStyledAttributes and returns
     * defaultValue when unset.
     */
    public static float getThemeFloat(Context context, int attr, float defaultValue) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getFloat(0, defaultValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * Counts regular files only and recurses into directories; an unlistable folder adds nothing.
     */
    public static long getFolderSize(File folder) {
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else if (file.isDirectory()) {
                    size += getFolderSize(file);
                }
            }
        }
        return size;
    }

    /**
     * Writes the low 16 bits of value, low byte first; higher bits are dropped.
     */
    public static void writeShortLE(int value, byte[] bytes, int pos) {
        bytes[pos] = (byte) ((value & 0xff) >> 0);
        bytes[pos + 1] = (byte) ((value & 0xff00) >> 8);
    }

    /**
     * Computes minFrom - (maxFrom - value) × ratio: value 8, minFrom 0, maxFrom 10 and ratio 4
     * give -8.0.
     */
    public static float unmapFloat(float value, float minFrom, float maxFrom, float ratio) {
        return minFrom - ((maxFrom - value) * ratio);
    }

    /**
     * Returns a list item for a feed ad, reusing convertView when given. A new item is inflated
     * from the large-video item layout without a parent, its views are stored in an
     * AdViewHolderVariantD with a MediationViewBinder naming the same view ids for
     * listitem_ad_large_video, and the holder becomes the view's tag. A reused view must carry
     * such a holder as its tag, or the cast throws ClassCastException. Binding is done by
     * bindFeedAd in both cases.
     */
    public static View getFeedAdView(ViewGroup parent, View convertView, TTFeedAd ad, Activity activity, TTNativeAd.AdInteractionListener listener) {
        AdViewHolderVariantD holder;
        MediationViewBinder binder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(com.fjg.android.scan.R.layout.mediation_listitem_ad_large_video, null, false);
            holder = new AdViewHolderVariantD(null);
            holder.title = convertView.findViewById(com.fjg.android.scan.R.id.tv_listitem_ad_title);
            holder.description = convertView.findViewById(com.fjg.android.scan.R.id.tv_listitem_ad_desc);
            holder.source = convertView.findViewById(com.fjg.android.scan.R.id.tv_listitem_ad_source);
            holder.mediaView = convertView.findViewById(com.fjg.android.scan.R.id.iv_listitem_video);

            holder.icon = convertView.findViewById(com.fjg.android.scan.R.id.iv_listitem_icon);
            holder.dislike = convertView.findViewById(com.fjg.android.scan.R.id.iv_listitem_dislike);
            holder.creativeButton = convertView.findViewById(com.fjg.android.scan.R.id.btn_listitem_creative);

            RelativeLayout mTtAdLogoLayout = convertView.findViewById(com.fjg.android.scan.R.id.tt_ad_logo);
            holder.appInfo = convertView.findViewById(com.fjg.android.scan.R.id.app_info);
            holder.appName = convertView.findViewById(com.fjg.android.scan.R.id.app_name);
            holder.authorName = convertView.findViewById(com.fjg.android.scan.R.id.author_name);
            TextView packageSizeView = convertView.findViewById(com.fjg.android.scan.R.id.package_size);
            TextView permissionsUrlView = convertView.findViewById(com.fjg.android.scan.R.id.permissions_url);
            holder.permissionsContent = convertView.findViewById(com.fjg.android.scan.R.id.permissions_content);
            holder.privacyAgreement = convertView.findViewById(com.fjg.android.scan.R.id.privacy_agreement);
            holder.versionName = convertView.findViewById(com.fjg.android.scan.R.id.version_name);
            binder = (new MediationViewBinder.Builder(com.fjg.android.scan.R.layout.listitem_ad_large_video)).titleId(com.fjg.android.scan.R.id.tv_listitem_ad_title).sourceId(com.fjg.android.scan.R.id.tv_listitem_ad_source).descriptionTextId(com.fjg.android.scan.R.id.tv_listitem_ad_desc).mediaViewIdId(com.fjg.android.scan.R.id.iv_listitem_video).callToActionId(com.fjg.android.scan.R.id.btn_listitem_creative).logoLayoutId(com.fjg.android.scan.R.id.tt_ad_logo).iconImageId(com.fjg.android.scan.R.id.iv_listitem_icon).build();
            holder.binder = binder;
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolderVariantD) convertView.getTag();
            binder = holder.binder;
        }

        bindFeedAd(convertView, holder, ad, binder, activity, listener);
        return convertView;
    }

    /**
     * Resolves references first, then uses the resulting string; a non-string value, an unset
     * attribute or an empty string gives defaultValue.
     */
    public static String getThemeString(Context context, @AttrRes int attr, String defaultValue) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        String stringValue = (String) typedValue.string;
        return TextUtils.isEmpty(stringValue) ? defaultValue : stringValue;
    }

    /**
     * Passes maxFrom, minFrom, ratio and value, in that order, to TextHelper.scaleDifference.
     */
    public static float scaleValue(float value, float minFrom, float maxFrom, float ratio) {
        return TextHelper.scaleDifference(maxFrom, minFrom, ratio, value);
    }

    /**
     * On API 26 and later, first broadcasts a copy of the intent with the replacement action; if
     * no receiver resolves for it, the original intent is sent instead, and a failure there throws
     * ShortcutBadgeException to the caller.
     */
    public static void sendBadgeUpdate(Context context, Intent originalIntent) throws ShortcutBadgeException {
        boolean intentUpdated = false;
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent(originalIntent);
            intent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                sendBroadcastToLaunchers(context, intent);
                intentUpdated = true;
            } catch (ShortcutBadgeException ignore) {
            }
        }
        if (!intentUpdated) {
            sendBroadcastToLaunchers(context, originalIntent);
        }
    }

    /**
     * Computes maxFrom - (minFrom - value) / ratio: value 2, minFrom 0, maxFrom 10 and ratio 4
     * give 10.5.
     */
    public static float inverseScale(float value, float minFrom, float maxFrom, float ratio) {
        return maxFrom - ((minFrom - value) / ratio);
    }

    /**
     * Grid of spanCount columns with a divider decoration of the given sizes; as with
     * setupLinearList, each call adds one more decoration.
     */
    public static void setupGridList(@NonNull RecyclerView simpleRecyclerView, int spanCount, int dividerWidth, int dividerHeight) {
        simpleRecyclerView.setLayoutManager(new XGridLayoutManager(simpleRecyclerView.getContext(), spanCount));
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(simpleRecyclerView.getContext(), spanCount, dividerWidth, dividerHeight);
        simpleRecyclerView.addItemDecoration(gridDividerItemDecoration);
        simpleRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Throws ShortcutBadgeException when nothing receives the intent; otherwise each resolved
     * receiver gets its own copy with setPackage set to its resolvePackageName, and null entries
     * are skipped.
     */
    public static void sendBroadcastToLaunchers(Context context, Intent intent) throws ShortcutBadgeException {
        List<ResolveInfo> receivers = queryBroadcastReceivers2(context, intent);
        if (receivers.size() == 0) {
            throw new ShortcutBadgeException(TextHelper.newBuilderOf("unable to resolve intent: ").append(intent.toString()).toString());
        }
        for (ResolveInfo resolveInfo : receivers) {
            Intent wrappedIntent = new Intent(intent);
            if (resolveInfo != null) {
                wrappedIntent.setPackage(resolveInfo.resolvePackageName);
                context.sendBroadcast(wrappedIntent);
            }
        }
    }

    /**
     * Vertical list with the decoration's default divider.
     */
    public static void setupVerticalList(@NonNull RecyclerView simpleRecyclerView) {
        simpleRecyclerView.setLayoutManager(new XLinearLayoutManager(simpleRecyclerView.getContext()));
        simpleRecyclerView.addItemDecoration(new DividerItemDecoration(simpleRecyclerView.getContext(), 1));
        simpleRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Immutable one-element set.
     */
    public static final <T> Set<T> singletonSet(T t) {
        Set singleton = Collections.singleton(t);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        return singleton;
    }

    /**
     * Direction -1 asks whether the content can still move towards its top.
     */
    public static boolean canScrollUp(@NonNull View view) {
        return view.canScrollVertically(-1);
    }

    /**
     * Draws through a color matrix that maps red, green and blue each to 255 minus itself and
     * keeps alpha, so 0xFF102030 becomes 0xFFEFDFCF. The source bitmap is left unchanged and the
     * result is ARGB_8888.
     */
    public static Bitmap invertColors(Bitmap originalBitmap) {
        Bitmap invertedBitmap = Bitmap.createBitmap(
                originalBitmap.getWidth(),
                originalBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0
        });
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas canvas = new Canvas(invertedBitmap);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        return invertedBitmap;
    }

    /**
     * Accepts radix 2 to 36 and returns it; anything else throws IllegalArgumentException naming
     * the value.
     */
    public static final int checkRadix(int $receiver) {
        boolean inRange = (2 <= $receiver && $receiver < 37);
        if (!inRange) {
            throw new IllegalArgumentException(TextHelper.newBuilderStrIntStr("radix ", $receiver, " was not in valid range ").append(new kotlin.ranges.IntRange(2, 36)).toString());
        }
        return $receiver;
    }

    /**
     * Mask bit 2 turns list into null before the load-more result is shown.
     */
    public static void showLoadMoreDepot(DepotMaterialsView depotMaterialsView, LoadStatus loadStatus, List list, int mask, Object obj) {
        depotMaterialsView.showLoadMoreStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * The three levels must be strictly increasing; equal levels are rejected too.
     */
    public static void checkZoomRange(float minZoom, float midZoom, float maxZoom) {
        if (minZoom >= midZoom) throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        if (midZoom >= maxZoom) throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
    }

    /**
     * Darkness is 1 minus the weighted luminance (0.299, 0.587, 0.114) over 255, and 0.5 or more
     * counts as dark. Gray 0x808080 gives about 0.498 and is not dark, while 0x7F7F7F gives about
     * 0.502 and is; alpha is ignored.
     */
    public static boolean isDarkColor(@ColorInt int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    public static void showLoadMoreSimpleGood(SimpleGoodView simpleGoodView, LoadStatus loadStatus, List list, int mask, Object obj) {
        simpleGoodView.showLoadMoreStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Closes the resource as at the end of a use block. With no pending cause an exception from
     * close propagates unchecked; with a cause, a close failure is added to it as suppressed and
     * swallowed, so the caller can rethrow the original.
     */
    public static final void closeFinally(Closeable $receiver, Throwable cause) {
        try {
            if (cause == null) {
                $receiver.close();
            } else {
                try {
                    $receiver.close();
                } catch (Throwable closeException) {
                    addSuppressed(cause, closeException);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True only for an active network that is connected; getActiveNetworkInfo throws when no
     * application is stored.
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isConnectedToNetwork() {
        NetworkInfo activeNetwork = getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showLoadMoreGoodList(GoodListView goodListView, LoadStatus loadStatus, List list, int mask, Object obj) {
        goodListView.showLoadMoreStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Exact size for a Collection; any other Iterable gets defaultSize without being iterated.
     */
    public static final <T> int sizeOrDefault(Iterable<? extends T> $receiver, int defaultSize) {
        Intrinsics.checkNotNullParameter($receiver, "<this>");
        if ($receiver instanceof Collection) {
            return ((Collection) $receiver).size();
        }
        return defaultSize;
    }

    /**
     * Requires both isConnected and the CONNECTED state; a missing service or network gives false.
     */
    public static boolean isNetworkStateConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        if (null == manager) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Toggles between two input types: 129 equals 0x81, so a field not yet of type 0x81 becomes
     * 0x81 with the ic_pwd_show image, and otherwise becomes 0x91 with ic_pwd_hidden. setInputType
     * can reset the cursor, so the selection start read first is restored at the end.
     */
    public static void togglePasswordVisibility(EditText passwordEditText, ImageView visibilityToggle) {
        int selectionStart = passwordEditText.getSelectionStart();
        int visibilityDrawable;
        if (passwordEditText.getInputType() != 129) {
            passwordEditText.setInputType(0x00000081);
            visibilityDrawable = com.fjg.android.scan.R.mipmap.ic_pwd_show;
        } else {
            passwordEditText.setInputType(0x00000091);
            visibilityDrawable = com.fjg.android.scan.R.mipmap.ic_pwd_hidden;
        }
        visibilityToggle.setImageResource(visibilityDrawable);
        passwordEditText.setSelection(selectionStart);
    }

    /**
     * Null sorts before any value, and the same reference, two nulls included, compares equal;
     * otherwise the receiver's compareTo decides.
     */
    public static final <T extends Comparable<?>> int compareNullable(T $receiver, T other) {
        if ($receiver == other) return 0;
        if ($receiver == null) return -1;
        if (other == null) return 1;
        return ((Comparable) $receiver).compareTo(other);
    }

    /**
     * Widens isScrollable with ViewPager and NestedScrollingParent.
     */
    public static boolean isScrollingContainer(View view) {
        if (isScrollable(view)) {
            return true;
        }
        if (view instanceof ViewPager) {
            return true;
        }

        return view instanceof NestedScrollingParent;
    }

    /**
     * Same mask rule as showRefreshStatusInbound.
     */
    public static void showRefreshStatusDepot(DepotMaterialsView depotMaterialsView, LoadStatus loadStatus, List list, int mask, Object obj) {
        depotMaterialsView.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Writes the bitmap as a JPEG, aiming for at most about 250 KB. The size test uses whole
     * kilobytes, so up to 250 × 1024 + 1023 bytes still passes. Quality steps 85, 75, and so on
     * down to 15 and 5; the loop also stops once quality is 10 or less, so 5 is the lowest tried.
     * A null bitmap or file, a parent folder that cannot be created, or a failed compress returns
     * without writing.
     */
    public static void saveBitmapAsJpeg(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null) {
            return;
        }
        if (file == null) {
            return;
        }
        // 初始压缩质量
        int quality = 85;
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return;
            }
        }

        ByteArrayOutputStream baos;
        while (true) {
            baos = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)) {
                return;
            }

            // 如果大小符合要求或质量已经降到最低限制，退出循环
            if (baos.toByteArray().length / 1024 <= 250 || quality <= 10) {
                break;
            }

            // 逐步降低压缩质量
            quality -= 10;
        }

        // 写入文件
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        }

    }

    /**
     * Values of 1 or less give true; otherwise nextInt(probability) hits the single value 1 out of
     * probability values, so 4 gives true a quarter of the time.
     */
    public static boolean randomChance(int probability) {
        if (probability <= 1) {
            return true;
        }
        Random rand = new Random();
        return rand.nextInt(probability) == 1;
    }

    public static void showRefreshStatusSimpleGood(SimpleGoodView simpleGoodView, LoadStatus loadStatus, List list, int mask, Object obj) {
        simpleGoodView.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    /**
     * Expects an NV21 buffer for width × height; the JPEG round trip at quality 30 is lossy, and
     * any exception gives null.
     */
    public static Bitmap yuvToBitmap(byte[] yuvByteArr, int width, int height) {

        try {
            // 一般Android相机默认YUV图像格式为NV21
            YuvImage yuvImage = new YuvImage(yuvByteArr, ImageFormat.NV21, width, height, null);
            // 将YUV图像的字节数组保存到ByteArrayOutputStream中
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 将指定区域的图像数据以JPEG的格式写进流out中
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 30, out);
            // 使用BitmapFactory.decodeByteArray()方法解析JPEG格式图像数据
            byte[] imageBytes = out.toByteArray();
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (imageBitmap == null) {
                return null;
            }
            // 创建一个旋转矩阵，并设置旋转角度为90度
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // 使用createBitmap()方法根据原始图像和旋转矩阵创建一个新的旋转后的Bitmap对象
            Bitmap rotatedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), matrix, true);
            // 释放原始图像的资源,不再需要原始图像，因为已经创建了旋转后的图像
            imageBitmap.recycle();
            // 现在，rotatedBitmap就是顺时针旋转90度后的旋转图像
            return rotatedBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Strict on every edge, so points on the border are outside.
     */
    public static boolean isPointInRectangle(float x, float y, float rectLeft, float rectTop, float rectRight, float rectBottom) {
        return x > rectLeft && x < rectRight && y > rectTop && y < rectBottom;
    }

    /**
     * Same mask rule as showRefreshStatusInbound.
     */
    public static void showRefreshStatusAllMaterial(AllMaterialView allMaterialView, LoadStatus loadStatus, List list, int mask, Object obj) {
        allMaterialView.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    // ---- helpers the app's Java callers use ----

    /** Sets a click action on the view; the action gets the view itself. */
    public static <T extends View> void onClick(T view, Function1<? super T, kotlin.Unit> click) {
        setOnClick(view, click);
    }

    /**
     * Alias of onClick.
     */
    public static <T extends View> void setOnClickListener(T view, Function1<? super T, kotlin.Unit> click) {
        setOnClick(view, click);
    }

    /**
     * Alias of onClick.
     */
    public static <T extends View> void setClickListener(T view, Function1<? super T, kotlin.Unit> click) {
        setOnClick(view, click);
    }

    /**
     * Alias of onClick.
     */
    public static <T extends View> void setOnClickAction(T view, Function1<? super T, kotlin.Unit> click) {
        setOnClick(view, click);
    }

    /** Sets a click action that ignores taps coming within 500 ms of the last one it ran for. */
    public static <T extends View> void clickWithDebounce(T view, Function1<? super T, kotlin.Unit> click) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(click, "click");
        // A one-element array lets the lambda keep the last run time; each call makes its own, so
        // the 500 ms window is per listener. elapsedRealtime is monotonic, so wall-clock changes
        // cannot block taps, and the starting 0 lets the first tap through.
        final long[] lastClick = {0L};
        view.setOnClickListener(v -> {
            long now = android.os.SystemClock.elapsedRealtime();
            if (now - lastClick[0] >= 500L) {
                lastClick[0] = now;
                click.invoke(view);
            }
        });
    }

    /** A thread-safe lazy value made by the initializer on first use. */
    public static <T> kotlin.Lazy<T> lazy(Function0<? extends T> initializer) {
        return lazyValue(initializer);
    }

    /**
     * Alias of lazy, with the same synchronized behavior.
     */
    public static <T> kotlin.Lazy<T> lazyPresenter(Function0<? extends T> initializer) {
        return lazyValue(initializer);
    }

    /** A lazy value without locking, for values only used on one thread (the main thread). */
    public static <T> kotlin.Lazy<T> lazyUnsafe(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer);
    }

    /**
     * The app's reversible text codec for JSON it stores or receives: every character is XOR-ed
     * with the next number of the comma-separated key ("2,4,6,8,9,1"), so the same call with the
     * same key gives the text back. A null text gives "".
     */
    public static String xorCode(String text, String key) {
        if (text == null) {
            return "";
        }
        // A null or empty key returns the text unchanged.
        if (key == null || key.isEmpty()) {
            return text;
        }
        return xorDecrypt(text, key);
    }

    /** The config codec: the same reversible key XOR as xorCode. */
    public static String transformConfig(String text, String key) {
        return xorCode(text, key);
    }

    /** Gives back text made by encode/encrypt/xorCode with the same key. */
    public static String decode(String text, String key) {
        return xorCode(text, key);
    }

    /** Encodes text for storage with a key; decode with the same key gives it back. */
    public static String encode(String text, String key) {
        return xorCode(text, key);
    }

    /**
     * Same call as encode and decode, since the XOR codec is its own inverse.
     */
    public static String encrypt(String text, String key) {
        return xorCode(text, key);
    }

    /** A password as it is sent to the server: Base64 of its UTF-8 bytes, one line. */
    public static String encodeToString(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * One-argument overload: the Base64 form of encodeToString, not the keyed XOR of encode(text,
     * key).
     */
    public static String encode(String text) {
        return encodeToString(text);
    }

    /** Compares two numbers (for sorting, smaller first). */
    public static int compareInts(long a, long b) {
        return Long.compare(a, b);
    }

    /** A new empty container for an ad view, full width. */
    public static ViewGroup createAdContainer(Activity activity) {
        // Plain ViewGroup.LayoutParams are set; a parent may convert them when the container is
        // added to it.
        android.widget.FrameLayout container = new android.widget.FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /** The date as yyyy-MM-dd. */
    public static String formatCalendar(Calendar calendar) {
        return formatDate(calendar);
    }

    /** A local file path for the uri (content uris are copied into the cache first). */
    public static String getPathFromUri(Context context, Uri uri) {
        return getFilePathFromUri(context, uri);
    }

    /** Whether the folder exists and holds at least one file (in it or in a sub folder). */
    public static boolean hasFiles(String path) {
        if (path == null) {
            return false;
        }
        return containsFile(new File(path));
    }

    /**
     * Depth-first; returns at the first regular file found, passes over empty subfolders, and
     * treats an unlistable folder as empty.
     */
    private static boolean containsFile(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() || (file.isDirectory() && containsFile(file))) {
                return true;
            }
        }
        return false;
    }

    /** A linear layout manager with the orientation (0 horizontal, 1 vertical). */
    public static void initRecyclerView(RecyclerView recyclerView, int orientation) {
        // reverseLayout is false, so items start at the top or left.
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(
                recyclerView.getContext(), orientation, false));
    }

    /**
     * Alias of initRecyclerView.
     */
    public static void setLinearLayoutManager(RecyclerView recyclerView, int orientation) {
        initRecyclerView(recyclerView, orientation);
    }

    /**
     * Alias of initRecyclerView.
     */
    public static void setLinearLayout(RecyclerView recyclerView, int orientation) {
        initRecyclerView(recyclerView, orientation);
    }

    /** A grid of spanCount columns with the given divider sizes. */
    public static void setGridLayout(RecyclerView recyclerView, int spanCount, int dividerWidth, int dividerHeight) {
        setupGridList(recyclerView, spanCount, dividerWidth, dividerHeight);
    }

    /** Gives the tab titles the app's typeface. */
    public static void initTabLayout(TabLayout tabLayout) {
        applyTabTypeface(tabLayout);
    }

    /**
     * Alias of togglePasswordVisibility.
     */
    public static void togglePasswordVisible(EditText passwordEditText, ImageView visibilityToggle) {
        togglePasswordVisibility(passwordEditText, visibilityToggle);
    }

    /**
     * The message is shown through ToastUtils.showShort rather than through the given context.
     */
    public static void toast(Context context, CharSequence message) {
        ToastUtils.showShort(message);
    }

    /** Writes an ad callback's message to the ad log. */
    public static void log(AdListener adListener, String message) {
        // A null message is logged as the text "null" by String.valueOf.
        logDebug(String.valueOf(message), "TogetherAd");
    }

    /** Ad verify callback: logs the provider's message. */
    public static void showVerifyMessage(AdListener adListener, String message) {
        logDebug(String.valueOf(message), "TogetherAd");
    }

    /** The desktop service address from a scanned "host:port" (or URL) as a base URL ending in "/". */
    public static String toBaseUrl(String address) {
        String url = address == null ? "" : address.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** logInfo with the default tag: mask bit 1 means "use the ad log tag TogetherAd". */
    public static void logInfo(String message, String tag, int mask) {
        logInfoDefault(message, tag, mask);
    }

    // Load-state helpers of the warehouse list views: mask bit 2 means "no list given".

    public static void showLoadMoreStatus(DepotMaterialsView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showLoadMoreStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showLoadMoreStatus(SimpleGoodView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showLoadMoreStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showLoadStatus(DepotMaterialsView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showLoadStatus$default(SimpleGoodView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showRefreshStatus(SimpleGoodView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showRefreshStatus$default(DeptInOutView2 view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showRefreshStatusDefault(GoodListView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showStatus(DeptInOutEditableView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showCommitStatus$default(CommitView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    public static void showMaterialsRefreshStatus$default(DepotMaterialsView view, LoadStatus loadStatus, List list, int mask, Object obj) {
        view.showRefreshStatusResult(loadStatus, (mask & 2) != 0 ? null : list);
    }

    // rethrows any Throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked exception passes
        // without a throws clause; the RuntimeException return type lets callers write throw
        // sneakyThrow(t) so the compiler sees the path end, though the method itself always
        // throws.
        throw (T) thrown;
    }

    /**
     * Holds the PrintWriter that writeStackTrace and printCauseChain print to; writeStackTrace
     * locks on writer for the whole trace.
     */
    public static class TracePrinter {
        public final PrintWriter writer;

        public TracePrinter(PrintWriter writer) {
            this.writer = writer;
        }
    }
}

/*
 * Gathers stateless static helpers that replace short inline expressions elsewhere in the program.
 * They join strings into a new StringBuilder or StringBuffer, or onto one the caller passes in.
 * They also evaluate small int, long, float and double formulas, create and style Android views,
 * put entries into lists, maps and sparse arrays, and forward text to loggers and library calls.
 * The class has no fields, so no call depends on an earlier one, and only appendIdAndBuild and
 * appendAndBuild reuse sibling methods. Helpers that take a builder or buffer change it in place,
 * so the caller's object keeps the added text, and many of them return its whole contents, not
 * just the new piece.
 */
package app.text.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog;
import com.bytedance.msdk.api.w.o;
import com.bytedance.msdk.core.e.mn;
import com.bytedance.msdk.core.w_2;
import com.bytedance.msdk.o.y;
import com.bytedance.msdk.y.r;
import com.bytedance.msdk.y.t_2;
import com.bytedance.sdk.component.adexpress.dynamic.t.n;
import com.bytedance.sdk.openadsdk.core.uv.qq;
import com.gaocang.doc.office.common.autoshape.ExtendPath;
import com.gaocang.doc.office.common.bg.BackgroundAndFill;
import com.gaocang.doc.office.common.shape.AutoShape;
import com.gaocang.doc.office.fc.hssf.formula.eval.ValueEval;
import com.gaocang.doc.office.fc.util.HexDump;
import com.gaocang.doc.office.simpletext.view.IView;
import com.gaocang.doc.office.wp.view.LeafView;
import com.google.android.gms.internal.mlkit_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_barcode.zzdg;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.firebase.encoders.FieldDescriptor;
import com.huawei.secure.android.common.encrypt.utils.b;
import com.huawei.secure.android.common.ssl.util.e_2;
import com.kwad.components.ad.splashscreen.monitor.SplashMonitorInfo;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.commonsdk.debug.UMLogUtils;

import app.ads.nativead.DepotsSuccessConsumer;
import app.codec.Encoder;
import app.util.IdGenerator;

import kotlin.jvm.internal.Intrinsics;

import app.share.wechat.DialogBuilder;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;

import app.parser.Parser;
import app.calc.IntCalculator;
import app.calc.IndexCalculator;
import app.calc.OffsetCalculator;
import app.chain.ChainBuilder;
import app.meta.Descriptor;

import org.apache.poi.common.usermodel.fonts.FontGroup;
import org.apache.poi.javax.xml.namespace.QName;
import org.apache.xmlbeans.QNameSet;
import org.apache.xmlbeans.SchemaComponent;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.impl.schema.SchemaTypeCodePrinter;
import org.apache.xmlbeans.impl.values.TypeStore;
import org.json.JSONObject;

public class TextHelper {

    /**
     * Returns the builder rather than a String so the caller can keep appending; the
     * StringBuilder(String) constructor throws NullPointerException when a is null, while
     * joinThree appends the text "null" instead.
     */
    public static StringBuilder concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static void appendAndLogTo(StringBuilder builder, String message, String tag) {
        // The message is appended before logging, so the logged text is the builder's whole
        // content, including any prefix the caller put in it, and the builder stays extended
        // afterwards.
        builder.append(message);
        b.b(tag, builder.toString());
    }

    public static float subtractProductRatio(float a, float b, float c, float d) {
        // Float arithmetic: a=2, b=3, c=4, d=10 gives 10 - 1.5 = 8.5; c=0 gives an infinite or NaN
        // result rather than an exception.
        return d - (a * b / c);
    }

    public static StringBuilder joinThree(String a, String b, String c) {
        // Starts from an empty builder, so a null argument becomes the text "null" instead of
        // throwing.
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static int multiplyAddInts(int a, int b, int c, int d) {
        // Int arithmetic that wraps silently on overflow; 3, 4, 5, 6 gives 12 + 5 + 6 = 23.
        return (a * b) + c + d;
    }

    public static String appendIoMessage(IOException exception, StringBuilder builder) {
        // getMessage() may be null, which appends as "null"; the return value is the builder's
        // entire text, not only the message.
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
        // Same null rule as concatThree: a null first argument throws in the constructor, while
        // the later ones append as "null".
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void appendThree(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
    }

    public static String appendClassName(Class<?> clazz, StringBuilder builder) {
        // Appends the fully qualified binary name, so a nested class appears with a '$' separator.
        builder.append(clazz.getName());
        return builder.toString();
    }

    public static StringBuilder joinFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static void appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    public static String appendClassNameSuffix(Class<?> clazz, StringBuilder builder, String suffix) {
        builder.append(clazz.getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static Throwable toNoClassDefError(ClassNotFoundException e) {
        // initCause returns the same error typed as Throwable, which is why this method returns
        // Throwable; the ClassNotFoundException stays reachable through getCause().
        return new NoClassDefFoundError().initCause(e);
    }

    public static boolean isMediaType(n node, String slot) {
        // TextUtils.equals treats two nulls as equal, so a null type matches a null slot and
        // returns true.
        return TextUtils.equals(node.mn().getType(), slot);
    }

    public static String appendExceptionText(Exception exception, StringBuilder builder) {
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static HashMap singletonMap(String key, String value) {
        // Returns a raw, mutable HashMap holding one entry, so callers can add more, unlike the
        // fixed map from Collections.singletonMap.
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static boolean fileExists(String path) {
        // File.exists is false for a missing path and true for a directory as well as a file.
        return new File(path).exists();
    }

    public static String appendNumberClassName(Number number, StringBuilder builder, String suffix) {
        builder.append(number.getClass().getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static Map synchronizedHashMap() {
        // Each single get or put on the wrapper is synchronized; iterating over it still needs a
        // manual lock on the returned map.
        return Collections.synchronizedMap(new HashMap());
    }

    public static int divideModAdd(int input, int divisor, int modulus, int offset) {
        // Evaluated as (input / divisor) % modulus + offset: 1234, 10, 10, 0 gives 123 % 10 = 3; a
        // zero divisor or modulus throws ArithmeticException.
        return (input / divisor % modulus) + offset;
    }

    public static String appendObjectClass(Object obj, StringBuilder builder) {
        // Appends Class.toString, which carries a "class " or "interface " prefix, while
        // appendObjectClassName appends the bare name.
        builder.append(obj.getClass());
        return builder.toString();
    }

    public static SchemaComponent resolveSchemaHandle(Class<?> clazz, String baseUri, String handle) {
        // Two XmlBeans steps: get the type system for the class's loader under the given name,
        // then resolve the handle inside it.
        return XmlBeans.typeSystemForClassLoader(clazz.getClassLoader(), baseUri).resolveHandle(handle);
    }

    public static int computeWithIntCalculator(int input, int dimension, int offset, IntCalculator intCalculator, int value) {
        // The first argument of compute is input + dimension + offset, and value is passed
        // unchanged as the second.
        return intCalculator.compute((input + dimension) + offset, value);
    }

    public static String appendObjectClassName(Object obj, StringBuilder builder) {
        builder.append(obj.getClass().getName());
        return builder.toString();
    }

    public static Parser createAndParse(String expression) {
        // Returns whatever parse() returns on the freshly built Parser, which is typed as a
        // Parser.
        return new Parser(expression).parse();
    }

    public static double multiplyAddDoubles(double a, double b, double c, double d) {
        // Double version of multiplyAddInts: 1.5, 2, 0.5, 1 gives 3 + 0.5 + 1 = 4.5.
        return (a * b) + c + d;
    }

    public static String appendChar(String base, char c) {
        return base + c;
    }

    public static int addSubtractInts(int a, int b, int c, int d) {
        // Left to right as (a + b) - c - d: 10, 5, 3, 2 gives 10.
        return (a + b) - c - d;
    }

    public static int computeWithIndexCalculator(int input, int dimension, int offset, IndexCalculator indexCalculator, int value, int extra) {
        // Same argument shape as computeWithIntCalculator, with extra added to the calculator's
        // result afterwards.
        return indexCalculator.compute((input + dimension) + offset, value) + extra;
    }

    public static String appendIntBuilder(String prefix, int value) {
        // Appends value as signed decimal: "n=" and -5 give "n=-5".
        return new StringBuilder(prefix).append(value).toString();
    }

    public static Parser createWithSource(Parser outer, Parser inner, String token) {
        // Throws NullPointerException when outer is null before any Parser is built; the new
        // Parser is made from inner and token.
        Objects.requireNonNull(outer);
        return new Parser(inner, token);
    }

    public static int computeWithOffsetCalculator(int input, int dimension, int offset, OffsetCalculator offsetCalculator, int value, int extra) {
        return offsetCalculator.compute((input + dimension) + offset, value) + extra;
    }

    public static String appendIntBuffer(String prefix, int value) {
        // StringBuffer is synchronized, but the result equals appendIntBuilder's for the same
        // input.
        return new StringBuffer().append(prefix).append(value).toString();
    }

    public static ChainBuilder chainCombine(ChainBuilder a, ChainBuilder b, ChainBuilder c) {
        // start() is called on a first, then b and c are added in that order to whatever start()
        // returns.
        return a.start().add(b).add(c);
    }

    public static int removeElementByName(int index, int base, TypeStore store, QName name, int offset, int value) {
        // Removes the element matching name at position index + base, then returns offset + value,
        // which does not depend on the removal.
        store.remove_element(name, index + base);
        return offset + value;
    }

    public static float multiplyDivideFloats(float a, float b, float c, float d) {
        // Left to right as ((a * b) / c) * d: 2, 3, 4, 5 gives 1.5 * 5 = 7.5.
        return (a * b / c) * d;
    }

    public static void putClassAndInt(int key, SparseArray sparseArray, int keyIndex, int valueIndex, Class<?> clazz) {
        // Puts key at keyIndex, then clazz at valueIndex; if both indices are equal, the class
        // replaces the int because SparseArray.put overwrites.
        sparseArray.put(keyIndex, key);
        sparseArray.put(valueIndex, clazz);
    }

    public static int removeElementBySet(int index, int base, TypeStore store, QNameSet qNameSet, int offset, int value) {
        store.remove_element(qNameSet, index + base);
        return offset + value;
    }

    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static void putClassAndTwoInts(int key, SparseArray sparseArray, int keyIndex, int valueIndex, Class<?> clazz, int extra, int hint) {
        // hint is the slot and extra the value for the third put; with any repeated index the
        // later put wins.
        sparseArray.put(keyIndex, key);
        sparseArray.put(valueIndex, clazz);
        sparseArray.put(hint, extra);
    }

    public static int computePairWithOffsetCalculator(int input, int dimension, OffsetCalculator offsetCalculator, int value, int extra) {
        // Sums input and dimension for the calculator and adds extra to its result.
        return offsetCalculator.compute(input + dimension, value) + extra;
    }

    public static String substringOffset(String input, int offset, int length) {
        // The third parameter is the start index and offset shifts the end: "abcdef", -1, 2 gives
        // substring(2, 5) = "cde"; out-of-range bounds throw StringIndexOutOfBoundsException.
        return input.substring(length, input.length() + offset);
    }

    public static void putObject(int key, SparseArray sparseArray, int keyIndex, int valueIndex, Object obj) {
        // Same two-slot rule as putClassAndInt: equal indices leave only obj stored.
        sparseArray.put(keyIndex, key);
        sparseArray.put(valueIndex, obj);
    }

    public static int viewHashMultiply(TextView textView, int offset, int multiplier) {
        // Int arithmetic on the hash, wrapping on overflow, so the result can be negative.
        return (textView.hashCode() + offset) * multiplier;
    }

    public static String substringTrimEnd(String input, int trim, int offset) {
        // Trims trim characters from the end and starts at offset: "abcdef", 1, 2 gives
        // substring(2, 5) = "cde".
        return input.substring(offset, input.length() - trim);
    }

    public static void putDescriptor(int type, String name, HashMap map, String key) {
        // Raw map put: an earlier Descriptor under the same key is replaced.
        map.put(key, new Descriptor(type, name));
    }

    public static int roundProduct(Float multiplier, float base) {
        // The Float is unboxed, so a null multiplier throws NullPointerException; Math.round
        // rounds half up, so 1.5f * 3f = 4.5 gives 5.
        return Math.round(multiplier * base);
    }

    public static String concatStringIntString(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static void appendHexChar(int value, StringBuffer buffer, char c, String suffix) {
        // Writes the value through the imported HexDump.shortToHex, then c and suffix;
        // appendHexCharPoi does the same with the org.apache.poi HexDump.
        buffer.append(HexDump.shortToHex(value));
        buffer.append(c);
        buffer.append(suffix);
    }

    public static int hashTimes(String text, int offset, int multiplier) {
        // String hash plus offset, times multiplier: "a" hashes to 97, so offset 3 and multiplier
        // 2 give 200.
        return (text.hashCode() + offset) * multiplier;
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static void appendHexCharPoi(int value, StringBuffer buffer, char c, String suffix) {
        buffer.append(org.apache.poi.util.HexDump.shortToHex(value));
        buffer.append(c);
        buffer.append(suffix);
    }

    public static int lengthTimes(String text, int multiplier, int offset) {
        // length * multiplier + offset: "abc", 2, 1 gives 7.
        return (text.length() * multiplier) + offset;
    }

    public static String concatMixedInts(String a, int b, String c, int d) {
        // Concatenation starts from a String, so each int is appended as text: "x", 1, "y", 2
        // gives "x1y2".
        return a + b + c + d;
    }

    public static void appendHexTwo(int value, StringBuffer buffer, String a, String b) {
        buffer.append(HexDump.shortToHex(value));
        buffer.append(a);
        buffer.append(b);
    }

    public static int charAtSum(String text, int index, int offset, int extra) {
        // The char widens to its int code before the additions: "7" at index 0 with offset -48 and
        // extra 0 gives 7.
        return text.charAt(index) + offset + extra;
    }

    public static String concatFiveMixed(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    public static void appendHexPoiTwo(int value, StringBuffer buffer, String a, String b) {
        buffer.append(org.apache.poi.util.HexDump.shortToHex(value));
        buffer.append(a);
        buffer.append(b);
    }

    public static float scaleDifference(float a, float b, float c, float d) {
        // Linear rescale ((a - b) * c) + d: 5, 1, 2, 3 gives 11.
        return ((a - b) * c) + d;
    }

    public static String appendSubstring(String input, int offset, StringBuilder builder) {
        // substring(offset) keeps the tail from offset on; offset equal to the length appends
        // nothing, and a larger one throws.
        builder.append(input.substring(offset));
        return builder.toString();
    }

    public static int multiplyAddPlus(int a, int b, int c, int d) {
        // ((a + b) * c) + d: 1, 2, 3, 4 gives 13.
        return ((a + b) * c) + d;
    }

    public static int setColorAndDp(String color, GradientDrawable drawable, Context context, float dp) {
        // Color.parseColor throws IllegalArgumentException on an unknown colour string, before the
        // drawable is changed.
        drawable.setColor(Color.parseColor(color));
        return qq.t(context, dp);
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static void appendHexString(int value, StringBuilder builder, String suffix) {
        // Integer.toHexString treats value as unsigned, so -1 appends "ffffffff", and it never
        // adds leading zeros.
        builder.append(Integer.toHexString(value));
        builder.append(suffix);
    }

    public static int optIntOrParse(String input, JSONObject json, String key) {
        // The fallback is parsed from input before optInt runs, so a non-numeric input throws
        // NumberFormatException even when the key is present.
        return json.optInt(key, new Integer(input).intValue());
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static void logHex(int value, StringBuilder builder, String tag) {
        // The hex digits are added before logging, so the logged line carries the caller's prefix
        // too.
        builder.append(Integer.toHexString(value));
        com.kwad.sdk.core.d.c_2.d(tag, builder.toString());
    }

    public static long multiplyAddLongs(long a, long b, long c, long d) {
        // Long arithmetic that wraps on overflow; 3, 4, 5, 6 gives 23.
        return (a * b) + c + d;
    }

    public static float multiplyAddFloat(Float multiplier, float offset, float base) {
        // Unboxes multiplier, so null throws; 2, 3, 1 gives 7.
        return (multiplier * offset) + base;
    }

    public static void putFontRange(int endIndex, FontGroup fontGroup, NavigableMap map, Integer startIndex) {
        // Keys the range by startIndex; a second put with the same start replaces the earlier
        // range.
        map.put(startIndex, new FontGroup.Range(endIndex, fontGroup));
    }

    public static ImageView createImageView(Context context, int id) {
        // setId lets layout rules and lookups find the new view; the LinearLayout, RelativeLayout
        // and TextView factories below follow the same create-then-set-id steps.
        ImageView imageView = new ImageView(context);
        imageView.setId(id);
        return imageView;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static void logElapsed(long startTime, StringBuilder builder, String suffix, String tag) {
        // Elapsed time comes from the wall clock, so a clock change between start and now can make
        // the appended value jump or go negative.
        builder.append(System.currentTimeMillis() - startTime);
        builder.append(suffix);
        e_2.a(tag, builder.toString());
    }

    public static LinearLayout.LayoutParams createLinearParams(TextView textView, int id, int width, int height) {
        // Sets the id on the text view as a side effect and returns new params of the given size,
        // which the caller still has to apply.
        textView.setId(id);
        return new LinearLayout.LayoutParams(width, height);
    }

    public static String concatFile(String prefix, File file) {
        return prefix + file;
    }

    public static void startActivityFor(Activity activity, String paramName, Activity parent, Class<?> clazz) {
        // checkNotNullParameter throws when activity is null, naming paramName in the message;
        // parent and clazz build the intent, and activity launches it.
        Intrinsics.checkNotNullParameter(activity, paramName);
        activity.startActivity(new Intent(parent, clazz));
    }

    public static LinearLayout createLinearLayout(Context context, int id) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(id);
        return linearLayout;
    }

    public static String concatFileSuffix(String prefix, File file, String suffix) {
        // The StringBuilder(String) constructor throws on a null prefix, while concatFileBoth's +
        // form appends "null".
        return new StringBuilder(prefix).append(file).append(suffix).toString();
    }

    public static char charAtFromEnd(String input, int offset) {
        // offset counts back from the end: 1 gives the last character, and 0 throws
        // StringIndexOutOfBoundsException.
        return input.charAt(input.length() - offset);
    }

    public static void pathLineToCenter(Rect rect, float y, Path path, float x) {
        // exactCenterY is a float, so an odd-height rectangle keeps its half pixel before y is
        // added.
        path.lineTo(x, rect.exactCenterY() + y);
    }

    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int verb, int anchor) {
        // addRule places the child relative to the view whose id is anchor; the params still need
        // to be set on that child.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(verb, anchor);
        return params;
    }

    public static String concatFileBoth(String prefix, File file, String suffix) {
        return prefix + file + suffix;
    }

    public static double lerpDouble(double a, double b, double c, double d) {
        // Double form of scaleDifference: 5, 1, 2, 3 gives 11.0.
        return ((a - b) * c) + d;
    }

    public static void styleTextView(TextView textView, TextUtils.TruncateAt ellipsize, int maxLines, String color, int unit, float size) {
        // Ellipsize and max lines are set first, so a bad colour string throws in parseColor after
        // those two are already applied and before the size changes.
        textView.setEllipsize(ellipsize);
        textView.setMaxLines(maxLines);
        textView.setTextColor(Color.parseColor(color));
        textView.setTextSize(unit, size);
    }

    public static RelativeLayout createRelativeLayout(Context context, int id) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(id);
        return relativeLayout;
    }

    public static String concatObject(String prefix, Object obj) {
        return prefix + obj;
    }

    public static int pathLineToCenterX(float y, float offset, Path path, float x, Rect rect) {
        // Draws to (x, y - offset) and returns the rectangle's integer centre x, which is rounded
        // down for odd widths.
        path.lineTo(x, y - offset);
        return rect.centerX();
    }

    public static void initAds(r slotRecord, o requestInfo, mn slotConfig, y adConsumer, HashMap map, r fallbackSlot, HashMap attrs) {
        // The two calls run in this order; slotRecord and its companions go to the first,
        // fallbackSlot and attrs to the second.
        com.bytedance.msdk.y.m.w(slotRecord, requestInfo, slotConfig, adConsumer, map);
        t_2.w(w_2.getContext(), fallbackSlot, attrs);
    }

    public static TextView createTextView(Context context, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        return textView;
    }

    public static String newBuilderConcat(String a, String b) {
        // A null a throws in the constructor; newBufferConcat appends it as "null".
        return new StringBuilder(a).append(b).toString();
    }

    public static String appendLongSuffix(StringBuilder builder, long value, String suffix) {
        // Appends the long as decimal, then suffix, and returns the whole builder text.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static void setPathAndLine(ExtendPath extendPath, Path path, AutoShape shape) {
        // Sets the path first, then assigns the shape's getLine() result as the line.
        extendPath.setPath(path);
        extendPath.setLine(shape.getLine());
    }

    public static ExtendPath addPathReturnNew(List list, ExtendPath path) {
        // Adds the finished path to the list and returns a fresh ExtendPath, so one call closes
        // one path and starts the next.
        list.add(path);
        return new ExtendPath();
    }

    public static String newBufferConcat(String a, String b) {
        return new StringBuffer().append(a).append(b).toString();
    }

    public static String appendTimeStamp(StringBuilder builder, String suffix) {
        // Appends epoch milliseconds from the wall clock.
        builder.append(System.currentTimeMillis());
        builder.append(suffix);
        return builder.toString();
    }

    public static void applyLineFill(AutoShape shape, ExtendPath extendPath) {
        // getLine() is read twice; if it returns null, the second read throws after setLine has
        // already run.
        extendPath.setLine(shape.getLine());
        extendPath.setBackgroundAndFill(shape.getLine().getBackgroundAndFill());
    }

    public static float solveForFloat(float a, float b, float c, float d) {
        // (c - a * b) / d: 2, 3, 10, 4 gives 1.0; d = 0 gives an infinite or NaN result.
        return (c - (a * b)) / d;
    }

    public static String concatPlain(String a, String b) {
        return a + b;
    }

    public static String appendCharSuffix(StringBuilder builder, String base, char c) {
        builder.append(base);
        builder.append(c);
        return builder.toString();
    }

    public static int minRemaining(int limit, int step, int offset, int fallback) {
        // Caps the room left after step and offset: limit 100, step 30, offset 10, fallback 50
        // gives min(50, 60) = 50.
        return Math.min(fallback, (limit - step) - offset);
    }

    public static BackgroundAndFill createFill(byte fillType) {
        // Only the fill type is set on the new fill; everything else keeps its defaults.
        BackgroundAndFill fill = new BackgroundAndFill();
        fill.setFillType(fillType);
        return fill;
    }

    public static String concatStringStringInt(String a, String b, int c) {
        return a + b + c;
    }

    public static String appendTwoChars(StringBuilder builder, String base, char a, char b) {
        builder.append(base);
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static void appendClassNameBuffer(Class<?> clazz, StringBuffer buffer, String suffix) {
        buffer.append(clazz.getName());
        buffer.append(suffix);
    }

    public static IView grandparentView(LeafView leafView) {
        // Climbs three parent levels from the leaf; a null parent at the first or second level
        // throws NullPointerException, and a null at the third is returned.
        return leafView.getParentView().getParentView().getParentView();
    }

    public static String encodeConcat(String a, String b, Encoder encoder) {
        // The two strings are joined before encoding, so the encoder sees one string.
        return encoder.encode(a + b);
    }

    public static String appendTwoStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static void logException(Exception exception, StringBuilder builder, String tag) {
        // The message may be null and append as "null"; the whole builder text goes to Log.e with
        // tag.
        builder.append(exception.getMessage());
        Log.e(tag, builder.toString());
    }

    public static FieldDescriptor buildPropertyMlkitCommon(int value, FieldDescriptor.Builder builder) {
        // Sets value on a property builder, attaches its built property to the descriptor builder,
        // then builds the FieldDescriptor; the two other buildProperty methods follow the same
        // steps.
        zzbk propertyBuilder = new zzbk();
        propertyBuilder.zza(value);
        return builder.withProperty(propertyBuilder.zzb()).build();
    }

    public static int pathLineToSum(float y, float offset, Path path, float x, Rect rect) {
        // Draws to (x, y + offset) and returns the rectangle's integer centre x.
        path.lineTo(x, y + offset);
        return rect.centerX();
    }

    public static String appendEncoded(StringBuilder builder, String a, String b, Encoder encoder) {
        // The encoder sees the builder's full text, including any earlier prefix; the builder
        // itself stays unencoded.
        builder.append(a);
        builder.append(b);
        return encoder.encode(builder.toString());
    }

    public static void logStringInt(String prefix, int value) {
        // Joins prefix and value as text and hands the result to DepotsSuccessConsumer.accept.
        DepotsSuccessConsumer.accept(prefix + value);
    }

    public static FieldDescriptor buildPropertyMlkitBarcode(int value, FieldDescriptor.Builder builder) {
        zzdg propertyBuilder = new zzdg();
        propertyBuilder.zza(value);
        return builder.withProperty(propertyBuilder.zzb()).build();
    }

    public static String newBuilderThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String appendThreeStr(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static void logStringBoolean(String prefix, Boolean value) {
        // A null Boolean is concatenated as "null" rather than throwing.
        DepotsSuccessConsumer.accept(prefix + value);
    }

    public static FieldDescriptor buildPropertyMlkitVision(int value, FieldDescriptor.Builder builder) {
        zzae propertyBuilder = new zzae();
        propertyBuilder.zza(value);
        return builder.withProperty(propertyBuilder.zzb()).build();
    }

    public static String newBufferThree(String a, String b, String c) {
        return new StringBuffer().append(a).append(b).append(c).toString();
    }

    public static String appendFourStr(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    public static void logConcat(String a, String b, String tag) {
        // The builder constructor throws on a null a before anything is logged.
        com.kwad.sdk.core.d.c_2.d(tag, new StringBuilder(a).append(b).toString());
    }

    public static SplashMonitorInfo createSplashInfo(int status) {
        // Returns the result of setStatus, so the new info reaches the caller only through that
        // call's return value.
        return new SplashMonitorInfo().setStatus(status);
    }

    public static String concatThreePlain(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendListChar(StringBuilder builder, List list, char c) {
        // Appends the list through its toString, then the char.
        builder.append(list);
        builder.append(c);
        return builder.toString();
    }

    public static void addPairEntry(String obj, String keyName, List list) {
        // Wraps the pair in a picker item and adds it to the raw list.
        list.add(new DialogBuilder.PickDialogBuilder.Item(obj, keyName));
    }

    public static Integer logReturnInt(String prefix, int value, int result) {
        // Logs prefix + value and returns result boxed as Integer; value has no effect on the
        // returned number.
        DepotsSuccessConsumer.accept(prefix + value);
        return result;
    }

    public static String concatFourPlain(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String appendBoolChar(StringBuilder builder, boolean flag, char c) {
        // A boolean appends as "true" or "false".
        builder.append(flag);
        builder.append(c);
        return builder.toString();
    }

    public static void logMap(String prefix, Map map) {
        DepotsSuccessConsumer.accept(prefix + map);
    }

    public static Long elapsedSince(long startTime) {
        // Boxed wall-clock difference in milliseconds.
        return System.currentTimeMillis() - startTime;
    }

    public static String concatFivePlain(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static int hashTimesPlus(int tag, int value, int extra) {
        // Integer.hashCode(tag) is tag itself, so this is (tag + value) * extra: 2, 3, 4 gives 20.
        return (Integer.hashCode(tag) + value) * extra;
    }

    public static void logInfoMap(String prefix, Map map) {
        MediationApiLog.i(prefix + map);
    }

    public static Object listGetOffset(List list, int offset) {
        // offset must be negative: -1 gives the last element, and 0 throws
        // IndexOutOfBoundsException.
        return list.get(list.size() + offset);
    }

    public static String appendUrl(String host, StringBuilder builder) {
        // Appends the result of UMLogUtils.makeUrl for host and returns the builder's full text.
        builder.append(UMLogUtils.makeUrl(host));
        return builder.toString();
    }

    public static StringBuffer newBufferOf(String s) {
        return new StringBuffer().append(s);
    }

    public static void logBool(String prefix, boolean flag, String tag) {
        com.kwad.sdk.core.d.c_2.d(tag, new StringBuilder(prefix).append(flag).toString());
    }

    public static Object listGetBackward(List list, int offset) {
        // offset counts back from the end: 1 gives the last element, and 0 throws; this mirrors
        // listGetOffset with the sign flipped.
        return list.get(list.size() - offset);
    }

    public static String appendTwoToBuffer(StringBuffer buffer, String a, String b) {
        buffer.append(a);
        buffer.append(b);
        return buffer.toString();
    }

    public static StringBuffer newBufferPair(String a, String b) {
        return new StringBuffer().append(a).append(b);
    }

    public static void appendIntTwo(StringBuffer buffer, int value, String a, String b) {
        buffer.append(value);
        buffer.append(a);
        buffer.append(b);
    }

    public static float multiplyThreeFloats(float a, float b, float c, float d) {
        // (a * b * c) / d: 2, 3, 4, 6 gives 4.0.
        return (a * b * c) / d;
    }

    public static String appendIntChar(StringBuilder builder, int value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    public static StringBuffer newBufferThreeChain(String a, String b, String c) {
        return new StringBuffer().append(a).append(b).append(c);
    }

    public static int scaleDifferenceInts(int a, int b, int c, int d) {
        return ((a - b) * c) + d;
    }

    public static String appendSumInt(int a, int b, StringBuilder builder, String suffix) {
        // a + b is added as an int before appending, so 2 and 3 append "5", not "23".
        builder.append(a + b);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendIntString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderChar(char c) {
        return new StringBuilder().append(c);
    }

    public static void appendStrIntStr(StringBuffer buffer, String a, int value, String b) {
        buffer.append(a);
        buffer.append(value);
        buffer.append(b);
    }

    public static String concatIntStrInt(int a, String base, int b) {
        // a + base is evaluated first, turning a into text, then b is appended: 1, "-", 2 gives
        // "1-2".
        return a + base + b;
    }

    public static String appendIntStrInt(StringBuilder builder, int a, String base, int b) {
        builder.append(a);
        builder.append(base);
        builder.append(b);
        return builder.toString();
    }

    public static StringBuilder newBuilderOf(String s) {
        return new StringBuilder().append(s);
    }

    public static void appendThreeBuffer(StringBuffer buffer, String a, String b, String c) {
        buffer.append(a);
        buffer.append(b);
        buffer.append(c);
    }

    public static String appendHexBuffer(int value, StringBuffer buffer) {
        buffer.append(Integer.toHexString(value));
        // Hex digits are unsigned and without leading zeros, so 255 appends "ff".
        return buffer.toString();
    }

    public static StringBuilder newBuilderStrIntStr(String a, int value, String b) {
        return new StringBuilder().append(a).append(value).append(b);
    }

    public static void appendFourBuffer(StringBuffer buffer, String a, String b, String c, String d) {
        buffer.append(a);
        buffer.append(b);
        buffer.append(c);
        buffer.append(d);
    }

    public static String appendHexBuilder(int value, StringBuilder builder) {
        builder.append(Integer.toHexString(value));
        return builder.toString();
    }

    public static StringBuilder newBuilderFive(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static void emitBuffer(StringBuffer buffer, String a, String b, String c, SchemaTypeCodePrinter printer) throws IOException {
        buffer.append(a);
        buffer.append(b);
        buffer.append(c);
        // The pieces are joined before a single emit; if emit throws IOException it propagates,
        // and the buffer keeps the text.
        printer.emit(buffer.toString());
    }

    public static String appendDecimal(int value, StringBuilder builder) {
        // Integer.toString writes signed decimal, unlike the hex helpers above.
        builder.append(Integer.toString(value));
        return builder.toString();
    }

    public static StringBuilder newBuilderLong(String a, long value, String b) {
        return new StringBuilder(a).append(value).append(b);
    }

    public static void appendIntCharStrAlt(StringBuilder builder, int value, char c, String suffix) {
        builder.append(value);
        builder.append(c);
        builder.append(suffix);
    }

    public static String getExtraNonNull(Intent intent, String name) {
        // Both the intent and the extra are checked with Kotlin's checkNotNull, so a missing extra
        // throws NullPointerException instead of returning null.
        Intrinsics.checkNotNull(intent);
        String value = intent.getStringExtra(name);
        Intrinsics.checkNotNull(value);
        return value;
    }

    public static StringBuilder newBuilderLongPlain(String a, long value, String b) {
        return new StringBuilder().append(a).append(value).append(b);
    }

    public static void appendIntStrIntStr(StringBuilder builder, int a, String b, int c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        // The view, adapter, layout manager and context all go through toString; a missing adapter
        // or layout manager prints as "null".
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static void appendIntStrStr(StringBuilder builder, int value, String a, String b) {
        builder.append(value);
        builder.append(a);
        builder.append(b);
    }

    public static String appendWidgetView(com.bytedance.sdk.component.widget.recycler.RecyclerView view, StringBuilder builder) {
        builder.append(view.w());
        return builder.toString();
    }

    public static int addFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static void appendStrCharStr(StringBuilder builder, String a, char c, String b) {
        builder.append(a);
        builder.append(c);
        builder.append(b);
    }

    public static String appendEvalClassName(ValueEval eval, StringBuilder builder, String suffix) {
        builder.append(eval.getClass().getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderPlain(String s, String s1) {
        return new StringBuilder().append(s).append(s1);
    }

    public static void printBuilder(StringBuilder builder, String s, PrintStream printStream) {
        builder.append(s);
        // Appends s, then prints the whole builder as one line; the builder keeps s afterwards.
        printStream.println(builder.toString());
    }

    public static String appendGeneratedId(IdGenerator idGenerator, StringBuilder builder) {
        // Appends the value of idGenerator.nextId(), so each call draws a new id.
        builder.append(idGenerator.nextId());
        return builder.toString();
    }

    public static String concatString(String a, String b) {
        return a + b;
    }

    /**
     * (value + offset) * scale + base; with offset -48 this adds one decimal digit character at
     * the given place value.
     */
    public static int addScaledOffset(int value, int offset, int scale, int base) {
        // Worked case: value 55 (the code of '7'), offset -48, scale 10, base 300 gives 7 * 10 +
        // 300 = 370.
        return ((value + offset) * scale) + base;
    }

    /** (value / divisor) % modulus + offset, e.g. one decimal digit of a number as a character. */
    public static int divModOffset(int value, int divisor, int modulus, int offset) {
        // Worked case: 1234, divisor 100, modulus 10, offset 48 gives 2 + 48 = 50, the code of
        // '2'.
        return ((value / divisor) % modulus) + offset;
    }

    public static StringBuilder newBuilder(String s) {
        // Seeds the builder with s; a null s throws, while newTextBuilderOf appends "null".
        return new StringBuilder(s);
    }

    public static StringBuilder newTextBuilderOf(String s) {
        return new StringBuilder().append(s);
    }

    /** Appends a new generated id to the prefix in the builder and gives the whole text. */
    public static String appendId(IdGenerator idGenerator, StringBuilder builder) {
        builder.append(IdGenerator.nextId());
        return builder.toString();
    }

    public static String appendIdAndBuild(IdGenerator idGenerator, StringBuilder builder) {
        // Delegates to appendId, so both return the builder's full text after one id is appended.
        return appendId(idGenerator, builder);
    }

    /** Appends a new generated id (for the given kind of record) to the builder's prefix. */
    public static String appendZValue(Object idKind, StringBuilder builder) {
        builder.append(IdGenerator.nextId());
        return builder.toString();
    }

    public static String appendSuffix(StringBuilder builder, String suffix) {
        // Returns the builder's whole text, not just suffix.
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String suffix) {
        // Delegates to appendSuffix, with the same in-place change to the builder and the same
        // result.
        return appendSuffix(builder, suffix);
    }
}

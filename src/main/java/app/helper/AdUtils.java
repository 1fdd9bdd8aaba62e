package app.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MApiIMediationViewBinderReversal;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.bytedance.msdk.adapter.gdt.base.config.MediationViewBinder;
import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog;
import com.bytedance.sdk.component.utils.qt;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qq.e.comm.managers.setting.GlobalSetting;

import app.ads.nativead.DepotsSuccessConsumer;
import app.ads.nativead.OriginLoaderCallback;
import app.json.base.JdkFlags;
import app.json.base.util.BuildNumberErrorConsumer;
import app.json.base.util.DateSupport;
import data.SaveResult;
import app.json.core.config.ReaderConfig;
import app.kv.store.StoreConfig;
import app.kv.store.impl.Store;
import app.kv.store.impl.StoreImpl;
import app.live.report.LiveRoomEvent;
import app.pay.codec.AesCodec;
import app.pay.codec.Base64Codec;
import app.pay.global.GlobalContext;
import app.pay.stat.StatRecorder;
import app.pay.stat.record.StatRecord;
import app.pay.util.PrefStore;
import app.text.util.TextHelper;
import app.utilcode.ActivityLifecycleImpl;
import app.utilcode.InitTask;
import app.utilcode.ThreadUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.annotation.Inherited;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class AdUtils {
    public static Class adapterBaseClass = null;
    public static Class adapterClass = null;
    public static Class cachedClass = null;
    public static Class reflectClass = null;
    public static Method applicationMethod = null;
    public static Method bidEcpmMethod = null;
    public static Method getAppIdMethod = null;
    public static Method getFieldValueMethod = null;
    public static Method getPidMethod = null;
    public static Method getProcessMethod = null;
    public static Method getServiceMethod = null;
    public static Method getUserIdMethod = null;
    public static Method processNameMethod = null;
    public static Method getLoadedApkMethod = null;
    public static Method activityThreadMethod = null;
    public static volatile boolean reflectFlag = false;
    public static Constructor cachedConstructor = null;
    public static Class loaderClass = null;
    public static volatile boolean sdkInitialized = false;
    public static volatile String cachedAppName = null;
    public static volatile String cachedProcessName = null;
    public static StatRecorder statRecorder = null;
    public static List<Field> cachedFields = null;
    /**
     * Holds the Application that getApplication hands out. Only setApplication writes it, and the
     * instance stored here is the one with ActivityLifecycleImpl.INSTANCE registered as its
     * lifecycle callback.
     */
    @SuppressLint("StaticFieldLeak")
    public static Application application = null;

    /**
     * Asks KsAdSDK for its version and compares it with the target using String.compareTo, char by
     * char, so "3.4.0" counts as at least "3.3.9" because '4' is greater than '3' at index 2. If
     * the SDK call throws, the version stays "0.0". An empty version or an empty target returns
     * false.
     */
    public static boolean isSdkVersionAtLeast(String targetSdkVersion) {
        String sdkVersion = "0.0";
        try {
            sdkVersion = KsAdSDK.getSDKVersion();
        } catch (Throwable ignored) {
        }
        return !TextUtils.isEmpty(sdkVersion) && !TextUtils.isEmpty(targetSdkVersion) && sdkVersion.compareTo(targetSdkVersion) >= 0;
    }

    /**
     * Maps a key to a long. When JdkFlags.latin1Strings is set, a key of at most eight chars, each
     * below 256, is packed directly into the long with one char per byte. Every other key gets a
     * 64-bit FNV-1a hash. Both paths keep the exact case of the key, unlike hashKeyLowercase.
     */
    public static long hashKey(String key) {
        if (JdkFlags.latin1Strings && key.length() <= 8) {
            boolean latin1;
            int index = 0;
            while (true) {
                if (index < key.length()) {
                    char charAt = key.charAt(index);
                    // Accepts a char only if it fits in one byte. A NUL in the first position is
                    // also rejected, which keeps the low byte of a packed value non-zero.
                    if (charAt <= 255 && (index != 0 || charAt != 0)) {
                        index++;
                    } else {
                        latin1 = false;
                        break;
                    }
                } else {
                    latin1 = true;
                    break;
                }
            }
            if (latin1) {
                long value = 0;
                // Walks from the last char to the first, so the first char ends up in the lowest
                // byte: for "ab", 'b' gives 0x62, then (0x62 << 8) + 0x61 = 0x6261. The (byte)
                // cast on the last char sign-extends it, so a last char from 128 to 255 makes the
                // packed value negative.
                for (int pos = key.length() - 1; pos >= 0; pos--) {
                    char charAt2 = key.charAt(pos);
                    if (pos == key.length() - 1) {
                        value = (byte) charAt2;
                    } else {
                        value = (value << 8) + charAt2;
                    }
                }
                // Only the empty key packs to 0, because a non-empty key has a non-NUL first char
                // in the low byte. The empty key then falls through to the hash below, which
                // returns the starting constant unchanged since the loop never runs.
                if (value != 0) {
                    return value;
                }
            }
        }
        // FNV-1a: each UTF-16 char is XORed into the hash, which is then multiplied by the 64-bit
        // FNV prime, letting the long overflow.
        long hash = -3750763034362895579L;
        for (int i = 0; i < key.length(); i++) {
            hash = (hash ^ key.charAt(i)) * 1099511628211L;
        }
        return hash;
    }

    /**
     * Same scheme as hashKey, but '-' and '_' are dropped and ASCII 'A' to 'Z' are lowered first,
     * so "User_Id", "user-id" and "USERID" all give the same long. The eight-char packing limit
     * counts only the chars that are kept, so "User_Id" (six kept) is still packed, as "userid".
     */
    public static long hashKeyLowercase(String key) {
        if (JdkFlags.latin1Strings) {
            boolean latin1;
            int index = 0;
            int separators = 0;
            while (true) {
                if (index < key.length()) {
                    char charAt = key.charAt(index);
                    if (charAt <= 255 && (index != 0 || charAt != 0)) {
                        // Separators are counted here so that the length test below can leave them
                        // out.
                        if (charAt == '-' || charAt == '_') {
                            separators++;
                        }
                        index++;
                    } else {
                        latin1 = false;
                        break;
                    }
                } else {
                    latin1 = true;
                    break;
                }
            }
            if (latin1 && key.length() - separators <= 8) {
                long value = 0;
                int count = 0;
                for (int pos = key.length() - 1; pos >= 0; pos--) {
                    char charAt2 = key.charAt(pos);
                    if (charAt2 != '-' && charAt2 != '_') {
                        // Adding ' ' (32) turns an ASCII capital into its lowercase letter. Chars
                        // outside 'A' to 'Z' are left alone.
                        if (charAt2 >= 'A' && charAt2 <= 'Z') {
                            charAt2 = (char) (charAt2 + ' ');
                        }
                        // count, not pos, decides which char is packed first, because the last
                        // position may hold a skipped separator. That first packed char is the one
                        // the byte cast sign-extends.
                        if (count == 0) {
                            value = (byte) charAt2;
                        } else {
                            value = (value << 8) + charAt2;
                        }
                        count++;
                    }
                }
                // A key made only of separators packs to 0 and, like the empty key, takes the hash
                // path below.
                if (value != 0) {
                    return value;
                }
            }
        }
        // Applies the same skipping and lowering before each FNV-1a step, so the packed and hashed
        // forms agree on which keys count as equal.
        long hash = -3750763034362895579L;
        for (int i = 0; i < key.length(); i++) {
            char charAt3 = key.charAt(i);
            if (charAt3 != '-' && charAt3 != '_') {
                if (charAt3 >= 'A' && charAt3 <= 'Z') {
                    charAt3 = (char) (charAt3 + ' ');
                }
                hash = (hash ^ charAt3) * 1099511628211L;
            }
        }
        return hash;
    }

    /**
     * Builds the 24-char key that putLocalPreference and getLocalPreference pass to AesCodec: the
     * package name, padded with '0' chars and cut to 24. A failure to read the name is logged
     * through logThrowable before the padding step.
     */
    public static String getPackageKey() {
        String packageName;
        try {
            packageName = GlobalContext.context.getApplicationContext().getPackageName();
        } catch (Throwable t) {
            logThrowable(t);
            packageName = "";
        }
        // Example: "com.ex.app" (10 chars) gets 14 '0' chars appended to reach 24. A 30-char
        // package name is simply cut to its first 24 chars, so two names that share those 24 chars
        // give the same key.
        return (packageName + "0000000000000000000000000000").substring(0, 24);
    }

    /**
     * Clears the JVM system property named by key, then deletes a matching file under
     * .SystemConfig on external storage. Returns the empty string when that file existed and a
     * delete was attempted. Returns null otherwise, including when storage is not mounted or any
     * step throws.
     */
    public static String clearSystemProperty(String key) {
        try {
            // Failures here, such as a SecurityException, are ignored so that the file cleanup
            // still runs.
            System.clearProperty(key);
        } catch (Throwable ignored) {
        }
        String result = "";
        if (isBlank("")) {
            // The relative path is ".SystemConfig" + File.separator + key, resolved below against
            // the external storage root.
            String path = TextHelper.appendTwoStrings(new StringBuilder(".SystemConfig"), File.separator, key);
            try {
                if (isExternalStorageReady()) {
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(absolutePath, path);
                    // Returns the empty string as soon as the file is found, whatever delete
                    // reports.
                    if (file.exists()) {
                        file.delete();
                        return result;
                    }
                }
            } catch (Exception ignored) {
            }
            // Reached when storage is unavailable, the file is missing or an exception was
            // swallowed.
            result = null;
        }
        return result;
    }

    /**
     * Returns the process-wide Store and creates it on first use. The StoreConfig singleton is
     * built under a lock on StoreConfig.class, so only the first context and name ever reach its
     * constructor; later calls with another name still get the same store. A null context returns
     * null even when the store already exists.
     */
    public static Store getAppInstance(Context context, String name) {
        if (context == null) {
            return null;
        }
        if (StoreImpl.instance == null) {
            StoreConfig config;
            synchronized (StoreConfig.class) {
                if (StoreConfig.instance == null) {
                    StoreConfig.instance = new StoreConfig(context, name);
                }
                config = StoreConfig.instance;
            }
            // The config is assigned before the instance is created and published.
            StoreImpl.config = config;
            StoreImpl.instance = new StoreImpl();
        }
        return StoreImpl.instance;
    }

    /**
     * Returns the Class behind a Type, unwrapping nested ParameterizedType layers through
     * getRawType, so List<String> gives List.class. Any other Type, such as a wildcard, a type
     * variable or a generic array type, throws IllegalArgumentException.
     */
    public static Class<?> getDeclaredMethod(Type type) {
        while (!(type instanceof Class)) {
            if (!(type instanceof ParameterizedType)) {
                throw new IllegalArgumentException("TODO");
            }
            type = ((ParameterizedType) type).getRawType();
        }
        return (Class) type;
    }

    public static <A extends Annotation> A findAnnotation(Annotation annotation, Class<A> cls) {
        Class<? extends Annotation> annotationType = annotation.annotationType();
        if (annotationType == cls) {
            return (A) annotation;
        }
        return findAnnotationRecursive(annotationType, cls, cls.isAnnotationPresent(Inherited.class), new HashSet<>());
    }

    /**
     * Searches each annotation in the array for cls by recursing into its annotation type. Returns
     * the first hit in array order, or null.
     */
    public static <A extends Annotation> A findAnnotationInArray(Class<A> cls, Annotation[] annotations, boolean inherited, Set<Annotation> visited) {
        for (Annotation annotation : annotations) {
            Class<? extends Annotation> annotationType = annotation.annotationType();
            String name = annotationType.getName();
            // Annotation types from java.lang.annotation and kotlin. are not entered, which keeps
            // the walk out of meta-annotations such as @Retention and @Target that annotation
            // types carry.
            if ((name.startsWith("java.lang.annotation") || name.startsWith("kotlin.")) ? false : true) {
                // Set.add returns false for an annotation already visited, which stops endless
                // recursion when annotation types annotate one another.
                if (visited.add(annotation)) {
                    A found = findAnnotationRecursive(annotationType, cls, inherited, visited);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for cls on an element, in this order: annotations declared directly,
     * meta-annotations of the declared annotations, the interfaces of a class, the superclass
     * chain when inherited is true, and finally every annotation including inherited ones. The
     * first match wins and null means none was found. A null element or a null cls returns null at
     * once.
     */
    public static <A extends Annotation> A findAnnotationRecursive(AnnotatedElement annotatedElement, Class<A> cls, boolean inherited, Set<Annotation> visited) {
        if (annotatedElement == null || cls == null) {
            return null;
        }
        A declared = annotatedElement.getDeclaredAnnotation(cls);
        if (declared != null) {
            return declared;
        }
        A fromDeclared = findAnnotationInArray(cls, annotatedElement.getDeclaredAnnotations(), inherited, visited);
        if (fromDeclared != null) {
            return fromDeclared;
        }
        if (annotatedElement instanceof Class) {
            Class elementClass = (Class) annotatedElement;
            // The root Annotation interface is skipped so the search does not enter it.
            for (Class interfaceClass : elementClass.getInterfaces()) {
                if (interfaceClass != Annotation.class) {
                    A fromInterface = findAnnotationRecursive(interfaceClass, cls, inherited, visited);
                    if (fromInterface != null) {
                        return fromInterface;
                    }
                }
            }
            if (inherited) {
                Class superclass = elementClass.getSuperclass();
                // The superclass walk stops before Object.
                if (superclass != null && superclass != Object.class) {
                    A fromSuper = findAnnotationRecursive(superclass, cls, inherited, visited);
                    if (fromSuper != null) {
                        return fromSuper;
                    }
                }
            }
        }
        // getAnnotations also includes annotations inherited through @Inherited from superclasses,
        // so this last pass can find matches that the declared-only passes missed.
        return findAnnotationInArray(cls, annotatedElement.getAnnotations(), inherited, visited);
    }

    /**
     * Converts obj into the collection, map or entry shape that a ParameterizedType describes,
     * converting each element against the type argument. Class-typed elements go through
     * SaveResult.convertTo when they are SaveResult instances and through
     * BuildNumberErrorConsumer.StockViewHolder otherwise; nested generic element types recurse
     * through castToType. Shapes it cannot produce end in a JSONException.
     */
    public static <T> T castParameterized(Object obj, ParameterizedType parameterizedType, ReaderConfig config) {
        Type rawType = parameterizedType.getRawType();
        if (rawType == List.class || rawType == ArrayList.class) {
            Type itemType = parameterizedType.getActualTypeArguments()[0];
            // A List source for a List or ArrayList target is copied by index into an ArrayList of
            // the same size. Any other source for those targets falls through to the Iterable
            // branch below.
            if (obj instanceof List) {
                List list = (List) obj;
                ArrayList arrayList = new ArrayList(list.size());
                for (int i = 0; i < list.size(); i++) {
                    Object item = list.get(i);
                    if (itemType instanceof Class) {
                        // getClass() == SaveResult.class matches that exact class only, so
                        // subclasses take the StockViewHolder path.
                        if (item != null && item.getClass() == SaveResult.class) {
                            arrayList.add(((SaveResult) item).convertTo((Class) itemType, config));
                        } else {
                            arrayList.add(BuildNumberErrorConsumer.StockViewHolder(item, (Class) itemType));
                        }
                    } else {
                        arrayList.add(castToType(item, itemType, config));
                    }
                }
                return (T) arrayList;
            }
        }
        // List and ArrayList appear again so that a non-List Iterable, such as a Set, can still
        // fill a list target.
        if (rawType == Set.class || rawType == HashSet.class || rawType == TreeSet.class || rawType == Collection.class
                || rawType == List.class || rawType == ArrayList.class) {
            Type itemType = parameterizedType.getActualTypeArguments()[0];
            if (obj instanceof Iterable) {
                Collection collection;
                // Set and HashSet targets get a HashSet. TreeSet gets a TreeSet, so the converted
                // elements must be mutually comparable. Collection, List and ArrayList get an
                // ArrayList.
                if (rawType != Set.class && rawType != HashSet.class) {
                    if (rawType == TreeSet.class) {
                        collection = new TreeSet();
                    } else {
                        collection = new ArrayList();
                    }
                } else {
                    collection = new HashSet();
                }
                for (Object item : (Iterable) obj) {
                    if (itemType instanceof Class) {
                        if (item != null && item.getClass() == SaveResult.class) {
                            collection.add(((SaveResult) item).convertTo((Class) itemType, config));
                        } else {
                            collection.add(BuildNumberErrorConsumer.StockViewHolder(item, (Class) itemType));
                        }
                    } else {
                        collection.add(castToType(item, itemType, config));
                    }
                }
                return (T) collection;
            }
        }
        // Maps are rebuilt as a HashMap with both keys and values converted. A null key or value
        // stays null, since castToType returns null for null.
        if (rawType == Map.class || rawType == HashMap.class) {
            Type keyType = parameterizedType.getActualTypeArguments()[0];
            Type valueType = parameterizedType.getActualTypeArguments()[1];
            if (obj instanceof Map) {
                HashMap hashMap = new HashMap();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    hashMap.put(castToType(entry.getKey(), keyType, config), castToType(entry.getValue(), valueType, config));
                }
                return (T) hashMap;
            }
        }
        // An empty string that matched no container shape reads as null; for example, "" cast to
        // Map<String, Integer> gives null.
        if (obj instanceof String && ((String) obj).length() == 0) {
            return null;
        }
        // A single wildcard argument, as in X<?>, carries no element type, so obj is converted
        // against the raw type alone.
        if (parameterizedType.getActualTypeArguments().length == 1 && parameterizedType.getActualTypeArguments()[0] instanceof WildcardType) {
            return castToType(obj, rawType, config);
        }
        // A one-entry map can stand for a Map.Entry: {"a": 1} yields the entry a=1, with neither
        // key nor value converted.
        if (rawType == Map.Entry.class && obj instanceof Map) {
            Map map = (Map) obj;
            if (map.size() == 1) {
                return (T) map.entrySet().iterator().next();
            }
        }
        // Both remaining cases throw fastjson's JSONException naming the target type.
        if (rawType instanceof Class) {
            throw new JSONException("TODO : " + parameterizedType);
        }
        throw new JSONException("can not cast to : " + parameterizedType);
    }

    /**
     * Converts obj to the given Type. null stays null, a Class goes to
     * BuildNumberErrorConsumer.StockViewHolder, a ParameterizedType goes to castParameterized, and
     * a TypeVariable returns obj unchanged because there is no concrete type to convert to.
     * Anything else throws JSONException.
     */
    public static <T> T castToType(Object obj, Type type, ReaderConfig config) {
        if (obj == null) {
            return null;
        }
        if (type instanceof Class) {
            return (T) BuildNumberErrorConsumer.StockViewHolder(obj, (Class) type);
        }
        if (type instanceof ParameterizedType) {
            return (T) castParameterized(obj, (ParameterizedType) type, config);
        }
        // Before the type-variable and error cases, the strings "", "null" and "NULL" read as
        // null. Other spellings, such as "Null", are not matched.
        if (obj instanceof String) {
            String str = (String) obj;
            if (str.length() == 0 || "null".equals(str) || "NULL".equals(str)) {
                return null;
            }
        }
        if (type instanceof TypeVariable) {
            return (T) obj;
        }
        throw new JSONException("can not cast to : " + type);
    }

    public static void checkArgument(boolean condition, @NonNull String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Writes the event's fields into the caller's map, overwriting any keys with the same names,
     * then copies every entry of that map into a new JSONObject. The caller's map is changed in
     * place, so it keeps these entries after the call.
     */
    public static JSONObject buildLiveEventParams(LiveRoomEvent event, Map<String, String> params) {
        // Numeric fields become strings by concatenation. The action type is the enum constant's
        // name in lowercase, so a constant named ENTER gives "enter".
        params.put("room_id", "" + event.roomId);
        params.put("anchor_id", event.anchorId);
        params.put("enter_from_merge", event.enterFromMerge.getValue());
        params.put("enter_method", event.enterMethod.getValue());
        params.put("action_type", event.actionType.name().toLowerCase());
        params.put("request_id", event.requestId);
        params.put("duration", "" + event.duration);
        // Every event built here carries the fixed value "union_ad" under this key, whatever the
        // caller had put there.
        params.put("is_other_channel", "union_ad");
        JSONObject object = new JSONObject();
        // org.json's put drops a key whose value is null (a null anchorId, for example, leaves
        // anchor_id out of the JSON) and throws for a null key. That exception goes to qt.w, and
        // the object is returned with the entries copied so far.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            qt.w(e);
        }
        return object;
    }

    /**
     * Removes every entry whose value equals the given value and returns how many were dropped. It
     * reads the stored record, removes the matches and saves the record back. A null context or an
     * empty value returns 0 without touching storage, and so does a record that is already empty.
     */
    public static synchronized int removeStatRecords(Context context, String value) {
        formatTag("RecordPref", "stat remove " + value);
        if (context != null && !TextUtils.isEmpty(value)) {
            StatRecord record = getStatRecord(context);
            if (record.entries.isEmpty()) {
                return 0;
            }
            try {
                // Matching keys are collected first and removed in a second loop, so the entry set
                // is never changed while it is being iterated.
                ArrayList keys = new ArrayList<>();
                for (Map.Entry entry : record.entries.entrySet()) {
                    if (value.equals(entry.getValue())) {
                        keys.add(entry.getKey());
                    }
                }
                for (String key : (ArrayList<String>) keys) {
                    record.entries.remove(key);
                }
                // The record is saved even when nothing matched, writing back the same content.
                saveStatRecord(context, record);
                return keys.size();
            } catch (Throwable t) {
                logThrowable(t);
                int size = record.entries.size();
                saveStatRecord(context, new StatRecord());
                return size;
            }
        }
        return 0;
    }

    /**
     * Returns the stored Application. When none is stored yet, it obtains one by reflection:
     * ActivityThread.getApplication is invoked on the object that ActivityLifecycleImpl provides,
     * and the result goes through setApplication. If reflection yields nothing, requireNonNull
     * throws a NullPointerException with "reflect failed.". The remaining code only finds the
     * process name for an info log line.
     */
    public static Application getApplication() {
        Application current = application;
        if (current != null) {
            return current;
        }
        ActivityLifecycleImpl lifecycle = ActivityLifecycleImpl.INSTANCE;
        Objects.requireNonNull(lifecycle);
        Application reflected = null;
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            // Reflection failures are printed and leave reflected null, so they surface as the
            // NullPointerException below rather than as checked exceptions.
            Object activityThread = lifecycle.getActivityThread();
            Object invoke = cls.getMethod("getApplication").invoke(activityThread);
            if (invoke != null) {
                reflected = (Application) invoke;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // setApplication ignores null, stores the first instance and registers the lifecycle
        // callbacks, so the field check below sees whatever it accepted.
        setApplication(reflected);
        Objects.requireNonNull(AdUtils.application, "reflect failed.");
        StringBuilder builder = new StringBuilder();
        String reflectedName = "";
        String processName;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL bytes, and trim strips
            // those trailing NULs because they sort below ' '. A missing file, or a null first
            // line, ends in the catch and leaves an empty name.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            processName = reader.readLine().trim();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            processName = "";
        }
        // Second source: the running-process list from ActivityManager, matched by pid.
        // getApplication() here returns the field that was just set, so this inner call does not
        // reflect again.
        if (TextUtils.isEmpty(processName)) {
            lookup: {
                try {
                    ActivityManager activityManager = (ActivityManager) getApplication().getSystemService("activity");
                    if (activityManager != null) {
                        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                        if (runningAppProcesses != null && runningAppProcesses.size() != 0) {
                            int myPid = android.os.Process.myPid();
                            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                                if (info.pid == myPid) {
                                    processName = info.processName;
                                    if (processName != null) {
                                        // Jumps past the reset below and keeps the first non-null
                                        // name whose pid matches. An exception or no match resets
                                        // the name to empty.
                                        break lookup;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                processName = "";
            }
            // Last source: reflection from the Application's mLoadedApk field to its
            // mActivityThread and then getProcessName. Any failure is printed and the name stays
            // empty. The name only feeds the log line, so it never changes the Application that is
            // returned.
            if (TextUtils.isEmpty(processName)) {
                try {
                    Application app = getApplication();
                    Field field = app.getClass().getField("mLoadedApk");
                    field.setAccessible(true);
                    Object loadedApk = field.get(app);
                    Field declaredField = loadedApk.getClass().getDeclaredField("mActivityThread");
                    declaredField.setAccessible(true);
                    Object activityThread = declaredField.get(loadedApk);
                    reflectedName = (String) activityThread.getClass().getDeclaredMethod("getProcessName").invoke(activityThread);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                processName = reflectedName;
            }
        }
        Log.i("Utils", builder.append(processName).append(" reflect app success.").toString());
        return AdUtils.application;
    }

    /**
     * Stores app as the shared Application; a null app is logged and ignored. The first app
     * registers the lifecycle callbacks and starts one InitTask on ThreadUtils.getPool(-2).
     * Passing the stored instance again does nothing. A different app takes over the callbacks
     * from the old one, and InitTask is not started again.
     */
    public static void setApplication(Application app) {
        if (app == null) {
            Log.e("Utils", "app is null.");
            return;
        }
        Application current = application;
        if (current == null) {
            application = app;
            ActivityLifecycleImpl lifecycle = ActivityLifecycleImpl.INSTANCE;
            Objects.requireNonNull(lifecycle);
            app.registerActivityLifecycleCallbacks(lifecycle);
            // Each task in the one-element array is handed to the pool's execute, and this method
            // returns without waiting for it.
            Runnable[] runnables = new Runnable[1];
            InitTask task = new InitTask();
            int i = 0;
            runnables[0] = task;
            for (; i < 1; i++) {
                Runnable runnable = runnables[i];
                ThreadUtils.getPool(-2).execute(runnable);
            }
            return;
        }
        if (current.equals(app)) {
            return;
        }
        // The recorded activity list is cleared and the callbacks are unregistered from the old
        // Application before the field changes and they are registered on the new one, so only one
        // Application reports to the lifecycle object at a time.
        Application previous = application;
        ActivityLifecycleImpl lifecycle = ActivityLifecycleImpl.INSTANCE;
        lifecycle.activityList.clear();
        previous.unregisterActivityLifecycleCallbacks(lifecycle);
        application = app;
        app.registerActivityLifecycleCallbacks(lifecycle);
    }

    /**
     * Decodes a Base64 string into image bytes and wraps the bitmap in a BitmapDrawable scaled for
     * the screen. Returns null when anything throws, for example on bad Base64 or a null context.
     */
    public static Drawable decodeDrawable(String str, Context context) {
        BitmapDrawable drawable = null;
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(Base64Codec.decode(str));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Declaring the source as 480 dpi makes BitmapFactory scale by the device density
            // divided by 480. On a 240 dpi screen a 200 px wide image decodes to 100 px; on a 480
            // dpi screen it stays at 200 px.
            options.inDensity = 480;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            // decodeStream returns null instead of throwing when the bytes are not an image, so in
            // that case the drawable can wrap a null bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable t) {
            // Error path: closes the stream if it was opened and returns the drawable, which is
            // still null when the failure came before it was built.
            if (stream != null) {
                try {
                    stream.close();
                    return drawable;
                } catch (Throwable ignored) {
                    return drawable;
                }
            }
            return drawable;
        }
        // Success path: close failures are ignored, and closing a ByteArrayInputStream has no
        // effect anyway.
        try {
            stream.close();
        } catch (Throwable ignored) {
        }
        return drawable;
    }

    /**
     * Adds value under key to the stored statistic record and returns the key used. An empty value
     * returns null and stores nothing. An empty key is replaced with a random UUID string, so each
     * such call adds a new entry.
     */
    public static synchronized String appendStatRecord(Context context, String value, String key) {
        formatTag("RecordPref", "stat append " + key + " , " + value);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString();
        }
        StatRecord record = getStatRecord(context);
        // The record is capped by clearing it: once it holds more than 20 entries, all of them are
        // dropped before the new one is added, so a record of 21 entries becomes a record holding
        // only this one. Adding to an existing key replaces its value.
        if (record.entries.size() > 20) {
            record.entries.clear();
        }
        record.entries.put(key, value);
        saveStatRecord(context, record);
        return key;
    }

    /**
     * Reads a string preference from the private preferences file called name. With encrypted set,
     * a non-empty stored value is Base64-decoded and decrypted with the package key from
     * getPackageKey. The plain text is returned, or null if decryption throws or gives an empty
     * result. Unencrypted reads, and missing or empty values, are returned as stored.
     */
    public static String getLocalPreference(String name, String key, boolean encrypted) {
        Context context = GlobalContext.context;
        String decrypted = null;
        if (context == null) {
            return null;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        String value = context.getSharedPreferences(name, 0).getString(key, null);
        if (!TextUtils.isEmpty(value) && encrypted) {
            String packageKey = getPackageKey();
            try {
                byte[] bytes = AesCodec.decrypt(packageKey, Base64Codec.decode(value), value);
                // new String(bytes) decodes the decrypted bytes with the platform default charset.
                decrypted = new String(bytes);
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(decrypted)) {
                formatTag("mspl", "tid_str: pref failed");
            }
            // A failed decryption replaces the stored value with null rather than returning the
            // ciphertext.
            value = decrypted;
        }
        formatTag("mspl", "tid_str: from local");
        return value;
    }

    /**
     * Converts dp to pixels and adds 0.5 so that a caller truncating to int rounds to the nearest
     * pixel. At density 2.75, 1 dp gives 2.75 + 0.5 = 3.25, which truncates to 3. The returned
     * float itself is not rounded.
     */
    public static float dpToPixels(Context context, float dp) {
        return (dp * context.getResources().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Returns the text after the first '=' with every double quote removed, so name="abc" yields
     * abc. Text after a second '=' is dropped ("a=b=c" yields "b"), and "a=" yields null because
     * split discards the trailing empty part.
     */
    public static String extractQuotedValue(String str) {
        String[] parts = str.split("=");
        String value;
        if (parts.length > 1) {
            value = parts[1];
            if (value.contains("\"")) {
                value = value.replaceAll("\"", "");
            }
        } else {
            value = null;
        }
        return value;
    }

    /**
     * Builds "[tag][message]" and treats null as an empty string, so formatTag("mspl", null) gives
     * "[mspl][]".
     */
    public static String formatTag(String tag, String message) {
        Object[] args = new Object[2];
        if (tag == null) {
            tag = "";
        }
        args[0] = tag;
        if (message == null) {
            message = "";
        }
        args[1] = message;
        return String.format("[%s][%s]", args);
    }

    /**
     * Gzips data in 4096-byte chunks and returns the compressed bytes. The input, output and gzip
     * streams are closed on both paths. A failure at any step is rethrown unchanged after cleanup,
     * so an unexpected runtime exception escapes as itself rather than wrapped.
     */
    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayInputStream input = null;
        ByteArrayOutputStream output = null;
        GZIPOutputStream gzip = null;
        Throwable error;
        // The labelled block separates success from failure. Every catch records the throwable and
        // breaks out to the cleanup code after the block, while the success path returns from
        // inside it.
        failed: {
            try {
                input = new ByteArrayInputStream(data);
            } catch (Throwable t) {
                error = t;
                break failed;
            }
            try {
                output = new ByteArrayOutputStream();
            } catch (Throwable t) {
                error = t;
                output = null;
                break failed;
            }
            byte[] result;
            try {
                gzip = new GZIPOutputStream(output);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    gzip.write(buffer, 0, read);
                }
                // finish writes the gzip trailer into output; without it, toByteArray would return
                // a stream that a reader could not complete.
                gzip.flush();
                gzip.finish();
                result = output.toByteArray();
            } catch (Throwable t) {
                error = t;
                break failed;
            }
            // The streams are closed one by one, each in its own try, so a failing close cannot
            // hide the result or stop the others from closing.
            try {
                input.close();
            } catch (Exception ignored) {
            }
            try {
                output.close();
            } catch (Exception ignored) {
            }
            try {
                gzip.close();
            } catch (Exception ignored) {
            }
            return result;
        }
        // Only streams that were actually created are closed here; the null checks skip those that
        // failed to construct.
        if (input != null) {
            try {
                input.close();
            } catch (Exception ignored) {
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (Exception ignored) {
            }
        }
        if (gzip != null) {
            try {
                gzip.close();
            } catch (Exception ignored) {
            }
        }
        // sneakyThrow rethrows the recorded throwable as it is, even a checked type other than
        // IOException. It is written after throw so the compiler sees that this path ends.
        throw sneakyThrow(error);
    }

    /**
     * Inflates gzip data in 4096-byte reads and returns the original bytes. Input that is not gzip
     * fails while GZIPInputStream reads the header, and that failure is rethrown after cleanup.
     */
    public static byte[] gzipDecompress(byte[] data) throws IOException {
        ByteArrayOutputStream output = null;
        GZIPInputStream gzip = null;
        ByteArrayInputStream input;
        Throwable error;
        failed: {
            try {
                input = new ByteArrayInputStream(data);
            } catch (Throwable t) {
                error = t;
                input = null;
                break failed;
            }
            byte[] result;
            try {
                // GZIPInputStream reads and checks the gzip header in its constructor, so bad
                // input fails here before the loop starts.
                gzip = new GZIPInputStream(input);
                byte[] buffer = new byte[4096];
                output = new ByteArrayOutputStream();
                while (true) {
                    int read = gzip.read(buffer, 0, 4096);
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                output.flush();
                result = output.toByteArray();
            } catch (Throwable t) {
                error = t;
                break failed;
            }
            try {
                output.close();
            } catch (Exception ignored) {
            }
            try {
                gzip.close();
            } catch (Exception ignored) {
            }
            try {
                input.close();
            } catch (Exception ignored) {
            }
            return result;
        }
        // There are no null checks here. A stream that was never created is null, and the
        // NullPointerException from its close is an Exception, so the catch swallows it.
        try {
            output.close();
        } catch (Exception ignored) {
        }
        try {
            gzip.close();
        } catch (Exception ignored) {
        }
        try {
            input.close();
        } catch (Exception ignored) {
        }
        throw sneakyThrow(error);
    }

    /**
     * Reads "bidEcpm" only when it is a Double, truncating toward zero, so 123.9 gives 123. A
     * missing key, or a value boxed as Integer or Long, gives 0.
     */
    public static int getBidEcpmInt(Map<String, Object> map) {
        Object obj = map.get("bidEcpm");
        return obj instanceof Double ? ((Double) obj).intValue() : 0;
    }

    /**
     * Long form of getBidEcpmInt with the same Double-only rule; values beyond the int range
     * survive here.
     */
    public static long getBidEcpmLong(Map<String, Object> map) {
        Object obj = map.get("bidEcpm");
        return obj instanceof Double ? ((Double) obj).longValue() : 0L;
    }

    /**
     * Returns the "adnName" string, or "other" when it is missing or is not a String.
     */
    public static String getAdnName(Map<String, Object> map) {
        Object obj = map.get("adnName");
        return obj instanceof String ? (String) obj : "other";
    }

    /**
     * Returns "adType" when it is an Integer, and 2 otherwise.
     */
    public static int getAdType(Map<String, Object> map) {
        Object obj = map.get("adType");
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        return 2;
    }

    /**
     * Returns "failureCode" when it is an Integer, and 0 otherwise.
     */
    public static int getFailureCode(Map<String, Object> map) {
        Object obj = map.get("failureCode");
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        return 0;
    }

    /**
     * Reads "lossBidEcpm" the same way as getBidEcpmLong: a Double truncated toward zero, and 0
     * otherwise.
     */
    public static long getLossBidEcpm(Map<String, Object> map) {
        Object obj = map.get("lossBidEcpm");
        return obj instanceof Double ? ((Double) obj).longValue() : 0L;
    }

    /**
     * True for null, for the empty string and for strings made only of chars that
     * Character.isWhitespace accepts. The no-break space U+00A0 is not whitespace there, so a
     * string of those is not blank.
     */
    public static boolean isBlank(String str) {
        if (str != null) {
            int length = str.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * Decides dynamic bidding for the loader and value-set classes of the ks package, with the
     * same logic isDynamicBidding applies to the gdt package. True when dynamic_adapter_type is 1
     * and the loader uses client bidding, or when wf_dynamic_adapter_type is 1 and the bidding
     * type is 0. A null loader or value set gives false.
     */
    public static boolean isKsDynamicBidding(com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction loaderFunction, com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet valueSet) {
        boolean normalBidding;
        if (loaderFunction != null && valueSet != null) {
            // Each flag counts only when the extra map holds an Integer equal to 1. A Long 1, a
            // String "1" or a missing map all count as 0.
            int dynamicAdapter = (valueSet.getExtraObject() == null || !(valueSet.getExtraObject().get("dynamic_adapter_type") instanceof Integer) || ((Integer) valueSet.getExtraObject().get("dynamic_adapter_type")).intValue() != 1) ? 0 : 1;
            boolean isClientBidding = loaderFunction.isClientBidding();
            int wfDynamicAdapter = (valueSet.getExtraObject() == null || !(valueSet.getExtraObject().get("wf_dynamic_adapter_type") instanceof Integer) || ((Integer) valueSet.getExtraObject().get("wf_dynamic_adapter_type")).intValue() != 1) ? 0 : 1;
            // If getBiddingType throws, the loader is treated as not using bidding type 0.
            try {
                normalBidding = loaderFunction.getBiddingType() == 0;
            } catch (Throwable ignored) {
                normalBidding = false;
            }
            if ((dynamicAdapter != 0 && isClientBidding) || (wfDynamicAdapter != 0 && normalBidding)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * When the value set's load_type is "load_plugin_gdt_adapter_v2" and both function and context
     * are present, packs the context, the bridge and the string "gdt" into a SparseArray and hands
     * it to function. Otherwise it calls callback.useOriginLoader. Either way, it first sets the
     * shared DepotsSuccessConsumer.canLog flag from load_can_log.
     */
    public static void loadGdtAdapter(Context context, MediationAdSlotValueSet valueSet, Function function, Function bridgeFunction, OriginLoaderCallback callback) {
        Object bridge = bridgeFunction;
        // load_type is cast to String, so a value of another type throws ClassCastException. A
        // missing value is null, which TextUtils.equals treats as unequal to the constant.
        boolean isPluginLoad = TextUtils.equals(valueSet != null && valueSet.getExtraObject() != null
                ? (String) valueSet.getExtraObject().get("load_type") : "", "load_plugin_gdt_adapter_v2");
        boolean usePlugin = isPluginLoad && function != null;
        boolean applied = false;
        Object canLog = Boolean.FALSE;
        if (valueSet != null && valueSet.getExtraObject() != null) {
            canLog = valueSet.getExtraObject().get("load_can_log");
        }
        // canLog is static and shared, so every call overwrites it. Anything other than a Boolean
        // true, including a missing key, sets it to false.
        DepotsSuccessConsumer.canLog = (canLog instanceof Boolean) && ((Boolean) canLog).booleanValue();
        if (usePlugin) {
            if (context != null && function != null) {
                SparseArray sparseArray = new SparseArray();
                // Key 10000 holds the context, 10010 the bridge and 10011 the string "gdt";
                // TextHelper.putObject fills its entries into the same array first.
                TextHelper.putObject(20000, sparseArray, -99999987, -99999985, null);
                // A BridgeWrapper is unwrapped to its inner bridge. Any other bridgeFunction,
                // including null, is stored as given.
                sparseArray.put(10010, bridgeFunction instanceof BridgeWrapper ? ((BridgeWrapper) bridgeFunction).getBridge() : bridge);
                sparseArray.put(10011, "gdt");
                sparseArray.put(10000, context);
                function.apply(sparseArray);
                applied = true;
            }
        }
        // The origin loader is the fallback whenever the plugin path was not taken, so callback
        // must be non-null in that case.
        if (!usePlugin || !applied) {
            callback.useOriginLoader();
        }
    }

    /**
     * Parses exactly 16 characters at off into a LocalDateTime. Three layouts are accepted, told
     * apart by their separators: yyyy-MM-ddTHH:mm (or a space in place of T) with seconds 0, the
     * compact yyyyMMddTHHmmssZ, and yyyy-MM-ddTH:m:s with single-digit time fields. The char
     * variables are reassigned so that one set of digit checks builds the result. A non-digit or a
     * too-short input throws DateTimeParseException.
     */
    public static LocalDateTime parseDateTime16(String str, int off) {
        int end = off + 16;
        // Too few characters after off; the error text is whatever remains of the string.
        if (end > str.length()) {
            String text = str.substring(off);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        char charAt = str.charAt(off + 0);
        char charAt1 = str.charAt(off + 1);
        char charAt2 = str.charAt(off + 2);
        char charAt3 = str.charAt(off + 3);
        char charAt4 = str.charAt(off + 4);
        char charAt5 = str.charAt(off + 5);
        char charAt6 = str.charAt(off + 6);
        char charAt7 = str.charAt(off + 7);
        char charAt8 = str.charAt(off + 8);
        char charAt9 = str.charAt(off + 9);
        char charAt10 = str.charAt(off + 10);
        char charAt11 = str.charAt(off + 11);
        char charAt12 = str.charAt(off + 12);
        char charAt13 = str.charAt(off + 13);
        char charAt14 = str.charAt(off + 14);
        char charAt15 = str.charAt(off + 15);
        char c1;
        char c2;
        char c3;
        char c4;
        char c5;
        // Layout yyyy-MM-ddTHH:mm, for example "2024-03-05T08:30". The month, day, hour and minute
        // digits are moved into the variables the checks below read, and both second digits become
        // '0'.
        if (charAt4 == '-' && charAt7 == '-' && (charAt10 == 'T' || charAt10 == ' ') && charAt13 == ':') {
            c1 = '0';
            c2 = '0';
            c3 = charAt14;
            charAt4 = charAt5;
            c4 = charAt6;
            charAt7 = charAt9;
            c5 = charAt11;
        } else if (charAt8 == 'T' && charAt15 == 'Z') {
            charAt15 = charAt12;
            charAt12 = charAt10;
            c4 = charAt5;
            c3 = charAt11;
            c2 = charAt13;
            c1 = charAt14;
            charAt8 = charAt6;
            c5 = charAt9;
        } else {
            // The only other layout accepted is yyyy-MM-ddTH:m:s, with ':' at 12 and 14. Hour,
            // minute and second are single digits padded with a '0' tens digit, so "2024-03-05
            // 8:3:7" gives 08:03:07.
            if (charAt4 != '-' || charAt7 != '-' || charAt10 != 'T' && charAt10 != ' ' || charAt12 != ':'
                    || charAt14 != ':') {
                String text = str.substring(off, end);
                throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
            }
            c3 = '0';
            c5 = '0';
            c1 = charAt15;
            c4 = charAt6;
            charAt12 = charAt11;
            c2 = '0';
            charAt15 = charAt13;
            charAt4 = charAt5;
            charAt7 = charAt9;
        }
        // In every layout the first four chars are the year, and all four must be digits.
        if (charAt < '0' || (charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                || charAt3 < '0' || charAt3 > '9')) {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int year = charAt3 - 48 + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
        if (charAt4 < '0' || charAt4 > '9' || c4 < '0' || c4 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int month = c4 - 48 + (charAt4 - 48) * 10;
        if (charAt8 < '0' || charAt8 > '9' || charAt7 < '0' || charAt7 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int day = charAt7 - 48 + (charAt8 - 48) * 10;
        if (c5 < '0' || c5 > '9' || charAt12 < '0' || charAt12 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int hour = charAt12 - 48 + (c5 - 48) * 10;
        if (c3 < '0' || c3 > '9' || charAt15 < '0' || charAt15 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int minute = charAt15 - 48 + (c3 - 48) * 10;
        if (c2 < '0' || c2 > '9' || c1 < '0' || c1 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        // LocalDateTime.of still enforces calendar ranges, so digits such as month 13 or
        // 2023-02-29 throw DateTimeException rather than DateTimeParseException.
        return LocalDateTime.of(year, month, day, hour, minute, c1 - 48 + (c2 - 48) * 10);
    }

    /**
     * Parses exactly 17 characters at off in one of two layouts: yyyy-MM-ddTHH:mmZ with seconds 0,
     * or yyyy-M-d HH:mm:ss with a one-digit month and day. As in parseDateTime16, the variables
     * are reassigned so that one set of digit checks builds the result. The trailing Z applies no
     * offset.
     */
    public static LocalDateTime parseDateTime17(String str, int off) {
        int end = off + 17;
        if (end > str.length()) {
            String text = str.substring(off);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        char charAt = str.charAt(off + 0);
        char charAt1 = str.charAt(off + 1);
        char charAt2 = str.charAt(off + 2);
        char charAt3 = str.charAt(off + 3);
        char charAt4 = str.charAt(off + 4);
        char charAt5 = str.charAt(off + 5);
        char charAt6 = str.charAt(off + 6);
        char charAt7 = str.charAt(off + 7);
        char charAt8 = str.charAt(off + 8);
        char charAt9 = str.charAt(off + 9);
        char charAt10 = str.charAt(off + 10);
        char charAt11 = str.charAt(off + 11);
        char charAt12 = str.charAt(off + 12);
        char charAt13 = str.charAt(off + 13);
        char charAt14 = str.charAt(off + 14);
        char charAt15 = str.charAt(off + 15);
        char charAt16 = str.charAt(off + 16);
        // Layout "2024-03-05T08:30Z": the hour and minute digits at 11-12 and 14-15 are shifted
        // into the slots read below, and the second digits are set to '0'.
        if (charAt4 == '-' && charAt7 == '-' && (charAt10 == 'T' || charAt10 == ' ') && charAt13 == ':'
                && charAt16 == 'Z') {
            charAt10 = charAt12;
            charAt13 = charAt15;
            charAt16 = '0';
            charAt15 = '0';
        } else {
            // Layout "2024-3-5 08:30:15", with '-' at 4 and 6 and ':' at 11 and 14. The month and
            // the day each get a '0' tens digit.
            if (charAt4 != '-' || charAt6 != '-' || charAt8 != ' ' && charAt8 != 'T' || charAt11 != ':'
                    || charAt14 != ':') {
                String text = str.substring(off, end);
                throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
            }
            charAt6 = charAt5;
            charAt14 = charAt12;
            charAt11 = charAt9;
            charAt8 = '0';
            charAt9 = charAt7;
            charAt5 = '0';
        }
        if (charAt < '0' || (charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                || charAt3 < '0' || charAt3 > '9')) {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int year = charAt3 - 48 + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
        if (charAt5 < '0' || charAt5 > '9' || charAt6 < '0' || charAt6 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int month = charAt6 - 48 + (charAt5 - 48) * 10;
        if (charAt8 < '0' || charAt8 > '9' || charAt9 < '0' || charAt9 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int day = charAt9 - 48 + (charAt8 - 48) * 10;
        if (charAt11 < '0' || charAt11 > '9' || charAt10 < '0' || charAt10 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int hour = charAt10 - 48 + (charAt11 - 48) * 10;
        if (charAt14 < '0' || charAt14 > '9' || charAt13 < '0' || charAt13 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int minute = charAt13 - 48 + (charAt14 - 48) * 10;
        if (charAt15 < '0' || charAt15 > '9' || charAt16 < '0' || charAt16 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        // Calendar range errors here surface as DateTimeException from LocalDateTime.of.
        return LocalDateTime.of(year, month, day, hour, minute, charAt16 - 48 + (charAt15 - 48) * 10);
    }

    /**
     * Parses exactly 18 characters at off: the form yyyy-MM-dd HH:mm:ss with one of its fields
     * written as a single digit. The separator positions tell which field is short. That field
     * gets a '0' tens digit, and the other variables are moved into place before the shared digit
     * checks. Either 'T' or a space may separate the date and the time.
     */
    public static LocalDateTime parseDateTime18(String str, int off) {
        int end = off + 18;
        if (end > str.length()) {
            String text = str.substring(off);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        char charAt = str.charAt(off + 0);
        char charAt1 = str.charAt(off + 1);
        char charAt2 = str.charAt(off + 2);
        char charAt3 = str.charAt(off + 3);
        char charAt4 = str.charAt(off + 4);
        char charAt5 = str.charAt(off + 5);
        char charAt6 = str.charAt(off + 6);
        char charAt7 = str.charAt(off + 7);
        char charAt8 = str.charAt(off + 8);
        char charAt9 = str.charAt(off + 9);
        char charAt10 = str.charAt(off + 10);
        char charAt11 = str.charAt(off + 11);
        char charAt12 = str.charAt(off + 12);
        char charAt13 = str.charAt(off + 13);
        char charAt14 = str.charAt(off + 14);
        char charAt15 = str.charAt(off + 15);
        char charAt16 = str.charAt(off + 16);
        char charAt17 = str.charAt(off + 17);
        char c1;
        // Single-digit month, for example "2024-3-05 08:30:15": '-' at 4 and 6, separator at 9.
        if (charAt4 == '-' && charAt6 == '-' && (charAt9 == ' ' || charAt9 == 'T') && charAt12 == ':' && charAt15 == ':') {
            c1 = '0';
            charAt6 = charAt5;
            charAt9 = charAt8;
            charAt8 = charAt7;
        } else if (charAt4 != '-' || charAt7 != '-' || charAt9 != ' ' && charAt9 != 'T' || charAt12 != ':'
                || charAt15 != ':') {
            // Single-digit hour, for example "2024-03-05 8:30:15": ':' at 12 and 15, with the
            // separator at 10.
            if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T') && charAt12 == ':'
                    && charAt15 == ':') {
                charAt10 = '0';
                c1 = charAt5;
            } else {
                // Single-digit minute, for example "2024-03-05 08:3:15", with ':' at 13 and 15.
                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T') && charAt13 == ':'
                        && charAt15 == ':') {
                    charAt13 = '0';
                    charAt15 = charAt14;
                } else {
                    // The last layout is a single-digit second, for example "2024-03-05 08:30:5",
                    // with ':' at 13 and 16. Anything else throws.
                    if (charAt4 != '-' || charAt7 != '-' || charAt10 != ' ' && charAt10 != 'T' || charAt13 != ':'
                            || charAt16 != ':') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    charAt16 = '0';
                    charAt13 = charAt14;
                }
                // Shared by the minute and second cases: shifts the day, hour and minute chars
                // into the slots read below, since those cases put them one position later.
                charAt14 = charAt15;
                charAt7 = charAt8;
                charAt10 = charAt11;
                charAt11 = charAt12;
                c1 = charAt5;
                charAt8 = charAt7;
            }
        } else {
            // Single-digit day, for example "2024-03-5 08:30:15": '-' at 4 and 7 and the separator
            // at 9. The day's tens digit becomes '0'.
            charAt7 = '0';
            c1 = charAt5;
            charAt9 = charAt8;
            charAt8 = charAt7;
        }
        if (charAt < '0' || (charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                || charAt3 < '0' || charAt3 > '9')) {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int year = charAt3 - 48 + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
        if (c1 < '0' || c1 > '9' || charAt6 < '0' || charAt6 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int month = charAt6 - 48 + (c1 - 48) * 10;
        if (charAt8 < '0' || charAt8 > '9' || charAt9 < '0' || charAt9 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int day = charAt9 - 48 + (charAt8 - 48) * 10;
        if (charAt10 < '0' || charAt10 > '9' || charAt11 < '0' || charAt11 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int hour = charAt11 - 48 + (charAt10 - 48) * 10;
        if (charAt13 < '0' || charAt13 > '9' || charAt14 < '0' || charAt14 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        int minute = charAt14 - 48 + (charAt13 - 48) * 10;
        if (charAt16 < '0' || charAt16 > '9' || charAt17 < '0' || charAt17 > '9') {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        return LocalDateTime.of(year, month, day, hour, minute, charAt17 - 48 + (charAt16 - 48) * 10);
    }

    /**
     * Parses exactly 19 characters at off: yyyy-MM-dd HH:mm:ss with '-' or '/' between the date
     * parts, or dd/MM/yyyy HH:mm:ss. The date chars are reordered into year, month and day order
     * and passed to buildLocalDateTime with all nine fraction digits set to '0', so the result has
     * no nanoseconds.
     */
    public static LocalDateTime parseDateTime19(String str, int off) {
        int end = off + 19;
        if (end > str.length()) {
            String text = str.substring(off);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        char charAt = str.charAt(off + 0);
        char charAt1 = str.charAt(off + 1);
        char charAt2 = str.charAt(off + 2);
        char charAt3 = str.charAt(off + 3);
        char charAt4 = str.charAt(off + 4);
        char charAt5 = str.charAt(off + 5);
        char charAt6 = str.charAt(off + 6);
        char charAt7 = str.charAt(off + 7);
        char charAt8 = str.charAt(off + 8);
        char charAt9 = str.charAt(off + 9);
        char charAt10 = str.charAt(off + 10);
        char charAt11 = str.charAt(off + 11);
        char charAt12 = str.charAt(off + 12);
        char charAt13 = str.charAt(off + 13);
        char charAt14 = str.charAt(off + 14);
        char charAt15 = str.charAt(off + 15);
        char charAt16 = str.charAt(off + 16);
        char charAt17 = str.charAt(off + 17);
        char charAt18 = str.charAt(off + 18);
        if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T') && charAt13 == ':'
                && charAt16 == ':' || charAt4 == '/' && charAt7 == '/' && (charAt10 == ' ' || charAt10 == 'T')
                && charAt13 == ':' && charAt16 == ':') {
            // Year-first layout: the month digits sit at 5 and 6, so the char at 6 is copied into
            // the slot passed as the second month digit.
            charAt4 = charAt6;
        } else {
            if (charAt2 != '/' || charAt5 != '/' || charAt10 != ' ' && charAt10 != 'T' || charAt13 != ':'
                    || charAt16 != ':') {
                String text = str.substring(off, end);
                throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
            }
            // Day-first layout, for example "05/03/2024 08:30:15". The year digits move from 6-9
            // to the front, the month comes from 3-4 and the day from 0-1, giving
            // 2024-03-05T08:30:15.
            charAt5 = charAt3;
            charAt2 = charAt8;
            charAt3 = charAt9;
            charAt8 = charAt;
            charAt9 = charAt1;
            charAt = charAt6;
            charAt1 = charAt7;
        }
        LocalDateTime time = buildLocalDateTime(charAt, charAt1, charAt2, charAt3, charAt5, charAt4, charAt8, charAt9, charAt11,
                charAt12, charAt14, charAt15, charAt17, charAt18, '0', '0', '0', '0', '0', '0', '0', '0', '0');
        // buildLocalDateTime signals a non-digit with null, which becomes a DateTimeParseException
        // here.
        if (time == null) {
            String text = str.substring(off, end);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        return time;
    }

    /**
     * Same rule as isKsDynamicBidding, for the loader and value-set types of the gdt package. True
     * when dynamic_adapter_type is the Integer 1 and the loader uses client bidding, or when
     * wf_dynamic_adapter_type is the Integer 1 and the bidding type is 0.
     */
    public static boolean isDynamicBidding(MediationAdLoaderBaseFunction loaderFunction, MediationAdSlotValueSet valueSet) {
        boolean normalBidding;
        if (loaderFunction != null && valueSet != null) {
            int dynamicAdapter = (valueSet.getExtraObject() == null || !(valueSet.getExtraObject().get("dynamic_adapter_type") instanceof Integer) || ((Integer) valueSet.getExtraObject().get("dynamic_adapter_type")).intValue() != 1) ? 0 : 1;
            boolean isClientBidding = loaderFunction.isClientBidding();
            int wfDynamicAdapter = (valueSet.getExtraObject() == null || !(valueSet.getExtraObject().get("wf_dynamic_adapter_type") instanceof Integer) || ((Integer) valueSet.getExtraObject().get("wf_dynamic_adapter_type")).intValue() != 1) ? 0 : 1;
            try {
                normalBidding = loaderFunction.getBiddingType() == 0;
            } catch (Throwable ignored) {
                normalBidding = false;
            }
            if ((dynamicAdapter != 0 && isClientBidding) || (wfDynamicAdapter != 0 && normalBidding)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders the stack trace into a StringWriter. Any failure while printing is swallowed, so
     * calling this from a catch block never throws again.
     */
    public static void logThrowable(Throwable t) {
        try {
            StringWriter stringWriter = new StringWriter();
            t.printStackTrace(new PrintWriter(stringWriter));
            stringWriter.toString();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies every view id reported by the function-backed MApiIMediationViewBinderReversal into a
     * MediationViewBinder builder, starting from its layout id. A null function gives null. The
     * extras map is passed on as the reversal returns it.
     */
    public static MediationViewBinder buildMediationViewBinder(Function<SparseArray<Object>, Object> function) {
        if (function == null) {
            return null;
        }
        MApiIMediationViewBinderReversal reversal = new MApiIMediationViewBinderReversal(function);
        return new MediationViewBinder.Builder(reversal.getLayoutId()).callToActionId(reversal.getCallToActionId())
                .addExtras(reversal.getExtras()).descriptionTextId(reversal.getDecriptionTextId())
                .groupImage1Id(reversal.getGroupImage1Id()).groupImage2Id(reversal.getGroupImage2Id())
                .groupImage3Id(reversal.getGroupImage3Id()).iconImageId(reversal.getIconImageId())
                .mainImageId(reversal.getMainImageId()).mediaViewIdId(reversal.getMediaViewId())
                .logoLayoutId(reversal.getLogoLayoutId()).shakeViewContainerId(reversal.getShakeViewContainerId())
                .titleId(reversal.getTitleId()).sourceId(reversal.getSourceId()).build();
    }

    /**
     * Writes every entry of map as a string into the preferences file called name, in one
     * synchronous commit. A null value removes that key, as SharedPreferences.Editor.putString
     * does for null.
     */
    public static void putAllPreferences(Context context, String name, Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, 0).edit();
        if (editor != null) {
            for (String key : map.keySet()) {
                editor.putString(key, map.get(key));
            }
            editor.commit();
        }
    }

    /**
     * Stores a string preference, optionally encrypted with the package key and Base64-encoded so
     * that getLocalPreference with encrypted true can read it back. Writes go through apply, so
     * they reach memory at once and disk later. Nothing happens when GlobalContext.context is
     * null.
     */
    public static void putLocalPreference(String name, String key, String value, boolean encrypt) {
        Context context = GlobalContext.context;
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
        if (encrypt) {
            String packageKey = getPackageKey();
            String encrypted = null;
            try {
                encrypted = Base64Codec.encode(AesCodec.encrypt(packageKey, value.getBytes(), value));
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(encrypted)) {
                String.format("LocalPreference::putLocalPreferences failed %s\uff0c%s", value, packageKey);
            }
            // If encryption throws, value becomes null, and the apply below then removes the key
            // instead of storing plain text.
            value = encrypted;
        }
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Only checks that obj's class has a public reportAdExposureFailed(int,
     * AdExposureFailedReason) method, inherited ones included; the method is not called.
     */
    public static boolean reportExposureFailed(Object obj) {
        return hasMethod(obj, "reportAdExposureFailed", Integer.TYPE, AdExposureFailedReason.class);
    }

    /**
     * Passes location and shake settings to GlobalSetting.setExtraUserData as strings. lng and lat
     * count only as Double and loc_time only as Long, and -1 in any of them is left out. shakable
     * false adds "shakable" = "0"; true adds nothing. A null map skips the call entirely.
     */
    public static void setUserExtraData(Map map, boolean shakable) {
        if (map != null) {
            HashMap<String, String> extraData = new HashMap<>();
            Object lng = map.get("lng");
            // Double.toString formats the value, so 116.4 becomes "116.4" while 1.0E-4 stays in
            // exponent form.
            if ((lng instanceof Double) && ((Double) lng).doubleValue() != -1.0d) {
                extraData.put("lng", lng.toString());
            }
            Object lat = map.get("lat");
            if ((lat instanceof Double) && ((Double) lat).doubleValue() != -1.0d) {
                extraData.put("lat", lat.toString());
            }
            Object locTime = map.get("loc_time");
            if ((locTime instanceof Long) && ((Long) locTime).longValue() != -1) {
                extraData.put("loc_time", locTime.toString());
            }
            if (!shakable) {
                extraData.put("shakable", "0");
            }
            GlobalSetting.setExtraUserData(extraData);
        }
    }

    /**
     * Checks for a public setBidEcpm(long, long) method on obj's class without calling it.
     */
    public static boolean setBidEcpmReflect(Object obj) {
        Class longType = Long.TYPE;
        return hasMethod(obj, "setBidEcpm", longType, longType);
    }

    /**
     * Null-tolerant equality: two nulls are equal, while a single null is not equal to a non-null
     * string.
     */
    public static boolean equalsSafe(String first, String second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    /**
     * Returns a block-sized IV made of secure random bytes XORed with a mask built from seed. An
     * empty seed is replaced with the text of a random double. A cipher with block size 0 gets an
     * empty array.
     */
    public static byte[] generateIv(Cipher cipher, String seed) {
        SecureRandom secureRandom = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        if (TextUtils.isEmpty(seed)) {
            seed = String.valueOf(secureRandom.nextDouble());
        }
        // derived holds two blocks. Byte i of the second block holds the low 7 bits of the seed
        // char at i % seed.length, XORed with iv[i - blockSize]. With block size 16 and seed
        // "abc", iv[0] becomes 'b' (i = 16, and 16 % 3 = 1) XOR the first random byte.
        byte[] derived = new byte[blockSize * 2];
        byte[] iv = new byte[blockSize];
        secureRandom.nextBytes(iv);
        for (int i = 1; i < derived.length; i++) {
            derived[i] = (byte) (seed.codePointAt(i % seed.length()) & Byte.MAX_VALUE);
            if (i >= blockSize) {
                derived[i] = (byte) (derived[i] ^ iv[i - blockSize]);
            }
        }
        // The second block overwrites the random IV, so the returned bytes are the random bytes
        // XOR the seed mask rather than the raw random bytes.
        System.arraycopy(derived, blockSize, iv, 0, blockSize);
        return iv;
    }

    /**
     * True when obj's class has a public method with this name and these exact parameter types,
     * inherited ones included. A missing method is logged through MediationApiLog and gives false,
     * as do a null obj and an empty name. A SecurityException is not caught.
     */
    public static boolean hasMethod(Object obj, String name, Class<?>... parameterTypes) {
        if (obj != null && !TextUtils.isEmpty(name)) {
            Class<?> cls = obj.getClass();
            try {
                cls.getMethod(name, parameterTypes);
                return true;
            } catch (NoSuchMethodException e) {
                MediationApiLog.i(TextHelper.newBuilder("-------ks_no_method --------- ").append(e.getMessage()).toString());
            }
        }
        return false;
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes of str as 40 lowercase hex chars. Blank input, or any
     * exception, gives null.
     */
    public static String sha1Hex(String str) {
        try {
            if (isBlank(str)) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(str.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // %02x on a Byte prints its unsigned value, so -1 prints "ff" and 10 prints "0a".
                builder.append(String.format("%02x", Byte.valueOf(bytes[i])));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same computation as sha1Hex: blank or failing input gives null, otherwise 40 lowercase hex
     * chars.
     */
    public static String toSha1Hex(String str) {
        try {
            if (isBlank(str)) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(str.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                builder.append(String.format("%02x", Byte.valueOf(bytes[i])));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the file dir/name as UTF-8 and returns its lines joined with no separators, so a file
     * holding "a", a newline, "b" and a newline reads as "ab". A missing file gives null. An
     * IOException returns the text read so far, which is empty if the file never opened. Any other
     * throwable closes the reader and is rethrown.
     */
    public static String readFileText(String dir, String name) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        read: {
            try {
                File file = new File(dir, name);
                if (!file.exists()) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break read;
                    }
                    builder.append(line);
                }
            } catch (IOException e) {
                // When the reader did open, control leaves the catch and falls through to the
                // close below, returning the partial text.
                if (reader == null) {
                    return builder.toString();
                }
            } catch (Throwable t) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }
                }
                throw t;
            }
        }
        // Reached after end of file, or after an IOException with an open reader; close errors are
        // ignored.
        try {
            reader.close();
        } catch (Throwable ignored) {
        }
        return builder.toString();
    }

    /**
     * Returns the mapped value, or defaultValue when the map is null, the key is absent or the key
     * maps to null.
     */
    public static String getStringOrDefault(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Loads the statistic record from the string stored under a fixed preference key and parses it
     * through the StatRecord constructor. Nothing stored, or any failure while reading or parsing,
     * yields a new empty record, so callers never see null.
     */
    public static synchronized StatRecord getStatRecord(Context context) {
        try {
            String stored = PrefStore.getString(null, context, "alipay_cashier_statistic_record", null);
            if (TextUtils.isEmpty(stored)) {
                return new StatRecord();
            }
            return new StatRecord(stored);
        } catch (Throwable t) {
            logThrowable(t);
            return new StatRecord();
        }
    }

    /**
     * Writes the record's toJsonString form under the same key that getStatRecord reads. Failures
     * are logged through logThrowable and otherwise ignored, so the caller cannot tell that a save
     * failed.
     */
    public static synchronized void saveStatRecord(Context context, StatRecord record) {
        try {
            PrefStore.putString(null, context, "alipay_cashier_statistic_record", record.toJsonString());
        } catch (Throwable t) {
            logThrowable(t);
        }
    }

    /**
     * Gzips the UTF-8 bytes of str, prefixes a 4-byte little-endian length, and encodes the whole
     * as Base64 with flag 8, which is Base64.URL_SAFE with line wrapping still on. Any exception
     * gives the empty string.
     */
    public static String compressBase64(String str) {
        try {
            // The prefix is the number of UTF-16 chars, not of UTF-8 bytes: "héllo" stores 5
            // (bytes 05 00 00 00) although it encodes to 6 bytes.
            byte[] lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(str.getBytes("UTF-8"));
            gzipOutputStream.close();
            byteArrayOutputStream.close();
            // The result is the four prefix bytes followed by the complete gzip stream, which is
            // finished because gzipOutputStream.close ran first.
            byte[] result = new byte[byteArrayOutputStream.toByteArray().length + 4];
            System.arraycopy(lengthBytes, 0, result, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, result, 4, byteArrayOutputStream.toByteArray().length);
            return Base64.encodeToString(result, 8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats an epoch-millisecond instant in zoneId as "yyyy-MM-dd HH:mm:ss". It adds a trimmed
     * fraction when the milliseconds are non-zero and, with withZone, "Z" for a zero offset or a
     * signed "HH:MM" offset otherwise. The date is computed arithmetically from the epoch day, and
     * the text is assembled as ASCII bytes. For example, millis 0 in UTC with withZone gives
     * "1970-01-01 00:00:00Z".
     */
    public static String formatDateTime(long millis, boolean withZone, ZoneId zoneId) {
        // floorDiv keeps instants before 1970 correct: -1 ms gives second -1, and the floorMod
        // further down gives millisecond 999.
        long epochSecond = Math.floorDiv(millis, 1000L);
        int totalSeconds;
        // Zones that are not DateSupport.chinaZoneId and do not share its rules object ask
        // java.time for the offset at this instant. That zone instead uses
        // DateSupport.chinaOffsetSeconds on the epoch second.
        if (zoneId != DateSupport.chinaZoneId && zoneId.getRules() != DateSupport.chinaZoneRules) {
            Instant instant = Instant.ofEpochMilli(millis);
            totalSeconds = zoneId.getRules().getOffset(instant).getTotalSeconds();
        } else {
            totalSeconds = DateSupport.chinaOffsetSeconds(epochSecond);
        }
        long localSecond = epochSecond + totalSeconds;
        // The local seconds are split into an epoch day and a second within that day. Floor
        // arithmetic keeps the second in the range 0 to 86399 even for negative values.
        long epochDay = Math.floorDiv(localSecond, 86400L);
        int secondOfDay = (int) Math.floorMod(localSecond, 86400L);
        // From here the conversion follows the civil-from-days arithmetic used by
        // java.time.LocalDate.ofEpochDay. 719528 moves day 0 from 1970-01-01 back to year 0, and
        // the extra 60 days start each counted year on March 1, so a leap day falls last. For
        // epoch day 0, zeroDay is 719468.
        long zeroDay = epochDay + 719528L - 60L;
        long yearAdjust;
        // Days before year 0 are moved forward by whole 400-year cycles of 146097 days, and those
        // cycles are added back to the year afterwards.
        if (zeroDay < 0L) {
            long cycles = (zeroDay + 1L) / 146097L - 1L;
            yearAdjust = cycles * 400L;
            zeroDay += -cycles * 146097L;
        } else {
            yearAdjust = 0L;
        }
        // Estimates the March-based year. For zeroDay 719468 this is 287787791 / 146097 = 1969,
        // which leaves 306 days into that year after the days before it are subtracted.
        long yearEstimate = (zeroDay * 400L + 591L) / 146097L;
        long daysBefore = yearEstimate / 4L + yearEstimate * 365L - yearEstimate / 100L;
        long dayOfYearEstimate = zeroDay - (yearEstimate / 400L + daysBefore);
        // The estimate can overshoot by one year. A negative day-of-year shows that it did, so the
        // previous year is used instead.
        if (dayOfYearEstimate < 0L) {
            yearEstimate -= 1L;
            long daysBeforePrevious = yearEstimate / 4L + 365L * yearEstimate - yearEstimate / 100L;
            dayOfYearEstimate = zeroDay - (yearEstimate / 400L + daysBeforePrevious);
        }
        long adjustedYear = yearEstimate + yearAdjust;
        int marchDayOfYear = (int) dayOfYearEstimate;
        // Months are counted from March. Day-of-year 306 gives marchMonth (306 * 5 + 2) / 153 =
        // 10, which is January, and dayOfMonth 306 - 306 + 1 = 1.
        int marchMonth = (marchDayOfYear * 5 + 2) / 153;
        int month = (marchMonth + 2) % 12 + 1;
        int dayOfMonth = marchDayOfYear - (marchMonth * 306 + 5) / 10 + 1;
        // January and February (marchMonth 10 and 11) belong to the next calendar year, so 1969
        // becomes 1970 in the example.
        long yearValue = adjustedYear + marchMonth / 10;
        if (yearValue < -999999999L || yearValue > 999999999L) {
            throw new DateTimeException(TextHelper.concatLong("Invalid year ", yearValue));
        }
        int year = (int) yearValue;
        long secondOfDayValue = secondOfDay;
        if (secondOfDayValue < 0L || secondOfDayValue > 86399L) {
            throw new DateTimeException(TextHelper.concatLong("Invalid secondOfDay ", secondOfDayValue));
        }
        int hour = (int) (secondOfDayValue / 3600L);
        long remainder = secondOfDayValue - hour * 3600;
        int minute = (int) (remainder / 60L);
        int second = (int) (remainder - minute * 60);
        int millisPart = (int) Math.floorMod(millis, 1000L);
        int fractionLength;
        // fractionLength counts the '.' plus the digit positions kept. 500 ms keeps "5" (length 2)
        // and 250 ms keeps "25" (length 3); 123 ms and 5 ms take three digit positions (length 4).
        // Trailing zeros are dropped, leading ones stay.
        if (millisPart == 0) {
            fractionLength = 0;
        } else if (millisPart >= 10) {
            if (millisPart % 100 == 0) {
                fractionLength = 2;
            } else if (millisPart % 10 == 0) {
                fractionLength = 3;
            } else {
                fractionLength = 4;
            }
        } else {
            fractionLength = 4;
        }
        // zoneStart is where the zone text begins, right after the seconds or the fraction.
        int zoneStart = fractionLength + 19;
        // Total length: 19 for the date-time, plus the fraction, plus 1 for "Z" or 6 for a signed
        // "HH:MM" offset when withZone is set.
        int size = (withZone ? totalSeconds == 0 ? 1 : 6 : 0) + zoneStart;
        byte[] bytes = new byte[size];
        // The bytes are ASCII codes: 48 is '0', 45 is '-', 32 is ' ', 58 is ':' and 46 is '.'.
        bytes[0] = (byte) (year / 1000 + 48);
        bytes[1] = (byte) TextHelper.divModOffset(year, 100, 10, 48);
        bytes[2] = (byte) TextHelper.divModOffset(year, 10, 10, 48);
        bytes[3] = (byte) (year % 10 + 48);
        bytes[4] = 45;
        bytes[5] = (byte) (month / 10 + 48);
        bytes[6] = (byte) (month % 10 + 48);
        bytes[7] = 45;
        bytes[8] = (byte) (dayOfMonth / 10 + 48);
        bytes[9] = (byte) (dayOfMonth % 10 + 48);
        bytes[10] = 32;
        bytes[11] = (byte) (hour / 10 + 48);
        bytes[12] = (byte) (hour % 10 + 48);
        bytes[13] = 58;
        bytes[14] = (byte) (minute / 10 + 48);
        bytes[15] = (byte) (minute % 10 + 48);
        bytes[16] = 58;
        bytes[17] = (byte) (second / 10 + 48);
        bytes[18] = (byte) (second % 10 + 48);
        if (fractionLength > 0) {
            bytes[19] = 46;
            // The fraction area is first set to '0', so any digit writeDigits does not write reads
            // as zero.
            for (int index = 20; index < size; index++) {
                bytes[index] = 48;
            }
            // The milliseconds are trimmed to match fractionLength, so 500 becomes 5 and 250
            // becomes 25 before writeDigits fills them in.
            if (millisPart >= 10) {
                if (millisPart % 100 == 0) {
                    millisPart /= 100;
                } else if (millisPart % 10 == 0) {
                    millisPart /= 10;
                }
            }
            DateSupport.writeDigits(millisPart, zoneStart, bytes);
        }
        if (withZone) {
            int offsetHours = totalSeconds / 3600;
            // 90 is 'Z'. A non-zero offset writes 43 '+' or 45 '-', then two hour digits, ':' and
            // two minute digits; an offset of 28800 seconds is written as +08:00.
            if (totalSeconds == 0) {
                bytes[zoneStart] = 90;
            } else {
                int abs = Math.abs(offsetHours);
                if (offsetHours >= 0) {
                    bytes[zoneStart] = 43;
                } else {
                    bytes[zoneStart] = 45;
                }
                bytes[zoneStart + 1] = 48;
                int hoursEnd = zoneStart + 3;
                DateSupport.writeDigits(abs, hoursEnd, bytes);
                bytes[hoursEnd] = 58;
                zoneStart += 4;
                bytes[zoneStart] = 48;
                // The offset minutes are written without a sign, since the sign was already
                // written before the hours.
                int offsetMinutes = (totalSeconds - offsetHours * 3600) / 60;
                DateSupport.writeDigits(offsetMinutes < 0 ? -offsetMinutes : offsetMinutes, size, bytes);
            }
        }
        return new String(bytes, 0, size, StandardCharsets.ISO_8859_1);
    }

    /**
     * Same computation as dpToPixels: dp times density, plus 0.5 for rounding when the caller
     * truncates.
     */
    public static float dpToPx(Context context, float dp) {
        return (dp * context.getResources().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Maps 1 to 4 and 2 to 3. Every other code, including 0, maps to -1.
     */
    public static int mapCode(int code) {
        if (code != 1) {
            return code != 2 ? -1 : 3;
        }
        return 4;
    }

    /**
     * Maps a bidding loss reason to a numeric code: LOW_PRICE gives 1, TIME_OUT gives 2 and NO_AD
     * gives 101. null, any other reason or a failure while comparing gives 10001.
     */
    public static int mapBiddingLossReason(MediationConstant.BiddingLossReason biddingLossReason) {
        int code = 10001;
        if (biddingLossReason == null) {
            return 10001;
        }
        int index;
        try {
            index = biddingLossReason == MediationConstant.BiddingLossReason.LOW_PRICE ? 1 : biddingLossReason == MediationConstant.BiddingLossReason.NO_AD ? 2 : biddingLossReason == MediationConstant.BiddingLossReason.TIME_OUT ? 3 : 0;
        } catch (Throwable t) {
            t.printStackTrace();
            return 10001;
        }
        switch (index) {
            case 1:
                code = 1;
                break;
            case 2:
                code = 101;
                break;
            case 3:
                code = 2;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Resolves zone text. null gives zoneId, or DateSupport.defaultZoneId when zoneId is null too.
     * "000" gives UTC. Any other text goes to ZoneId.of, which throws DateTimeException for an
     * unknown id.
     */
    public static ZoneId parseZoneId(String str, ZoneId zoneId) {
        if (str == null) {
            return zoneId == null ? DateSupport.defaultZoneId : zoneId;
        }
        ZoneId zone;
        if ("000".equals(str)) {
            zone = ZoneOffset.UTC;
        } else {
            // 91 and 93 are '[' and ']'. A bracketed part after other text is used on its own, so
            // "+08:00[Asia/Tokyo]" resolves to Asia/Tokyo. A bracket at index 0 is not stripped,
            // and without a closing bracket the whole text is kept.
            int indexOf = str.indexOf(91);
            if (indexOf > 0) {
                int closeIndex = str.indexOf(93, indexOf);
                if (closeIndex > 0) {
                    indexOf++;
                    str = str.substring(indexOf, closeIndex);
                }
            }
            zone = ZoneId.of(str);
        }
        return zone;
    }

    /**
     * Parses len characters at off as yyyy-MM-dd HH:mm:ss (or with 'T'), an optional fraction of
     * up to nine digits and an optional zone. The chars after position 19 are read according to
     * len, the layout is found from where the zone begins, unused fraction digits are set to '0',
     * and buildLocalDateTime builds the local time. ZonedDateTime.ofLocal then joins it with a
     * zone taken from 'Z', a +/- offset, a bracketed or space-separated id, or the default.
     */
    public static ZonedDateTime parseZonedDateTime(String str, int off, int len, ZoneId zoneId) {
        if (len == 0) {
            return null;
        }
        // len 0 returns null; anything shorter than the 19-char date-time throws.
        if (len < 19) {
            String text = str.substring(off, len);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        char charAt = str.charAt(off + 0);
        char charAt1 = str.charAt(off + 1);
        char charAt2 = str.charAt(off + 2);
        char charAt3 = str.charAt(off + 3);
        char charAt4 = str.charAt(off + 4);
        char charAt5 = str.charAt(off + 5);
        char charAt6 = str.charAt(off + 6);
        char charAt7 = str.charAt(off + 7);
        char charAt8 = str.charAt(off + 8);
        char charAt9 = str.charAt(off + 9);
        char charAt10 = str.charAt(off + 10);
        char charAt11 = str.charAt(off + 11);
        char charAt12 = str.charAt(off + 12);
        char charAt13 = str.charAt(off + 13);
        char charAt14 = str.charAt(off + 14);
        char charAt15 = str.charAt(off + 15);
        char charAt16 = str.charAt(off + 16);
        char charAt17 = str.charAt(off + 17);
        char charAt18 = str.charAt(off + 18);
        char c1;
        // c1 is the char right after the seconds. With len 19 it is set to a space, which the
        // first layout test accepts, so the text is read as having no fraction and no zone.
        if (len == 19) {
            c1 = ' ';
        } else {
            c1 = str.charAt(off + 19);
        }
        char c2;
        char c3;
        char c4;
        char c5;
        char c6;
        char c7;
        char c8;
        char c9;
        char charAt19;
        char c10;
        fractionRead: {
            // Reads the chars after position 19 into fixed variables by len: c2, c3, charAt19, c9,
            // c7, c6, c5, c4 and c8 take positions 20 to 28 in turn, and c10 takes position 29.
            // Positions beyond len get '0', except c10, which gets NUL.
            switch (len) {
                case 19:
                case 20:
                    c2 = '\0';
                    c3 = '0';
                    break;
                case 21:
                    c2 = str.charAt(off + 20);
                    c3 = '0';
                    break;
                case 22:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    break;
                case 23:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c4 = '0';
                    c5 = '0';
                    c6 = '0';
                    c7 = '0';
                    c8 = '0';
                    c10 = '\0';
                    c9 = '0';
                    break fractionRead;
                case 24:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c9 = str.charAt(off + 23);
                    c4 = '0';
                    c5 = '0';
                    c6 = '0';
                    c8 = '0';
                    c10 = '\0';
                    c7 = '0';
                    break fractionRead;
                case 25:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c9 = str.charAt(off + 23);
                    c7 = str.charAt(off + 24);
                    c4 = '0';
                    c5 = '0';
                    c8 = '0';
                    c10 = '\0';
                    c6 = '0';
                    break fractionRead;
                case 26:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c9 = str.charAt(off + 23);
                    c7 = str.charAt(off + 24);
                    c6 = str.charAt(off + 25);
                    c4 = '0';
                    c8 = '0';
                    c10 = '\0';
                    c5 = '0';
                    break fractionRead;
                case 27:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c9 = str.charAt(off + 23);
                    c7 = str.charAt(off + 24);
                    c6 = str.charAt(off + 25);
                    c5 = str.charAt(off + 26);
                    c8 = '0';
                    c4 = '0';
                    c10 = '\0';
                    break fractionRead;
                case 28:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c9 = str.charAt(off + 23);
                    c7 = str.charAt(off + 24);
                    c6 = str.charAt(off + 25);
                    c5 = str.charAt(off + 26);
                    c4 = str.charAt(off + 27);
                    c8 = '0';
                    c10 = '\0';
                    break fractionRead;
                case 29:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c9 = str.charAt(off + 23);
                    c7 = str.charAt(off + 24);
                    c6 = str.charAt(off + 25);
                    c5 = str.charAt(off + 26);
                    c4 = str.charAt(off + 27);
                    c8 = str.charAt(off + 28);
                    c10 = '\0';
                    break fractionRead;
                default:
                    c2 = str.charAt(off + 20);
                    c3 = str.charAt(off + 21);
                    charAt19 = str.charAt(off + 22);
                    c9 = str.charAt(off + 23);
                    c7 = str.charAt(off + 24);
                    c6 = str.charAt(off + 25);
                    c5 = str.charAt(off + 26);
                    c4 = str.charAt(off + 27);
                    c8 = str.charAt(off + 28);
                    c10 = str.charAt(off + 29);
                    break fractionRead;
            }
            // Reached only for len 19 to 22, whose cases break from the switch rather than the
            // label. The fraction slots they did not read are set to '0' here.
            c4 = '0';
            c5 = '0';
            c6 = '0';
            c7 = '0';
            c9 = '0';
            c8 = '0';
            c10 = '\0';
            charAt19 = '0';
        }
        // 1 when the zone is written out by name after a '|' separator
        int namedZone = 1;
        int zoneStart;
        zoneParsed: {
            tailPadded: {
                fractionPadded: {
                    // No fraction: the seconds are followed by a zone marker or by nothing, as in
                    // "2024-03-05T08:30:15Z" or "2024-03-05 08:30:15+08:00". Every fraction digit
                    // is set to '0' and the zone starts at 19.
                    if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T') && charAt13 == ':'
                            && charAt16 == ':' && (c1 == '[' || c1 == 'Z' || c1 == '+' || c1 == '-' || c1 == ' ')) {
                        zoneStart = 19;
                        namedZone = 0;
                        c3 = '0';
                        c4 = '0';
                        c5 = '0';
                        c6 = '0';
                        c7 = '0';
                        c9 = '0';
                        charAt19 = '0';
                        c2 = '0';
                    } else {
                        // One fraction digit at 20, followed by the end of the text or a zone
                        // marker at 21: "2024-03-05 08:30:15.5Z" gives 500000000 ns in UTC.
                        if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T') && charAt13 == ':'
                                && charAt16 == ':' && c1 == '.'
                                && (len == 21 || c3 == '[' || c3 == '+' || c3 == '-' || c3 == 'Z')) {
                            if (c3 != '|') {
                                namedZone = 0;
                            }
                            zoneStart = 21;
                            c3 = '0';
                            c4 = '0';
                        } else {
                            // This test is false exactly for two fraction digits, which skip to
                            // the end of this block; the other layouts are tried inside it.
                            if (charAt4 != '-' || charAt7 != '-' || charAt10 != ' ' && charAt10 != 'T'
                                    || charAt13 != ':' || charAt16 != ':' || c1 != '.' || len != 22 && charAt19 != '['
                                    && charAt19 != '+' && charAt19 != '-' && charAt19 != 'Z') {
                                // Seconds-less form "2024-03-05T08:30Z[UTC]", exactly 22 chars.
                                // The seconds and the fraction become '0', and because the zone
                                // stays named, the text from position 17, "[UTC]", is resolved
                                // below.
                                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T')
                                        && charAt13 == ':' && charAt16 == 'Z' && charAt17 == '[' && len == 22
                                        && c3 == ']') {
                                    zoneStart = 17;
                                    c3 = '0';
                                    c4 = '0';
                                    c5 = '0';
                                    c6 = '0';
                                    c7 = '0';
                                    c9 = '0';
                                    charAt19 = '0';
                                    charAt18 = '0';
                                    charAt17 = '0';
                                    c2 = '0';
                                    break tailPadded;
                                }
                                // Three fraction digits with the zone at 23: "2024-03-05
                                // 08:30:15.123+08:00" gives 123 ms in offset +08:00. The blocks
                                // that follow handle four to eight digits the same way, each
                                // setting the slots it did not read to '0'.
                                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T')
                                        && charAt13 == ':' && charAt16 == ':' && c1 == '.'
                                        && (len == 23 || c9 == '[' || c9 == '|' || c9 == '+' || c9 == '-' || c9 == 'Z')) {
                                    if (c9 != '|') {
                                        namedZone = 0;
                                    }
                                    zoneStart = 23;
                                    c4 = '0';
                                    c5 = '0';
                                    c6 = '0';
                                    c7 = '0';
                                    c9 = '0';
                                    break fractionPadded;
                                }
                                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T')
                                        && charAt13 == ':' && charAt16 == ':' && c1 == '.'
                                        && (len == 24 || c7 == '[' || c7 == '|' || c7 == '+' || c7 == '-' || c7 == 'Z')) {
                                    if (c7 != '|') {
                                        namedZone = 0;
                                    }
                                    zoneStart = 24;
                                    c4 = '0';
                                    c5 = '0';
                                    c6 = '0';
                                    c7 = '0';
                                    break fractionPadded;
                                }
                                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T')
                                        && charAt13 == ':' && charAt16 == ':' && c1 == '.'
                                        && (len == 25 || c6 == '[' || c6 == '|' || c6 == '+' || c6 == '-' || c6 == 'Z')) {
                                    if (c6 != '|') {
                                        namedZone = 0;
                                    }
                                    zoneStart = 25;
                                    c4 = '0';
                                    c5 = '0';
                                    c6 = '0';
                                    break fractionPadded;
                                }
                                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T')
                                        && charAt13 == ':' && charAt16 == ':' && c1 == '.'
                                        && (len == 26 || c5 == '[' || c5 == '|' || c5 == '+' || c5 == '-' || c5 == 'Z')) {
                                    if (c5 != '|') {
                                        namedZone = 0;
                                    }
                                    zoneStart = 26;
                                    c4 = '0';
                                    c5 = '0';
                                    break fractionPadded;
                                }
                                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T')
                                        && charAt13 == ':' && charAt16 == ':' && c1 == '.'
                                        && (len == 27 || c4 == '[' || c4 == '|' || c4 == '+' || c4 == '-' || c4 == 'Z')) {
                                    if (c4 != '|') {
                                        namedZone = 0;
                                    }
                                    zoneStart = 27;
                                    c4 = '0';
                                    break fractionPadded;
                                }
                                if (charAt4 == '-' && charAt7 == '-' && (charAt10 == ' ' || charAt10 == 'T')
                                        && charAt13 == ':' && charAt16 == ':' && c1 == '.'
                                        && (len == 28 || (c8 == '[' || c8 == '|' || c8 == '+' || c8 == '-' || c8 == 'Z'))) {
                                    if (c8 != '|') {
                                        namedZone = 0;
                                    }
                                    zoneStart = 28;
                                    break fractionPadded;
                                }
                                // Nine fraction digits, with the zone at 29 or nothing after them;
                                // any other text throws. Breaking to zoneParsed skips setting c8
                                // to '0', because c8 holds the ninth digit.
                                if (charAt4 != '-' || charAt7 != '-' || charAt10 != ' ' && charAt10 != 'T'
                                        || charAt13 != ':' || charAt16 != ':' || c1 != '.' || len != 29
                                        && (c10 != '[' && c10 != '|' && c10 != '+' && c10 != '-' && c10 != 'Z')) {
                                    String text = str.substring(off, len);
                                    throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                                }
                                zoneStart = 29;
                                namedZone = c10 != '|' ? 0 : namedZone;
                                break zoneParsed;
                            }
                            // Two fraction digits at 20 and 21, zone at 22.
                            if (charAt19 != '|') {
                                namedZone = 0;
                            }
                            zoneStart = 22;
                            c4 = '0';
                        }
                        c5 = '0';
                        c6 = '0';
                        c7 = '0';
                        c9 = '0';
                        charAt19 = '0';
                    }
                }
            }
            c8 = '0';
        }
        // Passes the year, month, day, hour, minute and second digit pairs, then the nine fraction
        // chars from positions 20 to 28 in order.
        LocalDateTime time = buildLocalDateTime(charAt, charAt1, charAt2, charAt3, charAt5, charAt6, charAt8, charAt9, charAt11,
                charAt12, charAt14, charAt15, charAt17, charAt18, c2, c3, charAt19, c9, c7, c6, c5, c4, c8);
        if (time == null) {
            String text = str.substring(off, len);
            throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
        }
        ZoneId zone;
        // A named zone takes all the text from zoneStart to the end. "UTC" and "[UTC]" map to
        // ZoneOffset.UTC; anything else goes through TimeZone.getTimeZone, which falls back to GMT
        // for ids it does not know.
        if (namedZone != 0) {
            String zoneText = str.substring(off + zoneStart, off + len);
            zoneText.hashCode();
            if (!zoneText.equals("UTC") && !zoneText.equals("[UTC]")) {
                zone = TimeZone.getTimeZone(zoneText).toZoneId();
            } else {
                zone = ZoneOffset.UTC;
            }
        } else if (zoneStart == len) {
            zone = DateSupport.defaultZoneId;
        } else {
            int zoneIndex = off + zoneStart;
            char zoneChar = str.charAt(zoneIndex);
            // 'Z' means UTC. '+' or '-' keep the sign for ZoneId.of, a leading space is skipped
            // before the id, and any other opener such as '[' loses its first and last chars, so
            // "[Asia/Tokyo]" becomes "Asia/Tokyo". parseZoneId falls back to zoneId only when the
            // text is null.
            if (zoneChar != 'Z') {
                int zoneEnd;
                String zoneText;
                if (zoneChar != '+' && zoneChar != '-') {
                    if (zoneChar != ' ') {
                        if (zoneStart < len) {
                            zoneIndex++;
                            zoneEnd = off + len - 1;
                            zoneText = str.substring(zoneIndex, zoneEnd);
                        } else {
                            zoneText = null;
                        }
                    } else {
                        zoneIndex++;
                        zoneEnd = off + len;
                        zoneText = str.substring(zoneIndex, zoneEnd);
                    }
                } else {
                    zoneEnd = off + len;
                    zoneText = str.substring(zoneIndex, zoneEnd);
                }
                zone = parseZoneId(zoneText, zoneId);
            } else {
                zone = ZoneOffset.UTC;
            }
        }
        // ofLocal with no preferred offset moves a time that falls in a daylight-saving gap
        // forward and gives a time in an overlap the earlier offset.
        return ZonedDateTime.ofLocal(time, zone, null);
    }

    /**
     * True when neither side is Integer.MIN_VALUE, width is at most 512 and height is at most 384.
     * MIN_VALUE is the only lower limit tested, so 0 or -1 pass.
     */
    public static boolean isValidSize(int width, int height) {
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    /**
     * Same copying as buildMediationViewBinder, but with the binder and reversal classes from the
     * ks package.
     */
    public static com.bytedance.msdk.adapter.ks.base.config.MediationViewBinder buildKsViewBinder(Function<SparseArray<Object>, Object> function) {
        if (function == null) {
            return null;
        }
        com.bytedance.msdk.adapter.ks.base.config.MApiIMediationViewBinderReversal reversal = new com.bytedance.msdk.adapter.ks.base.config.MApiIMediationViewBinderReversal(function);
        return new com.bytedance.msdk.adapter.ks.base.config.MediationViewBinder.Builder(reversal.getLayoutId())
                .callToActionId(reversal.getCallToActionId()).addExtras(reversal.getExtras())
                .descriptionTextId(reversal.getDecriptionTextId()).groupImage1Id(reversal.getGroupImage1Id())
                .groupImage2Id(reversal.getGroupImage2Id()).groupImage3Id(reversal.getGroupImage3Id())
                .iconImageId(reversal.getIconImageId()).mainImageId(reversal.getMainImageId())
                .mediaViewIdId(reversal.getMediaViewId()).logoLayoutId(reversal.getLogoLayoutId())
                .shakeViewContainerId(reversal.getShakeViewContainerId()).titleId(reversal.getTitleId())
                .sourceId(reversal.getSourceId()).build();
    }

    /**
     * Parses len characters at off by length. 4 must be null and gives null. 8 to 11 are date-only
     * forms at start of day. 12 and 14 are the all-digit yyyyMMddHHmm and yyyyMMddHHmmss. 16 to 19
     * go to parseDateTime16 to parseDateTime19, and 21 to 29 are yyyy-MM-dd HH:mm:ss with a one-
     * to nine-digit fraction. Other lengths throw.
     */
    public static LocalDateTime parseLocalDateTime(String str, int off, int len) {
        LocalDateTime time = null;
        if (len == 0) {
            return null;
        }
        switch (len) {
            case 4:
                // Length 4 is allowed only when regionMatches reports "null"; a match returns null
                // and anything else throws.
                if (!str.regionMatches(0, "null", off, len)) {
                    String text = str.substring(off, len);
                    throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                }
                return null;
            // Eight chars: either compact "20240305", or "2024-3-5" with a one-digit month and
            // day, whose dashes become '0' tens digits.
            case 8:
                {
                    int end = off + 8;
                    if (end > str.length()) {
                        throw new DateTimeParseException("illegal input", str.substring(off), 0);
                    }
                    char charAt = str.charAt(off + 0);
                    char charAt1 = str.charAt(off + 1);
                    char charAt2 = str.charAt(off + 2);
                    char charAt3 = str.charAt(off + 3);
                    char charAt4 = str.charAt(off + 4);
                    char charAt5 = str.charAt(off + 5);
                    char charAt6 = str.charAt(off + 6);
                    char charAt7 = str.charAt(off + 7);
                    if (charAt4 == '-' && charAt6 == '-') {
                        charAt4 = '0';
                        charAt6 = '0';
                    }
                    if (charAt < '0' || charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                            || charAt3 < '0' || charAt3 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int year = charAt3 - 48
                            + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
                    if (charAt4 < '0' || charAt4 > '9' || charAt5 < '0' || charAt5 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int month = charAt5 - 48 + (charAt4 - 48) * 10;
                    if (charAt6 < '0' || charAt6 > '9' || charAt7 < '0' || charAt7 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int day = charAt7 - 48 + (charAt6 - 48) * 10;
                    LocalDate date;
                    // An all-zero date such as "00000000" returns null instead of reaching
                    // LocalDate.of, which would reject month 0.
                    if (year == 0 && month == 0 && day == 0) {
                        date = null;
                    } else {
                        date = LocalDate.of(year, month, day);
                    }
                    if (date == null) {
                        return null;
                    }
                    return LocalDateTime.of(date, LocalTime.MIN);
                }
            // Nine chars: a date with one short field, written as yyyy-MM-d, yyyy-M-dd, the same
            // with '/', d.MM.yyyy, d-MM-yyyy, dd.M.yyyy, dd-M-yyyy, or digits separated by marker
            // chars at 4, 6 and 8. The labelled blocks reorder the chars so year, month and day
            // end up in the variables the digit checks read, with the short field padded by '0'.
            case 9:
                {
                    int end = off + 9;
                    if (end > str.length()) {
                        throw new DateTimeParseException("illegal input", str.substring(off), 0);
                    }
                    char charAt = str.charAt(off + 0);
                    char charAt1 = str.charAt(off + 1);
                    char charAt2 = str.charAt(off + 2);
                    char charAt3 = str.charAt(off + 3);
                    char charAt4 = str.charAt(off + 4);
                    char charAt5 = str.charAt(off + 5);
                    char charAt6 = str.charAt(off + 6);
                    char charAt7 = str.charAt(off + 7);
                    char charAt8 = str.charAt(off + 8);
                    char c1;
                    padMonth: {
                        padDay: {
                            reorder: {
                                // Every layout except yyyy-MM-d enters here. That layout, like
                                // yyyy/MM/d, goes through both reorder steps below, so "2024-03-5"
                                // gives 2024-03-05.
                                if (charAt4 != '-' || charAt7 != '-') {
                                    // yyyy-M-dd, for example "2024-3-05": the month gets a '0'
                                    // tens digit, and the day is already in place.
                                    if (charAt4 == '-' && charAt6 == '-') {
                                        c1 = '0';
                                        break padMonth;
                                    }
                                    if (charAt4 != '/' || charAt7 != '/') {
                                        if (charAt4 != '/' || charAt6 != '/') {
                                            // Day-first with a one-digit day, as in "5.03.2024" or
                                            // "5-03-2024". Only the year's second char is fixed up
                                            // here; the reorder step below moves the rest.
                                            if (charAt1 == '.' && charAt4 == '.') {
                                                charAt1 = charAt6;
                                                break reorder;
                                            }
                                            // Day-first with a one-digit month, "05.3.2024" or
                                            // "05-3-2024", is reordered in the block that follows
                                            // these tests.
                                            if (charAt2 != '.' || charAt4 != '.') {
                                                if (charAt1 == '-' && charAt4 == '-') {
                                                    charAt1 = charAt6;
                                                    break reorder;
                                                }
                                                if (charAt2 != '-' || charAt4 != '-') {
                                                    // Marker-char layout with a one-digit month at 5 and
                                                    // a one-digit day at 7; both get '0' tens digits.
                                                    // Anything else throws.
                                                    if ((charAt4 != '\u5e74' || charAt6 != '\u6708'
                                                            || charAt8 != '\u65e5') && (charAt4 != '\ub144'
                                                            || charAt6 != '\uc6d4' || charAt8 != '\uc77c')) {
                                                        String text = str.substring(off, end);
                                                        throw new DateTimeParseException(TextHelper.concatString("illegal input ",
                                                                text), text, 0);
                                                    }
                                                    c1 = '0';
                                                    break padDay;
                                                }
                                            }
                                            // Moves the chars of dd.M.yyyy into place: year from
                                            // 5-8, month from 3, day from 0-1. yyyy/M/dd, with '/'
                                            // at 4 and 6, skips straight to the padding of the
                                            // one-digit month below.
                                            charAt2 = charAt7;
                                            charAt7 = charAt;
                                            charAt = charAt5;
                                            charAt5 = charAt3;
                                            charAt3 = charAt8;
                                            charAt8 = charAt1;
                                            charAt1 = charAt6;
                                        }
                                        c1 = '0';
                                        break padMonth;
                                    }
                                }
                                // First half of the yyyy-MM-d reordering; the chars reach their
                                // final places after the next block.
                                charAt7 = charAt2;
                                charAt2 = charAt5;
                                charAt5 = charAt;
                                charAt = charAt8;
                                charAt8 = charAt3;
                                charAt3 = charAt6;
                            }
                            // Takes the month's tens digit and completes the rearrangement, so
                            // that for both the day-first one-digit-day forms and yyyy-MM-d the
                            // year, month and day variables hold the right chars.
                            c1 = charAt2;
                            charAt2 = charAt7;
                            charAt7 = charAt;
                            charAt = charAt5;
                            charAt5 = charAt3;
                            charAt3 = charAt8;
                        }
                        // The day's single digit moves to the units slot and gets a '0' tens
                        // digit.
                        charAt8 = charAt7;
                        charAt7 = '0';
                    }
                    if (charAt < '0' || charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                            || charAt3 < '0' || charAt3 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int year = charAt3 - 48
                            + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
                    if (c1 < '0' || c1 > '9' || charAt5 < '0' || charAt5 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int month = charAt5 - 48 + (c1 - 48) * 10;
                    if (charAt7 < '0' || charAt7 > '9' || charAt8 < '0' || charAt8 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int day = charAt8 - 48 + (charAt7 - 48) * 10;
                    LocalDate date;
                    if (year == 0 && month == 0 && day == 0) {
                        date = null;
                    } else {
                        date = LocalDate.of(year, month, day);
                    }
                    if (date == null) {
                        return null;
                    }
                    return LocalDateTime.of(date, LocalTime.MIN);
                }
            // Ten chars: yyyy-MM-dd or yyyy/MM/dd, dd.MM.yyyy or dd-MM-yyyy, or digits with marker
            // chars and either a one-digit month (markers at 4, 6 and 9) or a one-digit day
            // (markers at 4, 7 and 9). The time is set to start of day.
            case 10:
                {
                    int end = off + 10;
                    if (end > str.length()) {
                        throw new DateTimeParseException("illegal input", str.substring(off), 0);
                    }
                    char charAt = str.charAt(off + 0);
                    char charAt1 = str.charAt(off + 1);
                    char charAt2 = str.charAt(off + 2);
                    char charAt3 = str.charAt(off + 3);
                    char charAt4 = str.charAt(off + 4);
                    char charAt5 = str.charAt(off + 5);
                    char charAt6 = str.charAt(off + 6);
                    char charAt7 = str.charAt(off + 7);
                    char charAt8 = str.charAt(off + 8);
                    char charAt9 = str.charAt(off + 9);
                    reordered: {
                        char c1;
                        char c2;
                        // Year-first: "2024-03-05" or "2024/03/05".
                        if (charAt4 == '-' && charAt7 == '-' || charAt4 == '/' && charAt7 == '/') {
                            c1 = charAt5;
                            charAt5 = charAt6;
                            charAt7 = charAt8;
                            charAt8 = charAt2;
                            c2 = charAt1;
                            charAt1 = charAt9;
                        } else if (charAt2 == '.' && charAt5 == '.' || charAt2 == '-' && charAt5 == '-') {
                            charAt5 = charAt4;
                            c2 = charAt7;
                            charAt7 = charAt;
                            c1 = charAt3;
                            charAt = charAt6;
                            charAt3 = charAt9;
                        } else {
                            // Marker layouts. The first test covers the one-digit month, and the
                            // nested test covers the one-digit day, which only needs a '0' tens
                            // digit for the day.
                            if ((charAt4 != '\u5e74' || charAt6 != '\u6708' || charAt9 != '\u65e5')
                                    && (charAt4 != '\ub144' || charAt6 != '\uc6d4' || charAt9 != '\uc77c')) {
                                if ((charAt4 != '\u5e74' || charAt7 != '\u6708' || charAt9 != '\u65e5')
                                        && (charAt4 != '\ub144' || charAt7 != '\uc6d4' || charAt9 != '\uc77c')) {
                                    throw new DateTimeParseException("illegal input", str.substring(off, end), 0);
                                }
                                charAt7 = '0';
                                break reordered;
                            }
                            c1 = '0';
                            c2 = charAt1;
                            charAt1 = charAt8;
                            charAt8 = charAt2;
                        }
                        // Common tail for the first three layouts: puts the year's last two chars
                        // and the month into the variables that the checks read.
                        charAt2 = charAt8;
                        charAt8 = charAt1;
                        charAt1 = c2;
                        charAt6 = charAt5;
                        charAt5 = c1;
                    }
                    if (charAt < '0' || charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                            || charAt3 < '0' || charAt3 > '9') {
                        throw new DateTimeParseException("illegal input", str.substring(off, end), 0);
                    }
                    int year = charAt3 - 48
                            + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
                    if (charAt5 < '0' || charAt5 > '9' || charAt6 < '0' || charAt6 > '9') {
                        throw new DateTimeParseException("illegal input", str.substring(off, end), 0);
                    }
                    int month = charAt6 - 48 + (charAt5 - 48) * 10;
                    if (charAt7 < '0' || charAt7 > '9' || charAt8 < '0' || charAt8 > '9') {
                        throw new DateTimeParseException("illegal input", str.substring(off, end), 0);
                    }
                    int day = charAt8 - 48 + (charAt7 - 48) * 10;
                    LocalDate date;
                    if (year == 0 && month == 0 && day == 0) {
                        date = null;
                    } else {
                        date = LocalDate.of(year, month, day);
                    }
                    if (date == null) {
                        return null;
                    }
                    return LocalDateTime.of(date, LocalTime.MIN);
                }
            // Eleven chars: four year digits, then a two-digit month and a two-digit day, each of
            // the three followed by a marker char at 4, 7 and 10.
            case 11:
                {
                    int end = off + 11;
                    if (end > str.length()) {
                        throw new DateTimeParseException("illegal input", str.substring(off), 0);
                    }
                    char charAt = str.charAt(off + 0);
                    char charAt1 = str.charAt(off + 1);
                    char charAt2 = str.charAt(off + 2);
                    char charAt3 = str.charAt(off + 3);
                    char charAt4 = str.charAt(off + 4);
                    char charAt5 = str.charAt(off + 5);
                    char charAt6 = str.charAt(off + 6);
                    char charAt7 = str.charAt(off + 7);
                    char charAt8 = str.charAt(off + 8);
                    char charAt9 = str.charAt(off + 9);
                    char charAt10 = str.charAt(off + 10);
                    if ((charAt4 != '\u5e74' || charAt7 != '\u6708' || charAt10 != '\u65e5')
                            && (charAt4 != '\ub144' || charAt7 != '\uc6d4' || charAt10 != '\uc77c')) {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    if (charAt < '0' || charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                            || charAt3 < '0' || charAt3 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int year = charAt3 - 48
                            + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
                    if (charAt5 < '0' || charAt5 > '9' || charAt6 < '0' || charAt6 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int month = charAt6 - 48 + (charAt5 - 48) * 10;
                    if (charAt8 < '0' || charAt8 > '9' || charAt9 < '0' || charAt9 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int day = charAt9 - 48 + (charAt8 - 48) * 10;
                    return LocalDateTime.of(year == 0 && month == 0 && day == 0 ? null : LocalDate.of(year, month, day),
                            LocalTime.MIN);
                }
            // Twelve digits, yyyyMMddHHmm: "202403050830" gives 2024-03-05T08:30, and all zeros
            // give null.
            case 12:
                {
                    int end = off + 12;
                    if (end > str.length()) {
                        String text = str.substring(off);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    char charAt = str.charAt(off + 0);
                    char charAt1 = str.charAt(off + 1);
                    char charAt2 = str.charAt(off + 2);
                    char charAt3 = str.charAt(off + 3);
                    char charAt4 = str.charAt(off + 4);
                    char charAt5 = str.charAt(off + 5);
                    char charAt6 = str.charAt(off + 6);
                    char charAt7 = str.charAt(off + 7);
                    char charAt8 = str.charAt(off + 8);
                    char charAt9 = str.charAt(off + 9);
                    char charAt10 = str.charAt(off + 10);
                    char charAt11 = str.charAt(off + 11);
                    if (charAt < '0' || charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0' || charAt2 > '9'
                            || charAt3 < '0' || charAt3 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int year = charAt3 - 48
                            + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
                    if (charAt4 < '0' || charAt4 > '9' || charAt5 < '0' || charAt5 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int month = charAt5 - 48 + (charAt4 - 48) * 10;
                    if (charAt6 < '0' || charAt6 > '9' || charAt7 < '0' || charAt7 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int day = charAt7 - 48 + (charAt6 - 48) * 10;
                    if (charAt8 < '0' || charAt8 > '9' || charAt9 < '0' || charAt9 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int hour = charAt9 - 48 + (charAt8 - 48) * 10;
                    if (charAt10 < '0' || charAt10 > '9' || charAt11 < '0' || charAt11 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int minute = charAt11 - 48 + (charAt10 - 48) * 10;
                    return year == 0 && month == 0 && day == 0 && hour == 0 && minute == 0 ? null
                            : LocalDateTime.of(year, month, day, hour, minute, 0);
                }
            // Fourteen digits, yyyyMMddHHmmss. Unlike the twelve-char form, all zeros are not
            // mapped to null here, so LocalDateTime.of rejects them with DateTimeException.
            case 14:
                {
                    int end = off + 14;
                    if (end > str.length()) {
                        String text = str.substring(off);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    char charAt = str.charAt(off + 0);
                    char charAt1 = str.charAt(off + 1);
                    char charAt2 = str.charAt(off + 2);
                    char charAt3 = str.charAt(off + 3);
                    char charAt4 = str.charAt(off + 4);
                    char charAt5 = str.charAt(off + 5);
                    char charAt6 = str.charAt(off + 6);
                    char charAt7 = str.charAt(off + 7);
                    char charAt8 = str.charAt(off + 8);
                    char charAt9 = str.charAt(off + 9);
                    char charAt10 = str.charAt(off + 10);
                    char charAt11 = str.charAt(off + 11);
                    char charAt12 = str.charAt(off + 12);
                    char charAt13 = str.charAt(off + 13);
                    if (charAt < '0' || (charAt > '9' || charAt1 < '0' || charAt1 > '9' || charAt2 < '0'
                            || charAt2 > '9' || charAt3 < '0' || charAt3 > '9')) {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int year = charAt3 - 48
                            + TextHelper.scaleDifferenceInts(charAt2, 48, 10, TextHelper.scaleDifferenceInts(charAt1, 48, 100, (charAt - 48) * 1000));
                    if (charAt4 < '0' || charAt4 > '9' || charAt5 < '0' || charAt5 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int month = charAt5 - 48 + (charAt4 - 48) * 10;
                    if (charAt6 < '0' || charAt6 > '9' || charAt7 < '0' || charAt7 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int day = charAt7 - 48 + (charAt6 - 48) * 10;
                    if (charAt8 < '0' || charAt8 > '9' || charAt9 < '0' || charAt9 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int hour = charAt9 - 48 + (charAt8 - 48) * 10;
                    if (charAt10 < '0' || charAt10 > '9' || charAt11 < '0' || charAt11 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    int minute = charAt11 - 48 + (charAt10 - 48) * 10;
                    if (charAt12 < '0' || charAt12 > '9' || charAt13 < '0' || charAt13 > '9') {
                        String text = str.substring(off, end);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    return LocalDateTime.of(year, month, day, hour, minute, charAt13 - 48 + (charAt12 - 48) * 10);
                }
            // 16 to 19 chars are handled by the dedicated fixed-layout parsers.
            case 16:
                return parseDateTime16(str, off);
            case 17:
                return parseDateTime17(str, off);
            case 18:
                return parseDateTime18(str, off);
            case 19:
                return parseDateTime19(str, off);
            default:
                if (len != 0) {
                    // Lengths outside 21 to 29 throw here; this covers 13, 15, 20 and every short
                    // length not listed above.
                    if (len < 21 || len > 29) {
                        String text = str.substring(off, len);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, 0);
                    }
                    char charAt = str.charAt(off + 0);
                    char charAt1 = str.charAt(off + 1);
                    char charAt2 = str.charAt(off + 2);
                    char charAt3 = str.charAt(off + 3);
                    char charAt4 = str.charAt(off + 4);
                    char charAt5 = str.charAt(off + 5);
                    char charAt6 = str.charAt(off + 6);
                    char charAt7 = str.charAt(off + 7);
                    char charAt8 = str.charAt(off + 8);
                    char charAt9 = str.charAt(off + 9);
                    char charAt10 = str.charAt(off + 10);
                    char charAt11 = str.charAt(off + 11);
                    char charAt12 = str.charAt(off + 12);
                    char charAt13 = str.charAt(off + 13);
                    char charAt14 = str.charAt(off + 14);
                    char charAt15 = str.charAt(off + 15);
                    char charAt16 = str.charAt(off + 16);
                    char charAt17 = str.charAt(off + 17);
                    char charAt18 = str.charAt(off + 18);
                    char charAt19 = str.charAt(off + 19);
                    char c1;
                    char charAt20;
                    char charAt21;
                    char charAt22;
                    char c2;
                    char c3;
                    char c4;
                    char charAt23;
                    char c5;
                    fractionRead: {
                        padFrom24: {
                            padFrom23: {
                                padFrom22: {
                                    // Positions 20 to 28 hold the fraction. Each length reads the
                                    // digits it has, and the labelled blocks set the rest to '0',
                                    // so "2024-03-05 08:30:15.5" (21 chars) gives 500000000 ns.
                                    switch (len) {
                                        case 21:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = '0';
                                            break padFrom22;
                                        case 22:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            break padFrom22;
                                        case 23:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            charAt20 = str.charAt(off + 22);
                                            break padFrom23;
                                        case 24:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            charAt20 = str.charAt(off + 22);
                                            charAt21 = str.charAt(off + 23);
                                            break padFrom24;
                                        case 25:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            charAt20 = str.charAt(off + 22);
                                            charAt21 = str.charAt(off + 23);
                                            charAt22 = str.charAt(off + 24);
                                            c2 = '0';
                                            c3 = '0';
                                            c4 = '0';
                                            c5 = '0';
                                            break;
                                        case 26:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            charAt20 = str.charAt(off + 22);
                                            charAt21 = str.charAt(off + 23);
                                            charAt22 = str.charAt(off + 24);
                                            c2 = str.charAt(off + 25);
                                            c5 = '0';
                                            c4 = '0';
                                            c3 = '0';
                                            break;
                                        case 27:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            charAt20 = str.charAt(off + 22);
                                            charAt21 = str.charAt(off + 23);
                                            charAt22 = str.charAt(off + 24);
                                            c2 = str.charAt(off + 25);
                                            c3 = str.charAt(off + 26);
                                            c5 = '0';
                                            c4 = '0';
                                            break;
                                        case 28:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            charAt20 = str.charAt(off + 22);
                                            charAt21 = str.charAt(off + 23);
                                            charAt22 = str.charAt(off + 24);
                                            c2 = str.charAt(off + 25);
                                            c3 = str.charAt(off + 26);
                                            c4 = str.charAt(off + 27);
                                            c5 = '0';
                                            break;
                                        default:
                                            charAt23 = str.charAt(off + 20);
                                            c1 = str.charAt(off + 21);
                                            charAt20 = str.charAt(off + 22);
                                            charAt21 = str.charAt(off + 23);
                                            charAt22 = str.charAt(off + 24);
                                            c2 = str.charAt(off + 25);
                                            c3 = str.charAt(off + 26);
                                            c4 = str.charAt(off + 27);
                                            c5 = str.charAt(off + 28);
                                            break;
                                    }
                                    break fractionRead;
                                }
                                charAt20 = '0';
                            }
                            charAt21 = '0';
                        }
                        c5 = '0';
                        c4 = '0';
                        c3 = '0';
                        c2 = '0';
                        charAt22 = '0';
                    }
                    // The separators must be '-' at 4 and 7, 'T' or a space at 10, ':' at 13 and
                    // 16, and '.' at 19.
                    if (charAt4 != '-' || charAt7 != '-' || charAt10 != ' ' && charAt10 != 'T' || charAt13 != ':'
                            || charAt16 != ':' || charAt19 != '.') {
                        String text = str.substring(off, len);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, off);
                    }
                    time = buildLocalDateTime(charAt, charAt1, charAt2, charAt3, charAt5, charAt6, charAt8, charAt9, charAt11, charAt12,
                            charAt14, charAt15, charAt17, charAt18, charAt23, c1, charAt20, charAt21, charAt22, c2, c3,
                            c4, c5);
                    if (time == null) {
                        String text = str.substring(off, len);
                        throw new DateTimeParseException(TextHelper.concatString("illegal input ", text), text, off);
                    }
                }
                return time;
        }
    }

    /**
     * Builds a LocalDateTime from 23 chars: four year digits, two digits each for month, day,
     * hour, minute and second, and nine fraction digits read as nanoseconds, with c15 most
     * significant. Returns null as soon as any char is not an ASCII digit. Range errors such as
     * hour 24 throw DateTimeException from LocalDateTime.of.
     */
    public static LocalDateTime buildLocalDateTime(char c1, char c2, char c3, char c4, char c5, char c6, char c7, char c8, char c9,
            char c10, char c11, char c12, char c13, char c14, char c15, char c16, char c17, char c18, char c19,
            char c20, char c21, char c22, char c23) {
        if (c1 >= '0' && c1 <= '9' && c2 >= '0' && c2 <= '9' && c3 >= '0' && c3 <= '9' && c4 >= '0' && c4 <= '9') {
            int year = TextHelper.addScaledOffset(c3, -48, 10, TextHelper.scaleDifferenceInts(c2, 48, 100, (c1 - 48) * 1000)) + (c4 - 48);
            if (c5 >= '0' && c5 <= '9' && c6 >= '0' && c6 <= '9') {
                int month = (c5 - 48) * 10 + (c6 - 48);
                if (c7 >= '0' && c7 <= '9' && c8 >= '0' && c8 <= '9') {
                    int day = (c7 - 48) * 10 + (c8 - 48);
                    if (c9 >= '0' && c9 <= '9' && c10 >= '0' && c10 <= '9') {
                        int hour = (c9 - 48) * 10 + (c10 - 48);
                        if (c11 >= '0' && c11 <= '9' && c12 >= '0' && c12 <= '9') {
                            int minute = (c11 - 48) * 10 + (c12 - 48);
                            if (c13 >= '0' && c13 <= '9' && c14 >= '0' && c14 <= '9') {
                                int second = (c13 - 48) * 10 + (c14 - 48);
                                if (c15 >= '0' && c15 <= '9' && c16 >= '0' && c16 <= '9' && c17 >= '0' && c17 <= '9'
                                        && c18 >= '0' && c18 <= '9' && c19 >= '0' && c19 <= '9' && c20 >= '0'
                                        && c20 <= '9' && c21 >= '0' && c21 <= '9' && c22 >= '0' && c22 <= '9'
                                        && (c23 >= '0' && c23 <= '9')) {
                                    // Fraction chars "123000000" give 123000000 ns, which is 123
                                    // ms; "000000005" gives 5 ns.
                                    return LocalDateTime.of(year, month, day, hour, minute, second,
                                            TextHelper.addScaledOffset(c22, -48, 10,
                                            TextHelper.addScaledOffset(c21, -48, 100,
                                            TextHelper.addScaledOffset(c20, -48, 1000,
                                            TextHelper.addScaledOffset(c19, -48, 10000,
                                            TextHelper.addScaledOffset(c18, -48, 100000,
                                            TextHelper.addScaledOffset(c17, -48, 1000000,
                                            TextHelper.addScaledOffset(c16, -48, 10000000, (c15 - 48) * 100000000))))))) + (c23 - 48));
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Converts local date-time fields in a zone to epoch milliseconds, truncating nanos to whole
     * milliseconds. A null zone means DateSupport.defaultZoneId. UTC is computed arithmetically,
     * DateSupport.chinaZoneId (or a zone with its rules object) uses the built-in offset table
     * below, and every other zone goes through ZonedDateTime.
     */
    public static long toEpochMillis(ZoneId zoneId, int year, int month, int day, int hour, int minute, int second, int nanos) {
        ZoneId zone;
        if (zoneId == null) {
            zone = DateSupport.defaultZoneId;
        } else {
            zone = zoneId;
        }
        if (zone != DateSupport.chinaZoneId && zone.getRules() != DateSupport.chinaZoneRules) {
            // Both ZoneOffset.UTC and a region id of exactly "UTC" take the arithmetic path; an id
            // such as "Etc/UTC" does not.
            if (zone != ZoneOffset.UTC && !"UTC".equals(zone.getId())) {
                // ofLocal without a preferred offset moves a time in a gap forward and picks the
                // earlier offset in an overlap, as in parseZonedDateTime.
                long toEpochSecond = ZonedDateTime.ofLocal(LocalDateTime.of(LocalDate.of(year, month, day),
                        LocalTime.of(hour, minute, second, nanos)), zone, null).toEpochSecond();
                if (toEpochSecond < 0L && nanos > 0) {
                    return (toEpochSecond + 1L) * 1000L + nanos / 1000000 - 1000L;
                }
                return toEpochSecond * 1000L + nanos / 1000000;
            }
            return toEpochSecondUtc(year, month, day, hour, minute, second) * 1000L + nanos / 1000000;
        }
        // The fields are first read as if they were UTC. That local-seconds value is what the
        // thresholds below are compared against, and the chosen offset is then subtracted.
        long epochSecond = toEpochSecondUtc(year, month, day, hour, minute, second);
        // UTC offset of the zone at this instant, including its historical daylight saving periods
        int offsetSeconds = 32400;
        // Each nested test narrows the interval. Where a test has an else, that interval gets
        // 28800 (8 hours); intervals whose test has no else keep 32400 (9 hours); before the
        // earliest threshold the value is 29143. For example, 680000000 lies in [671598000,
        // 684900000) and keeps 32400, while 700000000 and 660000000 get 28800.
        if (epochSecond < 684900000L) {
            if (epochSecond < 671598000L) {
                if (epochSecond < 653450400L) {
                    if (epochSecond < 640148400L) {
                        if (epochSecond < 622000800L) {
                            if (epochSecond < 608698800L) {
                                if (epochSecond < 589946400L) {
                                    if (epochSecond < 577249200L) {
                                        if (epochSecond < 558496800L) {
                                            if (epochSecond < 545194800L) {
                                                if (epochSecond < 527047200L) {
                                                    if (epochSecond < 515559600L) {
                                                        if (epochSecond < -649987200L) {
                                                            if (epochSecond < -652316400L) {
                                                                if (epochSecond < -670636800L) {
                                                                    if (epochSecond < -683852400L) {
                                                                        if (epochSecond < -699580800L) {
                                                                            if (epochSecond < -716857200L) {
                                                                                if (epochSecond < -733795200L) {
                                                                                    if (epochSecond < -745801200L) {
                                                                                        if (epochSecond < -767836800L) {
                                                                                            if (epochSecond < -881017200L) {
                                                                                                if (epochSecond < -888796800L) {
                                                                                                if (epochSecond < -908838000L) {
                                                                                                if (epochSecond < -922060800L) {
                                                                                                if (epochSecond < -933634800L) {
                                                                                                if (epochSecond < -1585872000L) {
                                                                                                if (epochSecond < -1600642800L) {
                                                                                                if (epochSecond < -2177452800L) {
                                                                                                offsetSeconds = 29143;
                                                                                                } else {
                                                                                                offsetSeconds = 28800;
                                                                                                }
                                                                                                }
                                                                                                } else {
                                                                                                offsetSeconds = 28800;
                                                                                                }
                                                                                                }
                                                                                                } else {
                                                                                                offsetSeconds = 28800;
                                                                                                }
                                                                                                }
                                                                                                } else {
                                                                                                offsetSeconds = 28800;
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            offsetSeconds = 28800;
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    offsetSeconds = 28800;
                                                                                }
                                                                            }
                                                                        } else {
                                                                            offsetSeconds = 28800;
                                                                        }
                                                                    }
                                                                } else {
                                                                    offsetSeconds = 28800;
                                                                }
                                                            }
                                                        } else {
                                                            offsetSeconds = 28800;
                                                        }
                                                    }
                                                } else {
                                                    offsetSeconds = 28800;
                                                }
                                            }
                                        } else {
                                            offsetSeconds = 28800;
                                        }
                                    }
                                } else {
                                    offsetSeconds = 28800;
                                }
                            }
                        } else {
                            offsetSeconds = 28800;
                        }
                    }
                } else {
                    offsetSeconds = 28800;
                }
            }
        } else {
            offsetSeconds = 28800;
        }
        // Example: a local value of 680000000 gives (680000000 - 32400) * 1000 plus the whole
        // milliseconds of nanos.
        return (epochSecond - offsetSeconds) * 1000L + nanos / 1000000;
    }

    /**
     * True when the external storage state is "mounted" or "mounted_ro", the values of
     * Environment.MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, and getExternalStorageDirectory is
     * non-null, so read-only media also count as ready.
     */
    public static boolean isExternalStorageReady() {
        String externalStorageState = Environment.getExternalStorageState();
        return externalStorageState != null && externalStorageState.length() > 0
                && (externalStorageState.equals("mounted") || externalStorageState.equals("mounted_ro"))
                && Environment.getExternalStorageDirectory() != null;
    }

    /**
     * Converts proleptic-Gregorian fields, read as UTC, to epoch seconds. It counts the days from
     * year 0 to the date, subtracts 719528 (the days from year 0 to 1970-01-01) and adds the time
     * of day. For 1970-01-01 the day count is exactly 719528, so the result is 0.
     */
    public static long toEpochSecondUtc(int year, int month, int day, int hour, int minute, int second) {
        // Leap days in the years before this one, with year 0 counted as leap: for 1970 this is
        // 493 - 20 + 5 = 478.
        int leapDays = (year + 3) / 4 - (year + 99) / 100;
        int yearDays = (year + 399) / 400 + leapDays + year * 365;
        // (month * 367 - 362) / 12 counts the days before the month as if February had 30 days: 0
        // for January, 31 for February, 61 for March. The month > 2 corrections below remove the
        // two extra February days, or one in a leap year.
        int dayCount = (month * 367 - 362) / 12 + yearDays;
        int leapFlag = 1;
        long days = day - 1 + dayCount;
        // Example: 1970-03-01 starts at 61, loses one day for February and one more because 1970
        // is not a leap year, giving 59 days after January 1, or 5097600 seconds.
        if (month > 2) {
            days -= 1L;
            if (((year & 3) != 0 || year % 100 == 0 && year % 400 != 0 ? 0 : leapFlag) == 0) {
                days -= 1L;
            }
        }
        // int arithmetic is enough for the time part, since hour * 3600 stays far below the int
        // limit for valid hours.
        return (days - 719528L) * 86400L + hour * 3600 + minute * 60 + second;
    }

    /**
     * Reads a privacy flag from config.userPrivacyConfig. A Boolean is used as it is, an Integer
     * is true unless it is 0, and a String is true unless it is "0". Any other value, including a
     * missing key (null), returns true. defaultValue is returned only for an empty key, a null map
     * or an exception.
     */
    public static boolean getPrivacyFlag(MediationInitConfig config, String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            try {
                Map<String, Object> map = config.userPrivacyConfig();
                if (map == null) {
                    return defaultValue;
                }
                Object value = map.get(key);
                if (value instanceof Boolean) {
                    return (Boolean) value;
                }
                if (value instanceof Integer) {
                    return ((Integer) value).intValue() != 0;
                }
                return !(value instanceof String) || !"0".equals(value);
            } catch (Throwable t) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * True for primitive classes (void.class included), String, the eight boxed wrapper types and
     * Void. The equals checks are exact, so other Number types such as BigDecimal give false.
     */
    public static boolean isPrimitiveOrWrapper(Class<?> cls) {
        if (cls.isPrimitive()) {
            return true;
        }
        if (cls.equals(String.class)) {
            return true;
        }
        if (cls.equals(Integer.class)) {
            return true;
        }
        if (cls.equals(Long.class)) {
            return true;
        }
        if (cls.equals(Double.class)) {
            return true;
        }
        if (cls.equals(Float.class)) {
            return true;
        }
        if (cls.equals(Boolean.class)) {
            return true;
        }
        if (cls.equals(Short.class)) {
            return true;
        }
        if (cls.equals(Character.class)) {
            return true;
        }
        if (cls.equals(Byte.class)) {
            return true;
        }
        if (cls.equals(Void.class)) {
            return true;
        }
        return false;
    }

    /**
     * Throws any throwable without wrapping or declaring it: the cast to the type variable T is
     * erased and unchecked, so a checked exception passes the compiler's checks. The
     * RuntimeException return type lets callers write throw sneakyThrow(e), so flow analysis sees
     * that path end. The method itself never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

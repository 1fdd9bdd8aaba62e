@file:JvmName("AppExtKt")

package app.ext

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.warehouse.allocation.DepotMaterialsView
import app.util.LoadStatus
import app.util.ToastUtils
import app.util.UserManager
import com.gaocang.android.ads.AdListener
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.taldeto.code.MyApp
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Top-level helpers the screens import from app.ext: click listeners on views, toasts, list
// set-up on RecyclerView, date and text formatting, and the context the ad loaders take.

private const val TAG = "AppExt"

/** Clicks closer together than this are dropped by the "safe"/single-click listeners. */
private const val CLICK_INTERVAL_MS = 500L

// ---------------------------------------------------------------- clicks

/** Plain click listener; the block gets the clicked view. */
fun <T : View> T.onClick(block: (T) -> Unit) {
    // Each call replaces the view's earlier listener; the block gets the view already typed as T.
    setOnClickListener { block(this) }
}

/**
 * All of these aliases go through onClick, so each one replaces any listener set before it.
 */
fun <T : View> T.setOnClick(block: (T) -> Unit) = onClick(block)

fun <T : View> T.click(block: (T) -> Unit) = onClick(block)

fun <T : View> T.setClickListener(block: (T) -> Unit) = onClick(block)

fun <T : View> T.setClickAction(block: (T) -> Unit) = onClick(block)

fun <T : View> T.onViewClick(block: (T) -> Unit) = onClick(block)

/**
 * This has its own JVM name because the onViewClick extension compiles to the same static
 * onViewClick(View, Function1).
 */
@JvmName("onViewClickOf")
fun <T : View> onViewClick(view: T, block: (T) -> Unit) = view.onClick(block)

fun <T : View> T.setOnViewClick(block: (T) -> Unit) = onClick(block)

fun <T : View> T.onClickView(block: (T) -> Unit) = onClick(block)

/** Click on an image that opens its preview. */
fun <T : View> T.setPreviewClick(block: (T) -> Unit) = onClick(block)

/** Sets the block as the view's click action (replacing any earlier one). */
fun <T : View> T.applyToView(block: (T) -> Unit) = onClick(block)

/** Click listener that ignores a click coming within [CLICK_INTERVAL_MS] of the one before. */
fun <T : View> T.singleClick(block: (T) -> Unit) {
    // last lives in this listener only, so each view debounces on its own.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // The first click always passes, and now < last lets clicks through after the clock is set
        // back. For example, with clicks at 1000 and 1300 ms the second is dropped, and one at
        // 1500 ms passes.
        if (last == 0L || now - last >= CLICK_INTERVAL_MS || now < last) {
            last = now
            block(this)
        }
    }
}

/**
 * Each alias builds a new debouncer, so the interval starts fresh for the new listener.
 */
fun <T : View> T.setOnSafeClick(block: (T) -> Unit) = singleClick(block)

fun <T : View> T.onSingleClick(block: (T) -> Unit) = singleClick(block)

fun <T : View> T.onQuickClick(block: (T) -> Unit) = singleClick(block)

fun <T : View> T.setOnClickDebounced(block: (T) -> Unit) = singleClick(block)

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

// ---------------------------------------------------------------- toasts and messages

fun showToast(context: Context?, msg: String?) = ToastUtils.showToast(context, msg)

/**
 * This has its own JVM name because it would otherwise compile to the same showToast(Context,
 * String) as the top-level function above.
 */
@JvmName("showToastOn")
fun Context.showToast(msg: String?) = ToastUtils.showToast(this, msg)

fun String?.showToast() = ToastUtils.showToast(this)

fun String?.show() = ToastUtils.show(this)

fun String?.showTipToast() = ToastUtils.showTip(this)

fun Int.showResToast() = ToastUtils.showToast(this)

@JvmName("toastOn")
fun Context.toast(msg: String?) = ToastUtils.showToast(this, msg)

fun showMessage(context: Context?, msg: String?) = ToastUtils.showMessage(context, msg)

/**
 * This has its own JVM name because it would otherwise compile to the same showMessage(Context,
 * String) as the top-level function.
 */
@JvmName("showMessageOn")
fun Context.showMessage(msg: String?) = ToastUtils.showMessage(this, msg)

fun showInfo(context: Context?, msg: String?) = ToastUtils.showInfo(context, msg)

fun showWarning(message: String?) = ToastUtils.showWarning(message)

fun showErrorToast(msg: String?) = ToastUtils.showErrorToast(msg)

fun showSuccessToast(msg: String?) = ToastUtils.showSuccessToast(msg)

// ---------------------------------------------------------------- logging (ad verify callbacks)

fun logMessage(tag: Any?, message: String?) {
    // Log.i gets the text "null" instead of a null message.
    Log.i(tagOf(tag), message ?: "null")
}

fun printLog(tag: Any?, message: String?) = logMessage(tag, message)

/** Reward/verify callback of an ad: logged, nothing else (the stand-in ad SDK never verifies). */
fun AdListener.verify(info: String?) = logMessage(this, "verify: $info")

fun AdListener.handleVerify(info: String?) = logMessage(this, "verify: $info")

fun AdListener.showVerify(info: String?) = logMessage(this, "verify: $info")

fun AdListener.showVerifyMessage(info: String?) = logMessage(this, "verify: $info")

private fun tagOf(tag: Any?): String = when (tag) {
    // A String is used as the tag itself. Other objects use their class's simple name, which is
    // empty for anonymous classes, hence the fallback.
    null -> TAG
    is String -> tag
    else -> tag.javaClass.simpleName.ifEmpty { TAG }
}

// ---------------------------------------------------------------- lazy

fun <T> lazyDelegate(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * Both lazy helpers use NONE, which does no locking: use them from one thread, or two threads may
 * each run the initializer.
 */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

// ---------------------------------------------------------------- RecyclerView set-up

/**
 * Vertical linear list. [dividerHeight] is the height in px of the line drawn between items;
 * 0 draws none, a negative value draws the platform's default divider.
 */
fun RecyclerView.setLinearLayoutManager(dividerHeight: Int = -1) {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    // 0 skips the decoration; a negative value keeps the divider that DividerItemDecoration takes
    // from the theme.
    if (dividerHeight != 0) {
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        if (dividerHeight > 0) {
            // The width of 1 is not what is drawn: the decoration stretches the drawable across
            // the list and takes only its height.
            decoration.setDrawable(GradientDrawable().apply {
                setColor(Color.parseColor("#EEEEEE"))
                setSize(1, dividerHeight)
            })
        }
        // Each call adds another decoration, so setting up the same list twice draws two dividers
        // per gap.
        addItemDecoration(decoration)
    }
    itemAnimator = DefaultItemAnimator()
}

fun RecyclerView.setLinearLayout(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setLinearManager(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setLayoutOrientation(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setVertical(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setVerticalLayout(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setVerticalLinear(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setupLayout(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setupLayoutManager(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setupLinearLayout(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setupList(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setupRecycler(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.setupRecyclerView(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.initLayout(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.initLayoutManager(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.initLinear(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.initList(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.initRecycler(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)
fun RecyclerView.initRecyclerView(dividerHeight: Int = -1) = setLinearLayoutManager(dividerHeight)

/** Grid of [spanCount] columns with the given gaps (px) between columns and rows. */
fun RecyclerView.initGridLayout(spanCount: Int, dividerWidth: Int = 0, dividerHeight: Int = 0) {
    layoutManager = GridLayoutManager(context, spanCount)
    // Gaps of 0 add no decoration; calling this again adds a second decoration next to the first.
    if (dividerWidth > 0 || dividerHeight > 0) {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // NO_POSITION (-1) comes for a view being removed or not yet bound, and its
                // offsets stay 0.
                if (position < 0) return
                // spanCount must be above 0: GridLayoutManager rejects less, and the modulo needs
                // it.
                val column = position % spanCount
                // dividerWidth is split so every item gives up the same width. For example, with 3
                // columns and 30 px, the left/right offsets are 0/20, 10/10 and 20/0.
                outRect.left = column * dividerWidth / spanCount
                outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount
                // Only rows after the first get a top gap, so there is none above the grid.
                if (position >= spanCount) outRect.top = dividerHeight
            }
        })
    }
    itemAnimator = DefaultItemAnimator()
}

/** Tabs share the width equally. */
fun TabLayout.initTabs() {
    tabMode = TabLayout.MODE_FIXED
    tabGravity = TabLayout.GRAVITY_FILL
}

/** A failed load-more on the depot stock list (no items to add). */
fun DepotMaterialsView.finishLoadMore(status: LoadStatus) = showLoadMoreStatusResult(status, null)

/** A failed refresh of the depot stock list (no items to show). */
fun DepotMaterialsView.finishRefresh(status: LoadStatus) = showRefreshStatusResult(status, null)

// ---------------------------------------------------------------- dates and text

private fun format(calendar: Calendar, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)

/** Month and day, "MM/dd" (the date-range labels show "00/00" for an unset day). */
@JvmName("formatDateOf")
fun formatDate(calendar: Calendar): String = format(calendar, "MM/dd")

/**
 * The top-level formatDate carries the JVM name formatDateOf because this extension compiles to
 * the same formatDate(Calendar).
 */
fun Calendar.formatDate(): String = format(this, "MM/dd")

fun Calendar.formatMonthDay(): String = format(this, "MM/dd")

/** Full date, "yyyy-MM-dd". */
fun Calendar.toDateText(): String = format(this, "yyyy-MM-dd")

/** Waybill number in groups of four characters for reading; null gives "". */
fun String?.formatWaybill(): String {
    if (this == null) return ""
    // The text is trimmed first, so end spaces form no group; "1234567890" gives "1234 5678 90".
    return trim().chunked(4).joinToString(" ")
}

fun String?.formatWaybillNo(): String = formatWaybill()

/**
 * A blank " " counts as text here, since only null and "" fail.
 */
fun String?.hasText(): Boolean = !this.isNullOrEmpty()

fun String?.hasContent(): Boolean = !this.isNullOrEmpty()

fun String?.hasNoText(): Boolean = this.isNullOrEmpty()

/** "CODE_128" -> "CODE 128". */
fun BarcodeFormat.toDisplayName(): String = name.replace('_', ' ')

fun <T> MutableList<T>.sortList(comparator: Comparator<in T>) {
    // This sorts in place. The sort is stable, so equal items keep their order.
    sortWith(comparator)
}

/** The login and account screens send the password in the same encoding as the Java callers. */
fun encodeToString(text: String): String = app.ads.helper.ViewExtKt.encodeToString(text)

// ---------------------------------------------------------------- screen and ad contexts

fun getScreenWidth(context: Context?): Int =
    (context ?: MyApp.getContext()).resources.displayMetrics.widthPixels

/**
 * A null context falls back to the application's; the width is in px for the current orientation.
 */
fun screenWidth(context: Context?): Int = getScreenWidth(context)

/**
 * The getter has its own JVM name because it would otherwise clash with getScreenWidth(Context)
 * above.
 */
val Context.screenWidth: Int
    @JvmName("screenWidthOf") get() = resources.displayMetrics.widthPixels

/** The context the ad loader draws in: the activity when there is one, else the application. */
fun adContext(activity: Activity?): Context = activity ?: MyApp.getContext()

fun adContextOf(activity: Activity?): Context = adContext(activity)

fun toAdContext(context: Context?): Context = context ?: MyApp.getContext()

fun Activity?.toAdContext(): Context = adContext(this)

fun Activity?.toContext(): Context = adContext(this)

fun Activity.asAdContext(): Context = this

fun wrapActivity(activity: Activity): Activity = activity

// ---------------------------------------------------------------- network

fun isNetworkAvailable(context: Context? = MyApp.getContext()): Boolean {
    // A null context or a missing service counts as offline.
    val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    @Suppress("DEPRECATION")
    val info = cm.activeNetworkInfo
    // No active network gives null, which counts as offline.
    @Suppress("DEPRECATION")
    return info != null && info.isConnected
}

/**
 * Calls [block] with the connectivity state now and on every change until the activity is
 * destroyed.
 */
fun FragmentActivity.observeNetState(block: (Boolean) -> Unit) {
    // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once, which
    // gives the first call.
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            block(isNetworkAvailable(context))
        }
    }
    @Suppress("DEPRECATION")
    registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    // The receiver is unregistered on ON_DESTROY; call this before the activity is destroyed, or
    // that event never comes.
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            try {
                unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                // already unregistered
            }
        }
    })
}

/** A batch of scanned codes can be uploaded only by a signed-in user. */
fun canUploadBatch(): Boolean = UserManager.isLoggedIn()

// ---------------------------------------------------------------- files and images

/** Deletes the file at [path]; true when it is gone afterwards. */
fun deleteFile(path: String?): Boolean {
    // A null or empty path returns false, even though no file is there.
    if (path.isNullOrEmpty()) return false
    val file = File(path)
    // A file that is already missing counts as deleted; false comes only when delete fails.
    return !file.exists() || file.delete()
}

fun String?.deleteLocalFile(): Boolean = deleteFile(this)

/**
 * File path of a content/file Uri: the file path itself for file:// and for documents of the
 * external storage provider, else the media store's DATA column; null when it can't be found.
 */
fun getPathFromUri(context: Context, uri: Uri): String? {
    if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
    try {
        // DocumentsContract is only available from API 19.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                "com.android.externalstorage.documents" -> {
                    // An id like "primary:DCIM/a.jpg" maps to <external storage>/DCIM/a.jpg; other
                    // volumes fall through to the content query below.
                    val parts = docId.split(":")
                    if ("primary".equals(parts[0], ignoreCase = true) && parts.size > 1) {
                        @Suppress("DEPRECATION")
                        return Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                    }
                }
                "com.android.providers.downloads.documents" -> {
                    // A "raw:" id carries the file path after the prefix, and 4 is the prefix
                    // length.
                    if (docId.startsWith("raw:")) return docId.substring(4)
                    // Ids that are not numbers fall through to the plain content query.
                    val id = docId.toLongOrNull()
                    if (id != null) {
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), id
                        )
                        return queryDataColumn(context, contentUri, null, null)
                    }
                }
                "com.android.providers.media.documents" -> {
                    val parts = docId.split(":")
                    // The part before ':' names the media table, and the part after it is the row
                    // id.
                    val contentUri = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }
                    if (contentUri != null && parts.size > 1) {
                        return queryDataColumn(context, contentUri, "_id=?", arrayOf(parts[1]))
                    }
                }
            }
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return queryDataColumn(context, uri, null, null)
        }
    } catch (e: Exception) {
        // Provider errors are logged, and the Uri then gives null.
        Log.w(TAG, "getPathFromUri: $uri", e)
    }
    return null
}

private fun queryDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
    @Suppress("DEPRECATION")
    val column = MediaStore.MediaColumns.DATA
    // use closes the cursor on every path, including the early return.
    context.contentResolver.query(uri, arrayOf(column), selection, args, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val index = cursor.getColumnIndex(column)
            // The index is -1 when the provider has no DATA column.
            if (index >= 0) return cursor.getString(index)
        }
    }
    return null
}

/**
 * Decodes the image file and draws [text] in its lower-right corner (white with a dark shadow,
 * sized to the image). Returns a new mutable bitmap.
 */
fun File.addWatermark(text: String?): Bitmap {
    // A file that can't be decoded throws instead of returning a blank bitmap.
    val source = BitmapFactory.decodeFile(absolutePath)
        ?: throw IllegalArgumentException("not an image: $absolutePath")
    // Canvas needs a mutable bitmap; the decoded source is recycled unless copy gave back the same
    // object.
    val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
    if (bitmap !== source) source.recycle()
    // Empty text returns the copy without drawing on it.
    if (text.isNullOrEmpty()) return bitmap
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        // An alpha of 200 out of 255 leaves the text about 78 % opaque.
        alpha = 200
        // The text is 1/20 of the shorter side and at least 12 px; for example, a 1080x1920 image
        // gives 54 px.
        textSize = (minOf(bitmap.width, bitmap.height) / 20f).coerceAtLeast(12f)
        setShadowLayer(2f, 1f, 1f, Color.DKGRAY)
    }
    // The margin is half the text size, e.g. 27 px for 54 px text, kept from the right and bottom
    // edges.
    val margin = paint.textSize / 2
    val textWidth = paint.measureText(text)
    // y is the baseline, so descenders reach into the bottom margin.
    canvas.drawText(text, bitmap.width - textWidth - margin, bitmap.height - margin, paint)
    return bitmap
}

package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import app.share.wechat.DialogBuilder
import app.share.wechat.ShareClickListener
import com.taldeto.code.MyApp
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.data.CountHistory
import com.taldeto.code.data.ScoreHistory
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.net.dto.ScanCodeDto
import jxl.Workbook
import jxl.format.Alignment
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import okhttp3.ResponseBody
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Writes the app's exports as Excel files (.xls, via jxl) into one export directory, and manages
 * those files: rename, delete, open with another app, share (WeChat or the system share sheet).
 *
 * Every export is a list of rows of cell texts; the `buildRows`/`toRows`/... functions turn the
 * app's records into those rows, in the column order of the titles their screens pass. An export
 * returns the name of the written file (inside [targetDir]), which the success screen opens.
 */
object ExcelExporter {

    /** The exporter itself, for `ExcelExporter.instance.x()` / `ExcelExporter.exporter.x()`. */
    @JvmStatic
    val instance: ExcelExporter
        get() = this

    /**
     * Another name for the same object, as instance is.
     */
    @JvmStatic
    val exporter: ExcelExporter
        get() = this

    /** Name of the one sheet every export has. */
    @JvmField
    val defaultSheet: String = "Sheet1"

    /** Column titles of a scan-record export (the rows of [buildRows] for scan codes). */
    @JvmField
    val defaultTitles: Array<String> = arrayOf("内容", "次数", "备注", "预设名称", "扫描时间", "操作员")

    /** File extensions the app's files can have, with their mime types: `[extension, mime]`. */
    @JvmField
    val extensions: Array<Array<String>> = arrayOf(
        arrayOf(".xls", "application/vnd.ms-excel"),
        arrayOf(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        arrayOf(".csv", "text/csv"),
        arrayOf(".txt", "text/plain"),
        arrayOf(".pdf", "application/pdf"),
        arrayOf(".png", "image/png"),
        arrayOf(".jpg", "image/jpeg"),
        arrayOf(".jpeg", "image/jpeg")
    )

    /** Time stamp in export file names (and in renamed names). */
    @JvmField
    val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())

    /**
     * SimpleDateFormat keeps state while formatting, so formatTime locks on this instance before
     * each use.
     */
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    // ---- the export directory ----

    /** The directory all exports are written to (created when missing). */
    @JvmStatic
    val targetDir: File
        get() {
            val context = MyApp.context
            // When external storage is unavailable, getExternalFilesDir gives null and the
            // internal files directory is used.
            val base = context.getExternalFilesDir(null) ?: context.filesDir
            // The result of mkdirs is ignored; a directory that already exists is fine.
            return File(base, "exports").apply { mkdirs() }
        }

    /**
     * These four are aliases of targetDir: all return the same directory and create it when
     * missing.
     */
    @JvmStatic
    val exportDir: File
        get() = targetDir

    @JvmStatic
    fun exportDir(): File = targetDir

    @JvmStatic
    fun exportDirectory(): File = targetDir

    @JvmStatic
    fun getSaveDir(): File = targetDir

    // ---- rows ----

    /** Scan records: content, count, note, preset name, scan time, operator ([defaultTitles]). */
    @JvmStatic
    fun buildRows(codes: List<ScanCode>): ArrayList<ArrayList<String>> {
        val rows = ArrayList<ArrayList<String>>(codes.size)
        for (code in codes) {
            // A record never scanned (scanTime 0 or less) is dated by its creation time.
            val time = if (code.scanTime > 0) code.scanTime else code.createTime
            CodeInfo.toObj(code) // content holds the code and its format as JSON
            // Column order must match defaultTitles, or cells land under the wrong titles.
            rows.add(arrayListOf(code.code, code.count.toString(), code.desc, code.name,
                formatTime(time.toString()), operator(code.userId)))
        }
        return rows
    }

    /**
     * Aliases of buildRows for scan codes; they return the same rows.
     */
    @JvmStatic
    fun toRows(codes: List<ScanCode>): ArrayList<ArrayList<String>> = buildRows(codes)

    @JvmStatic
    fun toExportData(codes: List<ScanCode>): ArrayList<ArrayList<String>> = buildRows(codes)

    @JvmStatic
    fun toExportRows(codes: List<ScanCode>): ArrayList<ArrayList<String>> = buildRows(codes)

    /** Synced scan records, in the columns of [defaultTitles]. */
    @JvmStatic
    @JvmName("toRowsFromDto")
    fun toRows(codes: ArrayList<ScanCodeDto>): ArrayList<ArrayList<String>> = buildRecords(codes)

    @JvmStatic
    fun buildRecords(codes: List<ScanCodeDto>): ArrayList<ArrayList<String>> {
        val rows = ArrayList<ArrayList<String>>(codes.size)
        for (code in codes) {
            // A null note or preset name becomes an empty cell.
            rows.add(arrayListOf(code.content, code.count.toString(), code.mark.orEmpty(), code.name.orEmpty(),
                formatTime(code.createTime), operator(code.userId)))
        }
        return rows
    }

    /** Count records: code, name, count, note, last change, created, creator. */
    @JvmStatic
    @JvmName("buildCountRows")
    fun buildRows(list: List<CountHistory>): ArrayList<ArrayList<String>> {
        val rows = ArrayList<ArrayList<String>>(list.size)
        for (h in list) {
            // A null count is written as "0".
            rows.add(arrayListOf(h.content.orEmpty(), h.name.orEmpty(), (h.count ?: 0).toString(), h.mark.orEmpty(),
                formatTime(h.updateTime), formatTime(h.createTime), operator(h.userId)))
        }
        return rows
    }

    /** Count records with all three notes: code, name, count, note, note 2, note 3, last change, created, creator. */
    @JvmStatic
    @JvmName("toCountExportRows")
    fun toExportRows(list: List<CountHistory>): ArrayList<ArrayList<String>> {
        val rows = ArrayList<ArrayList<String>>(list.size)
        for (h in list) {
            rows.add(arrayListOf(h.content.orEmpty(), h.name.orEmpty(), (h.count ?: 0).toString(), h.mark.orEmpty(),
                h.mark2.orEmpty(), h.mark3.orEmpty(), formatTime(h.updateTime), formatTime(h.createTime),
                operator(h.userId)))
        }
        return rows
    }

    /** Score scans: link, brand, check code, state, note, time, QR content. */
    @JvmStatic
    @JvmName("buildScoreRows")
    fun buildRows(list: List<ScoreHistory>): ArrayList<ArrayList<String>> {
        val rows = ArrayList<ArrayList<String>>(list.size)
        for (h in list) {
            // An empty comment falls back to msg.
            rows.add(arrayListOf(h.url, h.brand, h.checkCode, h.state, h.comment.ifEmpty { h.msg },
                formatTime(h.createTime), h.body))
        }
        return rows
    }

    @JvmStatic
    fun buildExportList(list: List<ScoreHistory>): ArrayList<ArrayList<String>> = buildRows(list)

    // ---- writing ----

    /**
     * Writes [rows] under a title row of [titles] ([defaultTitles] when null) into a new .xls named
     * `<fileName>_<time>.xls` (fileName defaults to "扫码"); [colWidth] sets the first column's width
     * in tenths of a character. Returns the file's name inside [targetDir].
     */
    @JvmStatic
    @JvmOverloads
    fun export(
        rows: List<List<String>>,
        fileName: String? = null,
        titles: Array<String>? = null,
        colWidth: Int = 350
    ): String {
        // Characters not allowed in file names become underscores: "a/b" turns into "a_b".
        val name = (if (fileName.isNullOrBlank()) "扫码" else fileName).replace(Regex("[\\\\/:*?\"<>|]"), "_")
        // Two exports in the same second get the same stamp; uniqueFile then adds "(1)", "(2)" and
        // so on.
        val file = uniqueFile(name + "_" + dateFormat.format(System.currentTimeMillis()), ".xls")
        val workbook = Workbook.createWorkbook(file)
        try {
            val sheet = workbook.createSheet(defaultSheet, 0)
            val titleFormat = WritableCellFormat(WritableFont(WritableFont.ARIAL, 11, WritableFont.BOLD)).apply {
                alignment = Alignment.CENTRE
            }
            val head = titles ?: defaultTitles
            head.forEachIndexed { col, title ->
                sheet.addCell(Label(col, 0, title, titleFormat))
                // First column width is colWidth / 10, at least 10: the default 350 gives 35,
                // while 50 gives 10. All other columns get 20.
                sheet.setColumnView(col, if (col == 0) maxOf(10, colWidth / 10) else 20)
            }
            // Data start at sheet row 1, under the titles; a row may have more or fewer cells than
            // there are titles.
            rows.forEachIndexed { r, row ->
                row.forEachIndexed { col, text -> sheet.addCell(Label(col, r + 1, text)) }
            }
            // close runs in finally even when adding a cell or writing fails; the file may then
            // stay behind.
            workbook.write()
        } finally {
            workbook.close()
        }
        // Only the name is returned; callers resolve it against targetDir.
        return file.name
    }

    /**
     * [export] with Java-side defaults: each set bit i of [defaults] (bit 0 = rows ... bit 3 =
     * colWidth) takes that argument's default. [sheetName] is the sheet to write (always
     * [defaultSheet]).
     */
    @JvmStatic
    fun export(
        sheetName: String?,
        rows: List<List<String>>,
        fileName: String?,
        titles: Array<String>?,
        colWidth: Int,
        defaults: Int
    ): String = export(
        rows,
        if (defaults and 2 != 0) null else fileName,
        if (defaults and 4 != 0) null else titles,
        if (defaults and 8 != 0) 350 else colWidth
    )

    /**
     * Same as export with the same defaults.
     */
    @JvmStatic
    @JvmOverloads
    fun exportExcel(
        rows: List<List<String>>,
        fileName: String? = null,
        titles: Array<String>? = null,
        colWidth: Int = 350
    ): String = export(rows, fileName, titles, colWidth)

    /** [exportExcel] with Java-side defaults, as [export] (sheetName, ...) has them. */
    @JvmStatic
    fun exportExcel(
        exporter: ExcelExporter,
        rows: List<List<String>>,
        fileName: String?,
        titles: Array<String>?,
        colWidth: Int,
        defaults: Int
    ): String = exporter.export(defaultSheet, rows, fileName, titles, colWidth, defaults)

    /**
     * Same as export with the same defaults.
     */
    @JvmStatic
    @JvmOverloads
    fun createExcel(
        rows: List<List<String>>,
        fileName: String? = null,
        titles: Array<String>? = null,
        colWidth: Int = 350
    ): String = export(rows, fileName, titles, colWidth)

    /** A new file `<name>_<time><suffix>` in [targetDir] for a download (not created yet). */
    @JvmStatic
    fun createFile(name: String?, suffix: String): File {
        // Same cleaning as export, with "导出" when the name is missing or blank.
        val base = (if (name.isNullOrBlank()) "导出" else name).replace(Regex("[\\\\/:*?\"<>|]"), "_")
        return uniqueFile(base + "_" + dateFormat.format(System.currentTimeMillis()), suffix)
    }

    @JvmStatic
    fun createExportFile(name: String?, suffix: String): File = createFile(name, suffix)

    /** Saves a downloaded export into [file]; false (and no file left) when it fails. */
    @JvmStatic
    fun writeBodyToFile(body: ResponseBody, file: File): Boolean = try {
        // Both streams are closed, even when the copy fails.
        body.byteStream().use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        // An empty download counts as a failure, and its file is removed.
        file.length() > 0 || run { file.delete(); false }
    } catch (e: Exception) {
        // A partly written file is removed, so a broken export is not left in the directory.
        file.delete()
        false
    }

    @JvmStatic
    fun writeResponseToFile(body: ResponseBody, file: File): Boolean = writeBodyToFile(body, file)

    @JvmStatic
    fun writeBody(body: ResponseBody, file: File): Boolean = writeBodyToFile(body, file)

    // ---- managing files ----

    /** Deletes the export named [name]; true when it is gone. */
    @JvmStatic
    fun deleteFile(name: String): Boolean {
        val file = File(targetDir, name)
        // A file that is already missing counts as deleted.
        return !file.exists() || file.delete()
    }

    /** Renames export [oldName] to [newName]; false when the new name is taken or it fails. */
    @JvmStatic
    fun renameFile(newName: String, oldName: String): Boolean {
        val from = File(targetDir, oldName)
        val to = File(targetDir, newName)
        // An existing file is never overwritten; a missing source fails as well.
        if (!from.exists() || to.exists()) return false
        // renameTo reports failure by returning false, not by throwing.
        return from.renameTo(to)
    }

    @JvmStatic
    fun renameTo(newName: String, oldName: String): Boolean = renameFile(newName, oldName)

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // Accepts null; an error from close is swallowed.
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        // Flags 0 asks for basic info only; NameNotFoundException means not installed.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The mime type of [fileName] from [extensions]; any type when unknown. */
    @JvmStatic
    fun mimeType(fileName: String): String =
        extensions.firstOrNull { fileName.endsWith(it[0], true) }?.get(1) ?: "*/*"

    /** A content uri other apps can read for [file]. */
    @JvmStatic
    fun uriOf(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    /** Opens export [fileName] with an app that can show it. */
    @JvmStatic
    fun openFile(activity: Activity, fileName: String) {
        val file = File(targetDir, fileName)
        // The file may have gone since the list was shown, so it is checked before building the
        // uri.
        if (!file.exists()) {
            ToastUtils.showText("文件不存在了")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // The authority is the package name plus ".provider"; it has to match the FileProvider
            // declared for the app.
            intent.setDataAndType(uriOf(activity, file), mimeType(file.name))
            // The chosen app gets read access to this uri only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, "打开文件"))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showText("没有可以打开此文件的应用")
        } catch (e: IllegalArgumentException) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            ToastUtils.showText("无法打开此文件")
        }
    }

    /**
     * Offers export [fileName] for sharing: a sheet with WeChat (tag 0) and other apps (tag 1),
     * handled by [ShareClickListener].
     */
    @JvmStatic
    fun shareFile(activity: Activity, fileName: String) {
        if (!File(targetDir, fileName).exists()) {
            ToastUtils.showText("文件不存在了")
            return
        }
        // state is filled in after build, because it needs the built dialog; a click before that
        // does nothing.
        var state: DialogBuilder.DialogState? = null
        val builder = DialogBuilder.PickDialogBuilder(activity)
        builder.title = "分享"
        builder.cancelText = "取消"
        builder.addItem("微信", "0")
        builder.addItem("其他应用打开", "1")
        builder.setOnItemViewClickListener { view -> state?.let { ShareClickListener(it).onClick(view) } }
        val dialog = builder.build()
        state = DialogBuilder.DialogState(dialog, ShareInfo(activity, fileName))
        dialog.show()
    }

    @JvmStatic
    fun share(activity: Activity, fileName: String) = shareFile(activity, fileName)

    // ---- helpers ----

    private fun uniqueFile(base: String, suffix: String): File {
        val dir = targetDir
        // The first free name wins: if "a_X.xls" exists, "a_X(1).xls" is tried next, then
        // "a_X(2).xls".
        var file = File(dir, base + suffix)
        var i = 1
        while (file.exists()) {
            file = File(dir, base + "(" + i++ + ")" + suffix)
        }
        return file
    }

    /** Millis (as text) to "yyyy-MM-dd HH:mm:ss"; any other text as it is. */
    private fun formatTime(value: String?): String {
        // Text that is not a whole number comes back as it is; null becomes empty.
        val ms = value?.trim()?.toLongOrNull() ?: return value.orEmpty()
        // Zero or negative millis give an empty cell.
        if (ms <= 0) return ""
        return synchronized(timeFormat) { timeFormat.format(ms) }
    }

    /** The operator column: the signed-in user's account for their own records, else the user id. */
    private fun operator(userId: String?): String {
        if (userId.isNullOrEmpty()) return ""
        // When the signed-in account is empty, the raw user id is shown instead.
        return if (userId == UserManager.getUserId()) UserManager.getAccount().ifEmpty { userId } else userId
    }
}
